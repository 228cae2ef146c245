package com.youku.laifeng.liveflv.packer;

/**
 * LfFlvProcessor implements this and hands each packet on to its sender.
 */
public interface OnPacketListener {
    /**
     * 打包完成回调
     * @param packet
     *          byte[]
     * @param type
     *          包类型
     */
    void onPacket(byte[] packet, int type);
}

package com.garbeto.lfrtmpengine.packer;

/**
 * Receives each packet the RTMP packer makes, with its packet type and timestamp; the live
 * senders hand it on to RtmpSender.onData.
 */
public interface OnPacketListener {
    void onPacket(byte[] packet, int type, long timeStamp);
}

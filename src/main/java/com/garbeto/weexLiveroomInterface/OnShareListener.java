package com.garbeto.weexLiveroomInterface;

/**
 * 分享监听
 */
public interface OnShareListener{
    /**
     * share after, return share info
     * @param shareSuccess
     * @param channelType
     */
    void afterShare(boolean shareSuccess, String
            channelType);
}

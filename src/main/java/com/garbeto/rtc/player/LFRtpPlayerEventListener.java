/*
 * Declares the callbacks a player uses to report playback events, errors, decoded video size,
 * playlist addresses, far-end audio data and server messages; most take a uniq string first, which
 * ties each event to a player instance or stream.
 */
package com.garbeto.rtc.player;

import java.util.Map;

/**
 * Every method returns void, so an implementation can only observe events and cannot send a result
 * back through these calls.
 */
public interface LFRtpPlayerEventListener {

    /**
     * 当播放出第一帧时
     */
    void onPlayerFirstPicture(String uniq, int result, String msg);

    /**
     * 当播放错误时
     */
    void onPlayerError(String uniq, int error, String msg);

    /**
     * 获取本地播放地址列表
     */
    void onPlayerPlayList(String local_ip, String orignIp, String playerIps);


    /**
     * 返回播放的视频分辨率
     */
    void onPlayerDecodeVideoSize(String uniq, int width, int height);

    /**
     * 播放卡顿回调
     */
    void onPlayerStuttering(String uniq, int type, String localRepIP);

    /**
     * 播放地址过时回调
     */
    void onPlayerStreamExpired(String uniq, String sn);

    /**
     * 获取播放音频远端信息返回
     */
    void onFarAecProcess(byte[] aecData, int length);

    /**
     * 返回播放时的服务器消息
     */
    void onPlayerMsg(int type, Map<String, Object> info);
}

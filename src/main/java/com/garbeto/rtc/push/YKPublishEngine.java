/*
 * Picks one LiveSender at construction from the URL scheme and forwards every later call to it
 * unchanged. Return values and parameter keys therefore depend on which sender was chosen.
 */
package com.garbeto.rtc.push;

import android.text.TextUtils;

import com.garbeto.rtc.push.rtmp.LiveRtmpSender;
import com.garbeto.rtc.push.rtp.LiveRtpSender;

import java.util.Map;

public class YKPublishEngine {

    private LiveSender mSender;

    public YKPublishEngine(String url, YKPublishEngineListener listener, Map<String, Object> params) {
        if (!TextUtils.isEmpty(url) && url.startsWith("rtmp")) {
            mSender = new LiveRtmpSender(url, params);
        } else {
            mSender = new LiveRtpSender(url, params);
        }

        mSender.setYKPublishEngineListener(listener);
    }

    /**
     * 开始
     */
    public int start() {
        return mSender.start();
    }

    /**
     * 停止
     */
    public int stop() {
        return mSender.stop();
    }

    /**
     * 发送一帧
     */
    public int sendFrame(byte[] data, int offset,int type, long timestamp) {
        return mSender.sendFrame(data, offset, type, timestamp);
    }

    /**
     * 设置参数
     */
    public int setParam(Map<String, Object> params) {
        return mSender.setParam(params);
    }

    /**
     * 获取参数
     */
    public Object getParam(String key) {
        return mSender.getParam(key);
    }

    public boolean hasParam(String key) {
        return mSender.hasParam(key);
    }

    public Object queryParam(String key) {
        return mSender.queryParam(key);
    }

    /**
     * Returns an empty string whichever sender is in use.
     */
    public String queryProtocol() {
        return "";
    }
}

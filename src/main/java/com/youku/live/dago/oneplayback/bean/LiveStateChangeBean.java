/*
 * Serializable message describing a live-state change, with type and subtype codes, a joined
 * parameter string, a send timestamp and extra video details in Ext.
 */
package com.youku.live.dago.oneplayback.bean;

import java.io.Serializable;

/**
 * function: 直播状态改变Bean
 */
public class LiveStateChangeBean implements Serializable {
    /**
     * 业务类型
     */
    public int dt;

    /**
     * 业务子类型
     */
    public int st;

    /**
     * 一些业务数据拼接串
     */
    public String params;

    /**
     * 扩展字段
     */
    public Ext ext;

    /**
     * 时间戳
     */
    public long sendTime;

    /**
     * Has to be Serializable itself, or serializing an outer bean with a non-null ext fails.
     */
    public static class Ext implements Serializable {
        //视频编码
        public String videoUrlCode;

        //视频质量
        public int videoUrlQuality;

        //是否开启录制
        public int isRecordOpen;

        /**
         * Plain video address, separate from the encoding and quality fields above.
         */
        public String videoUrl;

        /**
         * 是否横屏
         */
        public boolean landScape;
    }
}

/*
 * Serializable holder for a room response. A status, message and server time wrap a Data record
 * describing a live session. That record lists streams, and each stream lists playback addresses
 * for each quality.
 */
package com.garbeto.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomInfo implements Serializable {

    public String msg;
    public int status;
    public Data data;
    public long now;


    /**
     * Non-static inner class, so every Data keeps a hidden reference to its enclosing RoomInfo.
     * Serializing a Data therefore also writes that RoomInfo, and creating one requires an outer
     * instance.
     */
    public class Data implements Serializable {

        public String name;
        public long screenId;
        public long dig;
        public int liveId;
        public int ol;
        public long userId;
        public String startTime;
        public String endTime;
        public long startTimestamp;
        public long endTimestamp;
        public String description;
        public String img11Url;
        public boolean landScape;
        public boolean timeShift;
        public String liveUuId;
        public int templateId;
        public ArrayList<Stream> stream;

        /**
         * Also a non-static inner class: each Stream is bound to a Data, and through it to a
         * RoomInfo, for both construction and serialization.
         */
        public class Stream implements Serializable {

            public long sceneId;
            public String streamName;
            public String name;
            public String playType;
            public String imgMUrl;
            public int defaultQuality;
            public int h5DefaultQuality;
            public int tryPlayTime;
            public boolean syncAuth;
            public int defaultScene;
            public boolean panorama;
            public int panoramaType;
            public int isLogin;
            public int bDefaultQuality;
            /**
             * One entry per quality. Each entry carries its own quality value and separate RTMP,
             * FLV, HLS and generic video addresses.
             */
            public ArrayList<StreamData> data;

            /**
             * Non-static inner class, so serializing a single StreamData writes its whole chain of
             * enclosing Stream, Data and RoomInfo objects.
             */
            public class StreamData implements Serializable {

                public int quality;
                public String rtmpStreamUrl;
                public String flvStreamUrl;
                public String hlsStreamUrl;
                public String videoUrlCode;

                public int videoUrlQuailty;
                public int streamIndex;
                public int isLogin;
                public int cdnType;
                /**
                 * RTMP WEBRTC等的用的视频地址
                 */
                public String videoUrl;
                public int isWaterMark;

            }
        }


    }
}

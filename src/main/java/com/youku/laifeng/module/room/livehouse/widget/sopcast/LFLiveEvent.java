/*
 * Groups event types for live upload: a bare timely-info signal, and a traffic report carrying
 * kbps and a give-up count.
 */
package com.youku.laifeng.module.room.livehouse.widget.sopcast;

public class LFLiveEvent {


    public static class UploadTimelyInfoEvent {

    }

    public static class UploadTrafficEvent{
        public int kbps;
        public int giveUpCount;
    }




}

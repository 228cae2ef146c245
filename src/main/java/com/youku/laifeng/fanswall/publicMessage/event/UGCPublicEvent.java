/*
 * Plain event classes that report the publishing of pictures and moods: sending, success, failure,
 * failed compression, deletion, image clicks and mood selection. Fields are set only in
 * constructors and have no setters, so each event keeps the values it was built with. Classes with
 * no fields carry no data, and the event's type alone is the signal. In the shown code, PubMoodUGC
 * posts the mood success and mood fail events on the default EventBus.
 */
package com.youku.laifeng.fanswall.publicMessage.event;

import com.youku.laifeng.fanswall.publicMessage.adapter.UGCMoodGridViewAdapter;

public class UGCPublicEvent {

    /**
     * 删除图片事件
     */
    public static class PublicPictureUGC_Delete_Event {
        /**
         * The picture is identified by a String index, the same kind of key the send, success and
         * error events carry, not by the int position used for clicks.
         */
        private String index;

        public PublicPictureUGC_Delete_Event(String index) {
            this.index = index;
        }

        public String getIndex() {
            return index;
        }
    }


    public static class PublicPictureUGC_Add_Event {

    }

    /**
     * 刷新视图
     */
    public static class PublicPictureUGC_Change_Event {

    }

    public static class PublicPictureUGC_ImageClick_Event {
        /**
         * Spelled postion in both the field and its getter, so subscribers must call getPostion.
         */
        private int postion;

        public PublicPictureUGC_ImageClick_Event(int postion) {
            this.postion = postion;
        }

        public int getPostion() {
            return postion;
        }
    }

    /**
     * 图片发送成功
     */
    public static class PublicPictureUGC_SendSuccess_Event {
        private String index;
        private long gid;
        private int type;
        /**
         * Index, gid and type are stored exactly as passed, and there is no check on their values.
         */
        public PublicPictureUGC_SendSuccess_Event(String index, long gid, int type) {
            this.index = index;
            this.gid = gid;
            this.type = type;
        }

        public String getIndex() {
            return index;
        }

        public long getGid() {
            return gid;
        }

        public int getType() {
            return type;
        }
    }

    public static class PublicPictureUGC_SendError_Event {
        private String index;

        public PublicPictureUGC_SendError_Event(String index) {
            this.index = index;
        }

        public String getIndex() {
            return index;
        }
    }

    // 发送中事件
    public static class PublicPictureUGC_Send_Event {
        private String index;
        public PublicPictureUGC_Send_Event(String index) {
            this.index = index;
        }

        public String getIndex() {
            return index;
        }
    }

    public static class PublicPictureUGC_CompressFail_Event{

    }

    /**
     *  心情发送成功事件
     *
     */
    public static class PublicMoodUGC_Success_Event {
        private String moodID;
        private String moodContent;
        /**
         * PubMoodUGC fills this with the content id and type from the server response, joined by
         * an asterisk. For example, id "881" and type "3" give "881*3".
         */
        private String mIndex;

        /**
         * Argument order is mood id, mood content, then index, and callers must keep that order
         * because all three are Strings.
         */
        public PublicMoodUGC_Success_Event(String moodID, String moodContent, String index) {
            this.moodID = moodID;
            this.moodContent = moodContent;
            mIndex = index;
        }

        public String getMoodID() {
            return moodID;
        }

        public String getMoodContent() {
            return moodContent;
        }

        public String getmIndex() {
            return mIndex;
        }

    }


    public static class PublicMoodUGC_Fail_Event {

    }

    //选择了心情事件
    public static class PublicMoodUGC_SelectMood_Event {
        private UGCMoodGridViewAdapter.Mood mood;

        /**
         * Assignment stores the reference, so later changes to that Mood object show through
         * getMood.
         */
        public PublicMoodUGC_SelectMood_Event(UGCMoodGridViewAdapter.Mood mood) {
            this.mood = mood;
        }

        public UGCMoodGridViewAdapter.Mood getMood() {
            return mood;
        }
    }
}

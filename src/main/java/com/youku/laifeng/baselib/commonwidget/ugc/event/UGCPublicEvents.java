package com.youku.laifeng.baselib.commonwidget.ugc.event;

/**
 * Events of publishing posts (pictures, videos and moods), each naming the post by its local index
 * (pictures) or the video's local id (videos), and of editing the post being written.
 */
public class UGCPublicEvents {

    private static class IndexEvent {
        private final String index;

        IndexEvent(String index) {
            this.index = index;
        }

        public String getIndex() {
            return index;
        }
    }

    /** A picture post has started publishing. */
    public static class PublicPictureUGC_Send_Event extends IndexEvent {
        public PublicPictureUGC_Send_Event(String index) {
            super(index);
        }
    }

    /** A picture post failed to publish and is kept for a retry. */
    public static class PublicPictureUGC_SendError_Event extends IndexEvent {
        public PublicPictureUGC_SendError_Event(String index) {
            super(index);
        }
    }

    /** A picture post was published under the server's group id and type. */
    public static class PublicPictureUGC_SendSuccess_Event extends IndexEvent {
        private final int gid;
        private final int type;

        public PublicPictureUGC_SendSuccess_Event(String index, int gid, int type) {
            super(index);
            this.gid = gid;
            this.type = type;
        }

        public int getGid() {
            return gid;
        }

        public int getType() {
            return type;
        }
    }

    /** The pictures of a post could not be compressed, so it was not published. */
    public static class PublicPictureUGC_CompressFail_Event {
    }

    /** The user dropped a pending picture post. */
    public static class PublicPictureUGC_Delete_Event extends IndexEvent {
        public PublicPictureUGC_Delete_Event(String index) {
            super(index);
        }
    }

    /** A video has started uploading. */
    public static class PublicVideoUGC_Send_Event extends IndexEvent {
        public PublicVideoUGC_Send_Event(String index) {
            super(index);
        }
    }

    /** A video failed to upload and is kept for a retry. */
    public static class PublicVideoUGC_Fail_Event extends IndexEvent {
        public PublicVideoUGC_Fail_Event(String index) {
            super(index);
        }
    }

    /** A video was uploaded: the server's id of it and its cover. */
    public static class PublicVideoUGC_Send_Sucess_Event extends IndexEvent {
        private final String bid;
        private final String coverPath;

        public PublicVideoUGC_Send_Sucess_Event(String index, String bid, String coverPath) {
            super(index);
            this.bid = bid;
            this.coverPath = coverPath;
        }

        public String getBid() {
            return bid;
        }

        public String getCoverPath() {
            return coverPath;
        }
    }

    /** A picture was added to the post being written. */
    public static class PublicPictureUGC_Add_Event {
    }

    /** The pictures of the post being written changed. */
    public static class PublicPictureUGC_Change_Event {
    }

    /** A picture of the post being written was tapped. */
    public static class PublicPictureUGC_ImageClick_Event {
        private final int postion;

        public PublicPictureUGC_ImageClick_Event(int postion) {
            this.postion = postion;
        }

        public int getPostion() {
            return postion;
        }
    }

    /** A mood that a mood post shows: its id, its picture's name and its name. */
    public static class Mood {
        public long moodID;
        public String drawableName = "";
        public String moodName = "";

        public Mood(long moodID, String drawableName, String moodName) {
            this.moodID = moodID;
            this.drawableName = drawableName;
            this.moodName = moodName;
        }
    }

    /** A mood post was published: the mood of the request and the post's index ("id*type"). */
    public static class PublicMoodUGC_Success_Event {
        private final String moodID;
        private final String moodContent;
        private final String mIndex;

        public PublicMoodUGC_Success_Event(String moodID, String moodContent, String index) {
            this.moodID = moodID;
            this.moodContent = moodContent;
            this.mIndex = index;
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

    /** A mood post failed to publish. */
    public static class PublicMoodUGC_Fail_Event {
    }

    /** A mood was chosen for the post being written. */
    public static class PublicMoodUGC_SelectMood_Event {
        private final Mood mood;

        public PublicMoodUGC_SelectMood_Event(Mood mood) {
            this.mood = mood;
        }

        public Mood getMood() {
            return mood;
        }
    }
}

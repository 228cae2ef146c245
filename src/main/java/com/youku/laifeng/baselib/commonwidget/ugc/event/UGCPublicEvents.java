package com.youku.laifeng.baselib.commonwidget.ugc.event;

/**
 * Events of publishing posts, each naming the post by its local index (pictures) or the video's
 * local id (videos).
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
}

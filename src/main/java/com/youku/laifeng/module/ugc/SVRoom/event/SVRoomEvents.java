package com.youku.laifeng.module.ugc.SVRoom.event;

import com.youku.laifeng.baselib.event.ugc.CommentInfo;

public class SVRoomEvents {
    public static class CommentNumberChangedEvent {
        public long commentCount;

        public CommentNumberChangedEvent(long commentCount) {
            this.commentCount = commentCount;
        }
    }

    /**
     * Carries no fields, so it works only as a signal.
     */
    public static class SponsorNumberChangedEvent {
    }

    public static class CommentReponseEvent {
        public CommentInfo mCommentInfo;
        public boolean mIsSuccess;

        /**
         * Both values are stored as given; the comment info is not checked for null.
         */
        public CommentReponseEvent(CommentInfo commentInfo, boolean isSuccess) {
            this.mCommentInfo = commentInfo;
            this.mIsSuccess = isSuccess;
        }
    }

    public static class InteractWindowPageChange {
        public int curPage;

        public InteractWindowPageChange(int page){
            this.curPage = page;
        }
    }
}

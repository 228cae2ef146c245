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

    /**
     * A comment was sent from the room; carries the comment and whether sending succeeded.
     */
    public static class CommentAddEvent {
        public CommentInfo commentInfo;
        public boolean mIsSuccess;

        public CommentAddEvent(CommentInfo commentInfo, boolean isSuccess) {
            this.commentInfo = commentInfo;
            this.mIsSuccess = isSuccess;
        }
    }

    /**
     * The room's comment count changed to commentCount.
     */
    public static class CommentCountEvent {
        public long commentCount;

        public CommentCountEvent(long commentCount) {
            this.commentCount = commentCount;
        }
    }

    /**
     * The comment input is to show this hint (null for none).
     */
    public static class CommentHintEvent {
        public String hint;

        public CommentHintEvent(String hint) {
            this.hint = hint;
        }
    }

    /**
     * The bottom bar of the comment panel is to be shown again.
     */
    public static class ShowBottomBarEvent {
    }

    /**
     * A comment typed elsewhere is to be sent by the comment panel.
     */
    public static class SendCommentEvent {
        public String content;

        public SendCommentEvent(String content) {
            this.content = content;
        }
    }

    /**
     * The report entry of the share panel was tapped in a short video room.
     */
    public static class SVRoomReportClickEvent {
    }

    /**
     * A tap on the video at (x, y), where the like effect is drawn.
     */
    public static class TouchPointEvent {
        public int x;
        public int y;

        public TouchPointEvent(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}

/*
 * Groups the payload classes for the short-video room's events. Each class holds only public
 * fields, and those are set by its constructor. The empty classes carry meaning by type alone. The
 * sponsor fragment posts SponsorNumberChangedEvent through EventBus without a count, so listeners
 * read the new number elsewhere, such as from that fragment's title.
 */
package com.youku.laifeng.module.ugc.SVRoom.event;

import com.youku.laifeng.baselib.event.ugc.CommentInfo;

public class SVEvents {

    public static class SendComment {
        public String content;

        public SendComment(String content) {
            this.content = content;
        }
    }

    public static class OpenSendLayout {
        public String content;

        public OpenSendLayout(String content) {
            this.content = content;
        }
    }

    public static class CloseSendlayout {
    }

    public static class CommentClickEvent {
    }

    public static class SVClickEvent {

        public int mClickX;
        public int mClickY;

        public SVClickEvent(int clickX, int clickY) {
            this.mClickX = clickX;
            this.mClickY = clickY;
        }
    }

    public static class CommentReponseEvent {

        public CommentInfo mCommentInfo;

        /**
         * Set by the constructor with no check, so mCommentInfo can be present whatever mIsSuccess
         * says.
         */
        public boolean mIsSuccess;

        public CommentReponseEvent(CommentInfo commentInfo, boolean isSuccess) {
            this.mCommentInfo = commentInfo;
            this.mIsSuccess = isSuccess;
        }
    }



    public static class CommentNumberChangedEvent {
        public long commentCount;

        public CommentNumberChangedEvent(long commentCount) {
            this.commentCount = commentCount;
        }
    }


    public static class SponsorNumberChangedEvent {
    }

}

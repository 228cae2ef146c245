/*
 * Wraps one CommentInfo in a public field, taken unchanged from the constructor argument.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

import com.youku.laifeng.baselib.event.ugc.CommentInfo;

public class DeleteCommentDialogEvent {
    public CommentInfo commentInfo;
    public DeleteCommentDialogEvent(CommentInfo commentInfo){
        this.commentInfo=commentInfo;
    }
}

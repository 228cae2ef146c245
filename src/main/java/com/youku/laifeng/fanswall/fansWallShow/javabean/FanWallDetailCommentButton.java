/*
 * A list row with no fields of its own; FansWallDetailListItem adds it with the comment-button
 * detail type.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import com.youku.laifeng.baselib.event.ugc.BaseFansWallDetailInfo;

public class FanWallDetailCommentButton extends BaseFansWallDetailInfo {
    public FanWallDetailCommentButton(){

    }
}

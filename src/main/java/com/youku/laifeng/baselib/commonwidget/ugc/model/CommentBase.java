package com.youku.laifeng.baselib.commonwidget.ugc.model;

/**
 * What every comment of a post has: its kind of detail and its text.
 */
public class CommentBase {

    public int detail_type;
    public String content;
}

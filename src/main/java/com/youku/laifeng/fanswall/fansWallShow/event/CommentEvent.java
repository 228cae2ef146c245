package com.youku.laifeng.fanswall.fansWallShow.event;

/**
 * 头部评论按钮点击事件
 */
public class CommentEvent {
}

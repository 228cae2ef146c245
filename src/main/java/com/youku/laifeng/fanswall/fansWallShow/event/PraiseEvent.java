/*
 * Has no fields and an empty constructor; only its type carries meaning.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

/**
 * 头部点赞按钮点击事件
 */
public class PraiseEvent {

    public PraiseEvent() {

    }

}

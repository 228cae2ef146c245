package com.youku.live.dsl.danmaku;

/**
 * One bullet comment: its text, and for a user's comment who sent it.
 */
public class DanmakuItem {
    public long userId;
    public boolean isAnchor;
    public String faceUrl;
    public String nickName;
    public CharSequence content;

    public DanmakuItem(CharSequence content) {
        this.content = content;
    }

    public DanmakuItem(long userId, boolean isAnchor, String faceUrl, String nickName, CharSequence content) {
        this.userId = userId;
        this.isAnchor = isAnchor;
        this.faceUrl = faceUrl;
        this.nickName = nickName;
        this.content = content;
    }
}

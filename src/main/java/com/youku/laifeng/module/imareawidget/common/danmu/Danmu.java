package com.youku.laifeng.module.imareawidget.common.danmu;

import android.text.SpannableString;

/**
 * One horn message shown as a bullet comment: who sent it and what it says. isGuest is true for
 * every sender but the room's anchor.
 */
public class Danmu {
    public long userId;
    public boolean isGuest;
    public String faceUrl;
    public String nickName;
    public SpannableString content;

    public Danmu(long userId, boolean isGuest, String faceUrl, String nickName, SpannableString content) {
        this.userId = userId;
        this.isGuest = isGuest;
        this.faceUrl = faceUrl;
        this.nickName = nickName;
        this.content = content;
    }
}

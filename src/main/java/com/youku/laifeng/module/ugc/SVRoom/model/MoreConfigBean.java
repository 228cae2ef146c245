/*
 * Plain holder pairing an integer id with an icon resource and a text label; BARRAGE_SWITCH names
 * id 1.
 */
package com.youku.laifeng.module.ugc.SVRoom.model;

public class MoreConfigBean {

    public static final int BARRAGE_SWITCH = 1;

    public int mId;

    public String mContent;
    public int mIconRes;

    public MoreConfigBean(int id, int iconRes, String content) {
        mId = id;
        mContent = content;
        mIconRes = iconRes;
    }
}

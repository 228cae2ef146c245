/*
 * Holds one notice to display, with its type constant, message text, priority, duration and
 * optional extras, and orders notices by priority alone.
 */
package com.youku.laifeng.module.room.livehouse.notice;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Map;

public class NoticeBean implements Serializable,Comparable<NoticeBean>{
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PK = 1;
    public static final int TYPE_NOBLE = 2;
    public static final int TYPE_GLOBE_BRRAGE = 3;
    public static final int TYPE_NOBLE_GLOBE_BARRAGE = 4;
    public static final long ANIM_DURATION = 3;
    public int noticeType;
    public CharSequence message;
    public int priority = 0;
    public long duration = ANIM_DURATION;
    public Map<String, String> extra;
    public String  backgroundUrl;

    public NoticeBean(int noticeType) {
        this.noticeType = noticeType;
    }

    @Override
    public int compareTo(@NonNull NoticeBean noticeBean) {
        // Orders by ascending priority, so priority 2 against 5 gives -1. Equal priorities give 0
        // whatever the type or message.
        return compare(this.priority, noticeBean.priority);
    }

    private static int compare(int left, int right) {
        // Compares rather than subtracts, so extreme values such as Integer.MIN_VALUE against 1
        // cannot overflow to the wrong sign.
        return left < right ? -1 : (left == right ? 0 : 1);
    }
}

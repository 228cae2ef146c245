/*
 * Carries one notice: its type, message, display duration, optional background, extra parameters
 * and priority. Ordering compares only priority, in ascending order, so a PriorityQueue of these
 * beans hands out the lowest priority value first.
 */
package com.youku.live.laifengcontainer.wkit.component.notice;

import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Map;

public class NoticeBean implements Serializable, Comparable<NoticeBean> {

    public static final long ANIM_DURATION = 3;

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_PK = 1;

    public static final int TYPE_NOBLE = 2;

    public static final int TYPE_GLOBE_BRRAGE = 3;

    public static final int TYPE_NOBLE_GLOBE_BARRAGE = 4;

    public static final int TYPE_SEND_BIG_GIFT = 5;

    public int noticeType;              // 公告类型

    public CharSequence message;        // 消息内容

    public long duration = ANIM_DURATION;   // 持续时间

    public BitmapDrawable backgroundDrawable;  // 背景图片

    public Map<String, String> extra;   // 其他参数

    public int priority = 0;            // 优先级，默认0优先级最高，值越大，优先级越低

    public NoticeBean(int notice_type) {
        noticeType = notice_type;
    }

    /**
     * Returns -1, 0 or 1, e.g. compare(0, 2) is -1, so a bean with priority 0 sorts before one
     * with 2.
     */
    private static int compare(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    @Override
    public int compareTo(@NonNull NoticeBean o) {
        // Beans of equal priority compare as 0, and PriorityQueue does not guarantee their
        // insertion order.
        return compare(priority, o.priority);
    }
}

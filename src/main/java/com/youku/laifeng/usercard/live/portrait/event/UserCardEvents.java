/*
 * Holds an empty marker event type for a user-card report; it carries no data.
 */
package com.youku.laifeng.usercard.live.portrait.event;

public class UserCardEvents {
    //用户卡片举报事件
    public static class FacetimeReportEvent{
    }
}

/*
 * Collects PK event types as nested classes, most of them empty so that only their type
 * distinguishes them. The others carry a countdown time, a click value, or a uid, rid and faceUrl
 * trio set once in the constructor.
 */
package com.youku.laifeng.baselib.event.room;

public class PkEvents {
    /**
     * 主播进行服务器认可的pk池,pk选择 状态后的通知
     */
    public static class DismissPkMainPanelEvent {
    }

    /**
     * 主播进行服务器认可的pk池,pk选择, 点击按钮后的通知
     */
    public static class ShowPkMainPanelEvent {
    }

    /**
     * 主播进行服务器认可的pk池,想对方发出或对方撤回邀请pk之后, 本地检测pk状态按钮的通知
     */
    public static class CheckBattlelEvent {
    }

    /**
     * 主播点击规则按钮之后,后通知后台显示pk规则界面
     */
    public static class YhzsEvent {
    }

    /**
     * 主播点击梦想足迹按钮之后,后通知后台显示梦想足迹界面
     */
    public static class JXPP {
    }

    /**
     * 通家PK之后,本播通知服务器去打开好友pk界面消息通知
     */
    public static class RequestFriendPKEvent {
        /**
         * The fields are final, so an event's values cannot change after construction. Null
         * strings are kept as given.
         */
        public final String uid;
        public final String rid;
        public final String faceUrl;

        public RequestFriendPKEvent(String uid, String rid, String faceUrl) {
            this.uid = uid;
            this.rid = rid;
            this.faceUrl = faceUrl;
        }
    }

    /**
     * 通知开始倒计时的时间参数
     */
    public static class PkLoadingStartDownTimeEvent {
        /**
         * The countdown value is stored as given, with no check for zero or negative input.
         */
        public int time;

        public PkLoadingStartDownTimeEvent(int startDownTime) {
            time = startDownTime;
        }
    }

    /**
     * 显示用于显示排行榜的二级弹出框
     */
    public static class showPkRanklEvent {
    }

    /**
     * 点击更改pk选择后,进行状态的通知,默认显示具体的按钮
     */
    public static class AcceptBtnClickEvent {
        /**
         * The field is final and keeps the constructor's int without any range check.
         */
        public final int i;

        public AcceptBtnClickEvent(int i) {
            this.i = i;
        }
    }

    public static class FriendModeBtnClickEvent {
    }

    public static class MatchModeBtnClickEvent {
    }

    public static class GradeBtnClickEvent {
    }

    public static class RecordBtnClickEvent {
    }

    public static class NoticeBtnClickEvent {
    }
}

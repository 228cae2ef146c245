/*
 * Defines the response events for IM up/down requests, with one static nested class per request
 * kind, each extending IMUPDOWN_BaseEvent and inheriting its setSid and parse. Most classes pair a
 * (String sid, boolean isTimeOut) constructor, which records only the sid and flag, with a
 * (boolean isTimeOut, String args) constructor, which hands the raw reply to parse and also keeps
 * it in responseArgs. Seven classes, from ColorInitResposeEvent to SendSmallStarEvent, instead
 * take a lone String for a reply and leave isTimeOut false. No class here holds static or shared
 * state, so each event is a standalone value object.
 */
package com.youku.laifeng.baselib.event.im;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;

/**
 * Has no fields or methods of its own, and its nested classes are static, so they are built
 * without an instance of this class.
 */
public class ImUpDownEvents {

    /**
     * The only class here that keeps its raw reply in a private field behind getResponseArgs
     * instead of a public responseArgs field.
     */
    public static class GoldExpUserEvent extends IMUPDOWN_BaseEvent {
        /**
         * Takes only the request's sid and timeout state; parse is skipped, so m_ResponseArgs
         * stays null and getResponseArgs returns null.
         */
        public GoldExpUserEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * The (boolean, String) order is all that separates this overload from the (String,
         * boolean) one, so swapped arguments at a call site pick the other constructor without
         * error. parse runs first, then the flag and the unparsed reply are stored.
         */
        public GoldExpUserEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.m_ResponseArgs = args;
        }

        /**
         * Returns the exact string given to the parsing constructor, or null when the sid
         * constructor was used.
         */
        public String getResponseArgs() {
            return m_ResponseArgs;
        }

        private String m_ResponseArgs;
        public boolean isTimeOut;
    }

    //--------------------------------
    // 获取日活任务列表
    //--------------------------------

    public static class DailyTaskInitResponseEvent extends IMUPDOWN_BaseEvent {
        /**
         * Example: new DailyTaskInitResponseEvent("s1", true) passes s1 to setSid and sets
         * isTimeOut to true, leaving responseArgs null because parse is never called.
         */
        public DailyTaskInitResponseEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Does not call setSid itself; the raw reply goes to parse before isTimeOut and
         * responseArgs are assigned.
         */
        public DailyTaskInitResponseEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        /**
         * Holds the reply exactly as passed in, or null for events made with the sid constructor,
         * so readers must check it before use.
         */
        public String responseArgs;
        public boolean isTimeOut;
    }

    //--------------------------------
    // 自动领取日活任务结果
    //--------------------------------

    public static class DailyTaskReceiveResponseEvent extends IMUPDOWN_BaseEvent {
        /**
         * Same sid-only path as the task list event: nothing is parsed and responseArgs stays
         * null.
         */
        public DailyTaskReceiveResponseEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the receive result and then keeps the unparsed string beside the timeout flag.
         */
        public DailyTaskReceiveResponseEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        /**
         * Public and writable, so any holder of the event can replace the stored reply after
         * construction.
         */
        public String responseArgs;
        public boolean isTimeOut;
    }

    //--------------------------------
    // 右下角公告初始化
    //--------------------------------

    public static class CommunityNoticeInitResponseEvent extends IMUPDOWN_BaseEvent {
        /**
         * Builds the notice-init event from a sid and timeout flag alone, without parsing.
         */
        public CommunityNoticeInitResponseEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Example: new CommunityNoticeInitResponseEvent(false, r) calls parse(r), then sets
         * isTimeOut to false and responseArgs to r.
         */
        public CommunityNoticeInitResponseEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    //--------------------------------
    // 右下角公告更新结果
    //--------------------------------

    public static class CommunityNoticeUpdateResponseEvent extends IMUPDOWN_BaseEvent {
        /**
         * Mirrors the notice-init event for notice updates; the two overloads differ only by
         * argument order.
         */
        public CommunityNoticeUpdateResponseEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * The reply is parsed before the flag is set, so parse runs while isTimeOut is still
         * false.
         */
        public CommunityNoticeUpdateResponseEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    /**
     * 主播或用户的领取阶段数据
     */
    public static class ActiveStageGetEvent extends IMUPDOWN_BaseEvent {
        /**
         * Records the sid and timeout of a stage-data request; responseArgs is null afterwards.
         */
        public ActiveStageGetEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Hands the stage reply to parse and keeps the raw string for readers that need fields
         * parse does not cover.
         */
        public ActiveStageGetEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    /**
     * 主播或用户的活跃度和等级数据
     */
    public static class ActiveLevelGetEvent extends IMUPDOWN_BaseEvent {
        /**
         * Sid-and-flag form for the activity and level request; no parsing happens here.
         */
        public ActiveLevelGetEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the activity and level reply, then stores the flag and the raw string.
         */
        public ActiveLevelGetEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    /**
     * 文本颜色和取色器支持的颜色
     */
    public static class ColorInitResposeEvent extends IMUPDOWN_BaseEvent {

        /**
         * Takes the reply alone: responseArgs is assigned before parse is called, and isTimeOut is
         * never set, so it keeps Java's default false.
         */
        public ColorInitResposeEvent(String args) {
            this.responseArgs = args;
            parse(args);
        }

        /**
         * Sets sid and the flag without parsing; told apart from the one-String constructor by
         * argument count, not by order.
         */
        public ColorInitResposeEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        public String responseArgs;
        /**
         * Only the two-argument constructor assigns this field, so events built from a reply read
         * false unless a holder changes it.
         */
        public boolean isTimeOut;
    }

    /**
     * 直播房间内点赞
     */
    public static class UserPraiseResponseEvent extends IMUPDOWN_BaseEvent {

        /**
         * Example: new UserPraiseResponseEvent("x") leaves isTimeOut false and responseArgs "x",
         * while new UserPraiseResponseEvent("x", true) treats "x" as the sid, sets isTimeOut true
         * and leaves responseArgs null.
         */
        public UserPraiseResponseEvent(String args) {
            this.responseArgs = args;
            parse(args);
        }

        /**
         * No reply is available on this path, so responseArgs stays null and parse is not called.
         */
        public UserPraiseResponseEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    /**
     * 直播房间内送高级热火
     */
    public static class SendPayPassionResposeEvent extends IMUPDOWN_BaseEvent {

        /**
         * Stores the reply, then parses it; this constructor sets neither sid nor timeout.
         */
        public SendPayPassionResposeEvent(String args) {
            this.responseArgs = args;
            parse(args);
        }

        /**
         * Sid-and-timeout form for the paid passion send, with no parsing.
         */
        public SendPayPassionResposeEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    /**
     * 直播房间内送普通种子热火
     */
    public static class SendFreePassionResposeEvent extends IMUPDOWN_BaseEvent {

        /**
         * Same order as the paid passion event, with the reply stored before parse and isTimeOut
         * left false.
         */
        public SendFreePassionResposeEvent(String args) {
            this.responseArgs = args;
            parse(args);
        }

        /**
         * Adding the boolean turns the String into a sid instead of a reply; nothing is parsed.
         */
        public SendFreePassionResposeEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    /**
     * 直播房间内公屏发送聊天消息
     */
    public static class SendChatMessageEvent extends IMUPDOWN_BaseEvent {

        /**
         * The raw chat-send reply is kept in responseArgs and then handed to parse.
         */
        public SendChatMessageEvent(String args) {
            this.responseArgs = args;
            parse(args);
        }

        /**
         * Counterpart with no reply: setSid records the sid and responseArgs stays null.
         */
        public SendChatMessageEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    /**
     * 直播房间内用户使用小喇叭消息
     */
    public static class SendGoldHornEvent extends IMUPDOWN_BaseEvent {

        /**
         * Keeps the horn reply and parses it; isTimeOut keeps its default false.
         */
        public SendGoldHornEvent(String args) {
            this.responseArgs = args;
            parse(args);
        }

        /**
         * Takes a sid, not a reply, despite sharing the String first argument with the constructor
         * above.
         */
        public SendGoldHornEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    /**
     * 直播房间内用户使用星星道具
     */
    public static class SendSmallStarEvent extends IMUPDOWN_BaseEvent {

        /**
         * Reply-only constructor for the star item; responseArgs is set first, then parse runs.
         */
        public SendSmallStarEvent(String args) {
            this.responseArgs = args;
            parse(args);
        }

        /**
         * Records sid and timeout only; a caller reading responseArgs here gets null.
         */
        public SendSmallStarEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    //--------------------------------
    // 获取用户信息
    //--------------------------------

    public static class GetUserInfoEvent extends IMUPDOWN_BaseEvent {
        /**
         * Sid-and-flag form of the user info request; parse is not reached.
         */
        public GetUserInfoEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the user info reply and keeps the raw string together with the flag.
         */
        public GetUserInfoEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    //--------------------------------
    // 彩秀卡强制停止推流
    //--------------------------------

    public static class XiuLiveCardForceStopEvent extends IMUPDOWN_BaseEvent {
        /**
         * Force-stop event built from a sid and timeout, without a reply.
         */
        public XiuLiveCardForceStopEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Does not set the sid directly; the raw reply goes through parse first.
         */
        public XiuLiveCardForceStopEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    //--------------------------------
    // 取消彩秀管理员
    //--------------------------------

    public static class XiuLiveCardCancelManagerEvent extends IMUPDOWN_BaseEvent {
        /**
         * Sid-only form of the cancel-manager reply; responseArgs is null.
         */
        public XiuLiveCardCancelManagerEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the cancel-manager reply, then stores the flag and raw string.
         */
        public XiuLiveCardCancelManagerEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }
    //--------------------------------
    // 添加彩秀管理员
    //--------------------------------

    public static class XiuLiveCardAddManagerEvent extends IMUPDOWN_BaseEvent {
        /**
         * Sid-only form of the add-manager reply, mirroring the cancel-manager event.
         */
        public XiuLiveCardAddManagerEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the add-manager reply before assigning the flag and responseArgs.
         */
        public XiuLiveCardAddManagerEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    //--------------------------------
    // 踢出所有人
    //--------------------------------

    public static class PeopleXiuLiveCardKickAllEvent extends IMUPDOWN_BaseEvent {
        /**
         * Kick-all event made from a sid and timeout; nothing is parsed.
         */
        public PeopleXiuLiveCardKickAllEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the kick-all reply, then keeps the raw string.
         */
        public PeopleXiuLiveCardKickAllEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }
    //--------------------------------
    // 取消踢人
    //--------------------------------

    public static class PeopleXiuLiveCardUnKickEvent extends IMUPDOWN_BaseEvent {
        /**
         * Un-kick event built without a reply; responseArgs stays null.
         */
        public PeopleXiuLiveCardUnKickEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the un-kick reply and keeps it verbatim in responseArgs.
         */
        public PeopleXiuLiveCardUnKickEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }


    //--------------------------------
    // 踢人
    //--------------------------------

    public static class PeopleXiuLiveCardKickEvent extends IMUPDOWN_BaseEvent {
        /**
         * Single-user kick event from a sid and timeout only.
         */
        public PeopleXiuLiveCardKickEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the kick reply; setSid is not called here.
         */
        public PeopleXiuLiveCardKickEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }
    //--------------------------------
    // 取消拉黑
    //--------------------------------

    public static class PeopleXiuLiveCardUnBanEvent extends IMUPDOWN_BaseEvent {
        /**
         * Un-ban event with sid and timeout only, no parsing.
         */
        public PeopleXiuLiveCardUnBanEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the un-ban reply, then stores the flag and raw string.
         */
        public PeopleXiuLiveCardUnBanEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    //--------------------------------
    // 拉黑
    //--------------------------------

    public static class PeopleXiuLiveCardBanEvent extends IMUPDOWN_BaseEvent {
        /**
         * Ban event built from a sid and timeout; responseArgs is null.
         */
        public PeopleXiuLiveCardBanEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the ban reply before keeping the flag and unparsed text.
         */
        public PeopleXiuLiveCardBanEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }
    //--------------------------------
    // 新用户彩秀卡
    //--------------------------------

    public static class NewUserCardPeopleXiuLiveEvent extends IMUPDOWN_BaseEvent {
        /**
         * New-user card event from a sid and timeout, without a reply.
         */
        public NewUserCardPeopleXiuLiveEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the new-user card reply and keeps the raw string.
         */
        public NewUserCardPeopleXiuLiveEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }


    public static class GrabRedPackResponseEvent extends IMUPDOWN_BaseEvent {

        /**
         * Grab result built from the sid and timeout only; parse is skipped.
         */
        public GrabRedPackResponseEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the grab reply; callers must pass the boolean first or the sid overload is
         * chosen.
         */
        public GrabRedPackResponseEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    public static class GrabViewerRedPackResponseEvent extends IMUPDOWN_BaseEvent {

        /**
         * Viewer grab event from sid and timeout, leaving responseArgs null.
         */
        public GrabViewerRedPackResponseEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the viewer grab reply and stores it verbatim.
         */
        public GrabViewerRedPackResponseEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    public static class GrabRedPackUserListResponseEvent extends IMUPDOWN_BaseEvent {

        /**
         * User-list event without a reply; only sid and flag are set.
         */
        public GrabRedPackUserListResponseEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the user-list reply, then keeps the raw string.
         */
        public GrabRedPackUserListResponseEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }
    public static class PLUGrabRedPackUserListResponseEvent extends IMUPDOWN_BaseEvent {

        /**
         * Sid-and-timeout form of this user-list event; no parsing.
         */
        public PLUGrabRedPackUserListResponseEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses this user-list reply and keeps the raw string alongside the flag.
         */
        public PLUGrabRedPackUserListResponseEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }
    public static class PLURedpackInfoResponseEvent extends IMUPDOWN_BaseEvent {

        /**
         * Info event built from sid and timeout only.
         */
        public PLURedpackInfoResponseEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the info reply before storing the flag and raw string.
         */
        public PLURedpackInfoResponseEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    public static class MyHotCircleEvent extends IMUPDOWN_BaseEvent {
        /**
         * Sid-and-flag form; responseArgs stays null.
         */
        public MyHotCircleEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the reply, then records the flag and the unparsed text.
         */
        public MyHotCircleEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    public static class MyRedPackEvent extends IMUPDOWN_BaseEvent {
        /**
         * Red pack event from sid and timeout, with nothing parsed.
         */
        public MyRedPackEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the red pack reply and keeps it in responseArgs.
         */
        public MyRedPackEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    public static class PondDataEvent extends IMUPDOWN_BaseEvent {
        /**
         * Pond data event built without a reply.
         */
        public PondDataEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the pond data reply, then stores the flag and raw string.
         */
        public PondDataEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    public static class SendRedPacketResultEvent extends IMUPDOWN_BaseEvent {

        /**
         * Send-result event from sid and timeout only; parse is not called.
         */
        public SendRedPacketResultEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the send result and keeps the raw reply.
         */
        public SendRedPacketResultEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    public static class TakeHotCircleEvent extends IMUPDOWN_BaseEvent {
        /**
         * Sid-and-flag form of this event, with no parsing.
         */
        public TakeHotCircleEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the reply, then keeps the flag and the unparsed string.
         */
        public TakeHotCircleEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    public static class SendGiftResponseEvent extends IMUPDOWN_BaseEvent {

        /**
         * Gift-send event built from sid and timeout, leaving responseArgs null.
         */
        public SendGiftResponseEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the gift-send reply before storing the flag and raw string.
         */
        public SendGiftResponseEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    public static class PLUAssignRedpackResponseEvent extends IMUPDOWN_BaseEvent {

        /**
         * Assign event built without a reply; only sid and flag are set.
         */
        public PLUAssignRedpackResponseEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the assign reply and keeps it verbatim.
         */
        public PLUAssignRedpackResponseEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    public static class PLURedpackDataEvent extends IMUPDOWN_BaseEvent {
        /**
         * Data event from sid and timeout only.
         */
        public PLURedpackDataEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the data reply, then stores the flag and raw text.
         */
        public PLURedpackDataEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    public static class VoteResultEvent extends IMUPDOWN_BaseEvent {

        /**
         * Vote result from sid and timeout, without parsing.
         */
        public VoteResultEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the vote reply and keeps the raw string in responseArgs.
         */
        public VoteResultEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    public static class ScreenStatInfoEvent extends IMUPDOWN_BaseEvent {
        /**
         * Stat info event built from sid and timeout alone.
         */
        public ScreenStatInfoEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the stat reply before assigning the flag and responseArgs.
         */
        public ScreenStatInfoEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    public static class PackInfoEvent extends IMUPDOWN_BaseEvent {
        /**
         * Pack info event from sid and timeout; responseArgs is null.
         */
        public PackInfoEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the pack info reply and keeps the unparsed string.
         */
        public PackInfoEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;
    }

    public static class PackConsumeEvent extends IMUPDOWN_BaseEvent {
        /**
         * Consume event built without a reply; parse is skipped.
         */
        public PackConsumeEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the consume reply, then stores the flag and raw string.
         */
        public PackConsumeEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        public String responseArgs;
        public boolean isTimeOut;

    }

    public static class PackChangeEvent extends IMUPDOWN_BaseEvent {

        /**
         * Change event from sid and timeout only, with nothing parsed.
         */
        public PackChangeEvent(String sid, boolean isTimeOut) {
            this.setSid(sid);
            this.isTimeOut = isTimeOut;
        }

        /**
         * Parses the change reply before keeping the flag and raw string.
         */
        public PackChangeEvent(boolean isTimeOut, String args) {
            parse(args);
            this.isTimeOut = isTimeOut;
            this.responseArgs = args;
        }

        /**
         * Null for events made through the sid constructor; otherwise the exact reply passed in.
         */
        public String responseArgs;
        public boolean isTimeOut;
    }
}

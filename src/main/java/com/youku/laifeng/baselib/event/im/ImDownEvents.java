/*
 * Wraps raw message strings in small typed holders so each kind of message can be passed around
 * and told apart by its class. Most holders extend IMDOWN_BaseEvent and hand the string to the
 * inherited parse before keeping it in a public field named responseArgs, args or content. Some
 * extend a base class without calling parse, and the rest are plain classes that only store the
 * string. A few add timeout flags that can leave the payload unset, a management type code, an
 * extra event string, an sid, or a count read from the JSON key uc. Instances share nothing beyond
 * constant type codes.
 */
package com.youku.laifeng.baselib.event.im;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMDOWN_BaseEvent;
import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts only as a namespace: it declares no fields or methods of its own, and every nested class is
 * static, so each can be created as new ImDownEvents.X(...) without an ImDownEvents instance.
 */
public class ImDownEvents {

    /**
     * Sets the pattern most classes below repeat: the constructor gives the raw string to the
     * inherited parse first and only then copies it into responseArgs, so a subscriber receives
     * both whatever parse records on the base class and the untouched text.
     */
    public static class RoomBarrageEvent extends IMDOWN_BaseEvent {
        /**
         * Holds the constructor argument as given; the class itself never reassigns it, though
         * being public, any holder of the object can.
         */
        public String responseArgs;

        public RoomBarrageEvent(String responseArgs) {
            // If parse throws, construction fails before responseArgs is set and the caller gets
            // no event object at all.
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * Same body as RoomBarrageEvent; only the class differs, so code that dispatches on type
     * treats the two as separate messages.
     */
    public static class GlobalBarrgeEvent extends IMDOWN_BaseEvent{
        public String responseArgs;
        public GlobalBarrgeEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * NobleGlobalEvent and NobleNormalEvent below have the same constructor; the class alone
     * records which of the two was built.
     */
    public static class NobleGlobalEvent extends IMDOWN_BaseEvent{
        public String responseArgs;
        public NobleGlobalEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs=responseArgs;
        }
    }

    public static class NobleNormalEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public NobleNormalEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * Adding a new message kind means copying this shape; keeping parse ahead of the assignment
     * keeps the new type consistent with its neighbours when parse fails.
     */
    public static class ActorWeightCardEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public ActorWeightCardEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * Adds no fields of its own, so anything the base class does not record must be read back from
     * responseArgs.
     */
    public static class ActorMissionFinishEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public ActorMissionFinishEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * This class and UserHatChangeEvent arrive as separate types with identical constructors.
     */
    public static class UserCharmChangeEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public UserCharmChangeEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class UserHatChangeEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public UserHatChangeEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }


    /**
     * This and BossSeatChange lack the Event suffix used by most neighbours but follow the same
     * parse-then-store constructor, so a search by that suffix misses them.
     */
    public static class BossSeatUserCoinChange extends IMDOWN_BaseEvent {
        public String responseArgs;

        public BossSeatUserCoinChange(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class BossSeatChange extends IMDOWN_BaseEvent {
        public String responseArgs;

        public BossSeatChange(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * CancelHost and SetHost have identical bodies; only the class tells a subscriber which
     * message was built.
     */
    public static class CancelHost extends IMDOWN_BaseEvent {
        public String responseArgs;

        public CancelHost(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class SetHost extends IMDOWN_BaseEvent{
        public String responseArgs;

        public SetHost(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * Declares only a one-string constructor, so there is no no-argument form and every instance
     * starts from a message string.
     */
    public static class MultiSendGift extends IMDOWN_BaseEvent {
        public String responseArgs;

        public MultiSendGift(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /** 更改直播间屏幕类型 */
    public static class ScreenTypeEvent extends IMDOWN_BaseEvent {
        /**
         * Public and non-final, like the payload fields throughout, so readers access it directly
         * rather than through getters.
         */
        public String responseArgs;

        public ScreenTypeEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * Another wrapper with no state beyond the inherited fields and responseArgs.
     */
    public static class TopAnnouncement extends IMDOWN_BaseEvent {
        public String responseArgs;

        public TopAnnouncement(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * AnchorWeightIndex and the three WatchAndReceive classes that follow share this constructor
     * exactly and differ only in type.
     */
    public static class AnchorWeightIndex extends IMDOWN_BaseEvent {
        public String responseArgs;

        public AnchorWeightIndex(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class WatchAndReceiveId extends IMDOWN_BaseEvent {
        public String responseArgs;

        public WatchAndReceiveId(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class WatchAndReceiveBroadcast extends IMDOWN_BaseEvent {
        public String responseArgs;

        public WatchAndReceiveBroadcast(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class WatchAndReceiveCountDown extends IMDOWN_BaseEvent {
        public String responseArgs;

        public WatchAndReceiveCountDown(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }
    
    /**
     * The four LuckyGod classes form one group with identical bodies, told apart only by class.
     */
    public static class LuckyGodReward extends IMDOWN_BaseEvent {
        public String responseArgs;

        public LuckyGodReward(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class LuckyGodRefund extends IMDOWN_BaseEvent {
        public String responseArgs;

        public LuckyGodRefund(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }
    
    public static class LuckyGodStateChgId extends IMDOWN_BaseEvent {
        public String responseArgs;

        public LuckyGodStateChgId(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }
    
    public static class LuckyGodBroadcast extends IMDOWN_BaseEvent {
        public String responseArgs;

        public LuckyGodBroadcast(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * Same one-string, parse-then-store constructor; nothing else is stored.
     */
    public static class LotteryEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public LotteryEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class FirstRechargeBubbleEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public FirstRechargeBubbleEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * McBoxAddEvent, McMissionAddEvent and McRefreshEvent sit beside McBoxEvent and McMissionEvent
     * further down; the Add and plain versions are distinct types even though their bodies match.
     */
    public static class McBoxAddEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public McBoxAddEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class McMissionAddEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public McMissionAddEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class McRefreshEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public McRefreshEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /** 神秘嘉宾新增魔盒 */
    public static class McBoxEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        /**
         * Same parse-then-store order as McBoxAddEvent above.
         */
        public McBoxEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /** 神秘嘉宾增加任务 */
    public static class McMissionEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public McMissionEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /** 神秘嘉宾fm模式第一次登陆入场事件 */
    public static class McFmLoginEvent extends IMDOWN_BaseEvent {
        /**
         * The three McFm classes use the parse-then-store constructor and add no fields of their
         * own.
         */
        public String responseArgs;

        public McFmLoginEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /** 神秘嘉宾fm模式非第一次登陆后对关注主播状态的告知事件 */
    public static class McFmToAttentEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public McFmToAttentEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /** 神秘嘉宾fm模式对关注主播操作的反馈事件 */
    public static class McFmAttentEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public McFmAttentEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /** 简直转动事件 */
    public static class EventLuckyGiftEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public EventLuckyGiftEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }
    /* begin TOP10 贡献榜 */
    public static class VoteTopEvent extends IMDOWN_BaseEvent {
        /**
         * VoteTopEvent, VoteStatusEvent and VoteEvent each sit between their own begin and end
         * markers but share the one-string constructor.
         */
        public String responseArgs;

        public VoteTopEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }
    /* end TOP10 贡献榜 */
    /* begin 评选热度 */
    public static class VoteStatusEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public VoteStatusEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }
    /* end 评选热度 */
    /* begin 贡献值变化 */
    public static class VoteEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public VoteEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }
    /* end 贡献值变化 */
    /* begin 全区广播 */
    public static class BroadcastEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public BroadcastEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }
    /* end 全区广播 */

    /**
     * ************* 房间系统消息 ******************
     **/
    public static class RoomSystemMessageEvent extends IMDOWN_BaseEvent {
        /**
         * Follows the same order: parse on the base class, then the raw copy in responseArgs.
         */
        public String responseArgs;

        public RoomSystemMessageEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * *** 用户-别人-点赞回调 *****
     **/
    public static class OtherUserFirstPraiseResonseEvent extends IMDOWN_BaseEvent {
        /**
         * Unlike most IMDOWN_BaseEvent subclasses here, its constructor stores the string without
         * calling parse, so whatever parse would fill on the base class stays unset.
         */
        public String responseArgs;

        public OtherUserFirstPraiseResonseEvent(String args) {
            // The parameter is named args but lands in responseArgs.
            responseArgs = args;
        }

    }

    /**
     * *** 用户自己的点赞回调 *****
     **/
    public static class UserFirstPraiseResonseEvent extends IMDOWN_BaseEvent {
        /**
         * Left null when the event is built with isOutTime true, so readers check the flag before
         * using it.
         */
        public String args;
        /**
         * True marks a timed-out response; only the two-argument constructor can set it.
         */
        public boolean isOutTime;

        public UserFirstPraiseResonseEvent(String args) {
            // Delegates with false, so the one-argument form keeps the payload: new
            // UserFirstPraiseResonseEvent(s) gives isOutTime false and args s.
            this(args, false);
        }

        public UserFirstPraiseResonseEvent(String args, boolean isOutTime) {
            this.isOutTime = isOutTime;
            // The timed-out path skips the assignment: (s, true) yields isOutTime true and args
            // null, and neither path calls parse.
            if (!isOutTime)
                this.args = args;
        }
    }

    /**
     * ****** 未抢到红包回调 *********
     **/
    public static class RedPackRobbedResponseEvent extends IMDOWN_BaseEvent {
        /**
         * The red-packet classes from here to RedPackComingResponseEvent use the parse-then-store
         * constructor, unlike the praise callbacks above, and carry no timeout flag.
         */
        public String responseArgs;

        public RedPackRobbedResponseEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }

    }

    /**
     * *** 红包到期回调 *******
     **/
    public static class RedPackExpiredResponseEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public RedPackExpiredResponseEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }

    }

    /**
     * *** 观众抢到红包消息 *****
     **/
    public static class GrabViewerRedPacketEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public GrabViewerRedPacketEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * *** 观众进入接受红包通知*****
     **/
    public static class RedPack4ViewerComingResponseEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public RedPack4ViewerComingResponseEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }

    }

    /**
     * *** 收到红包通知 *****
     **/
    public static class RedPackComingResponseEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public RedPackComingResponseEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }

    }

    /**
     * 发钻红包剩余数量更新
     **/
    public static class PondRemainChangeEvent extends IMDOWN_BaseEvent {
        /**
         * The payload field is named args here, not responseArgs as in most parsing events, so
         * code reading several of these must pick the right name per class.
         */
        public String args;

        public PondRemainChangeEvent(String args) {
            parse(args);
            this.args = args;
        }
    }


    /**
     * 通知用户抢到了红包
     **/
    public static class NotifyUserRobPacketEvent extends IMDOWN_BaseEvent {
        /**
         * Also stores into args, with parse still running first.
         */
        public String args;
        public NotifyUserRobPacketEvent(String args) {
            parse(args);
            this.args = args;
        }
    }

    /**
     * 金币经验 用户升级
     **/
    public static class GoldExpUserUpdateEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public GoldExpUserUpdateEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * 金币经验 房间升级
     **/
    public static class GoldExpRoomUpdateEvent extends IMDOWN_BaseEvent {
        /**
         * Stores into args while GoldExpUserUpdateEvent above uses responseArgs, though both
         * constructors run the same two steps.
         */
        public String args;
        public GoldExpRoomUpdateEvent(String args) {
            parse(args);
            this.args = args;
        }
    }

    /**
     * 日常任务更新
     **/
    public static class DailyTaskUpdateEvent extends IMDOWN_BaseEvent {
        public String responseArgs;
        public DailyTaskUpdateEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * 日常任务初始化
     **/
    public static class DailyTaskInitEvent extends IMDOWN_BaseEvent {
        public String responseArgs;
        /**
         * Set from the constructor's first argument; unlike the praise events, a true value does
         * not drop the payload.
         */
        public boolean isTimeOut;
        /**
         * The argument order is (isTimeOut, responseArgs), the reverse of RoomCommLvEvent's (sid,
         * isTimeOut), so callers must not swap them by habit.
         */
        public DailyTaskInitEvent(boolean isTimeOut,String responseArgs) {
            // parse runs even when isTimeOut is true: (true, s) still parses s and keeps it in
            // responseArgs.
            parse(responseArgs);
            this.isTimeOut = isTimeOut;
            this.responseArgs = responseArgs;
        }
    }

    public static class CommnuityNoticeChangedEvent extends IMDOWN_BaseEvent {
        /**
         * Named content rather than responseArgs or args; otherwise the constructor matches the
         * parse-then-store pattern.
         */
        public String content;

        public CommnuityNoticeChangedEvent(String content) {
            parse(content);
            this.content = content;
        }
    }

    /** 非阻塞 获取活跃度阶段－异步 */
    public static class ActiveStageUpdateAsyncEvent extends IMDOWN_BaseEvent {
        /**
         * This and ActiveLevelUpdateEvent below share the same one-string constructor and differ
         * only by class.
         */
        public String responseArgs;

        public ActiveStageUpdateAsyncEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * 非阻塞 主播活跃等级信息（上麦不在麦上可调用）
     */
    public static class ActiveLevelUpdateEvent extends IMDOWN_BaseEvent {
        public String responseArgs;
        public ActiveLevelUpdateEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }


    // 多任务更新
    public static class TaskMutiUpdateEvent extends IMDOWN_BaseEvent {
        public String responseArgs;
        /**
         * The constructor never assigns this, so it reads false unless a caller sets it after
         * construction.
         */
        public boolean isTimeOut;
        public TaskMutiUpdateEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    // 等级更新
    public static class TaskCommLevelUpdateEvent extends IMDOWN_BaseEvent {
        public String responseArgs;
        public TaskCommLevelUpdateEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    // 新增任务
    public static class TaskMutiAddedEvent extends IMDOWN_BaseEvent {
        /**
         * TaskMutiAddedEvent and TaskMutiDeledEvent mirror each other; only the class separates
         * the two messages.
         */
        public String responseArgs;
        public TaskMutiAddedEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    // 删除任务
    public static class TaskMutiDeledEvent extends IMDOWN_BaseEvent {
        public String responseArgs;
        public TaskMutiDeledEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * The only class here built on IMUPDOWN_BaseEvent. It has two constructors for two outcomes:
     * one parses a returned payload, the other records an sid and a timeout flag with no payload.
     */
    public static class RoomCommLvEvent extends IMUPDOWN_BaseEvent {
        public String responseArgs;//返回json格式的键值
        /**
         * Set only by the two-argument constructor; the parsing constructor leaves it false.
         */
        public boolean isTimeOut;

        public RoomCommLvEvent(String responseArgs) {
            // On this path parse runs and the string is kept, while isTimeOut stays false.
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }

        public RoomCommLvEvent(String sid, boolean isTimeOut) {
            // Hands sid to the inherited setSid instead of parsing. responseArgs stays null on
            // this path, even for (sid, false), so readers cannot rely on isTimeOut alone to know
            // a payload exists.
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }
    }

    public static class UpdateRoomCommLvEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public UpdateRoomCommLvEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * A plain class with no base event, so nothing is parsed. The type field tells the admin,
     * unadmin, kick-out and ban-speak messages apart by the constants below.
     */
    public static class UserRoomManagerEvent {
        public String args;
        /**
         * Zero after the one-argument constructor, which matches none of the constants 1 to 4, so
         * a comparison against any of them is false.
         */
        public int type;
        public UserRoomManagerEvent(String args){
            this.args = args;
        }
        public UserRoomManagerEvent(String args, int type){
            this.args = args;
            this.type = type;
        }
        /**
         * Codes 1 to 4 are the only values defined; being static final, they are shared by all
         * instances.
         */
        public static final int TYPE_CHANNELMANAGMENT_ADMIN_MSG     = 1 ;
        public static final int TYPE_CHANNELMANAGMENT_UNADMIN_MSG   = 2 ;
        public static final int TYPE_CHANNELMANAGMENT_KICKOUT_MSG   = 3 ;
        public static final int TYPE_CHANNELMANAGMENT_BAN_SPEAK_MSG = 4 ;
    }

    /**
     * ColorUpdateEvent and HotcircleUpdateEvent return to the parse-then-store pattern after the
     * plain UserRoomManagerEvent.
     */
    public static class ColorUpdateEvent extends IMDOWN_BaseEvent {
        public String responseArgs;
        public ColorUpdateEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class HotcircleUpdateEvent extends IMDOWN_BaseEvent {
        public String responseArgs;
        public HotcircleUpdateEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * From here the classes are mostly plain holders with no base type: the constructor only
     * stores the string. EnterRoomEvent is the exception, reading one JSON value itself.
     */
    public static class IMRoomShareEvent {
        public String args;
        public IMRoomShareEvent(String args) {
            this.args = args;
        }
    }

    public static class RedPacketShare{
        public String args;
        public RedPacketShare(String args){
            this.args = args;
        }
    }

    public static class ChatMessageEvent{
        public String args;
        public ChatMessageEvent(String args){
            this.args = args;
        }
    }

    public static class MissionCollectionStateEvent {
        public String args;
        public MissionCollectionStateEvent(String args){
            this.args = args;
        }
    }




    /**
     * The only holder here that reads JSON itself, pulling the uc count out at construction so
     * subscribers need not parse the string again.
     */
    public static class EnterRoomEvent {
        public String args;
        /**
         * Stays 0 when the key is missing or the string is not a valid JSON object.
         */
        public long mOnLineNum;
        public EnterRoomEvent(String args) {
            // Stored before parsing, so args keeps the raw text even when the JSON is malformed.
            this.args = args;
            JSONObject json;
            try {
                // Throws JSONException for text that is not a JSON object, such as abc.
                json = new JSONObject(this.args);
                // optLong returns 0 when uc is absent instead of throwing: {"uc":120} gives 120,
                // {} gives 0.
                mOnLineNum = json.optLong("uc");
            } catch (JSONException e) {
                // The failure is only printed; the constructor finishes normally with mOnLineNum
                // left at 0 and args still set.
                e.printStackTrace();
            }
        }
    }
    public static class GiftResetEvent{
        public String args;
        public GiftResetEvent(String args) {
            this.args = args;
        }
    }
    public static class UserListEvent{
        public String args;
        public UserListEvent(String args) {
            this.args = args;
        }
    }
    public static class AnchorLevelEvent{
        public String args;
        public AnchorLevelEvent(String args) {
            this.args = args;
        }
    }
    public static class UserCountEvent{
        public String args;
        public UserCountEvent(String args) {
            this.args = args;
        }
    }

    public static class SendGiftEvent{
        public String args;
        public SendGiftEvent(String args) {
            this.args = args;
        }
    }

    public static class SendStarImEvent{
        public String args;
        public SendStarImEvent(String args) {
            this.args = args;
        }
    }
    public static class LfImPrintEvent{
        public String args;
        public LfImPrintEvent(String args) {
            this.args = args;
        }
    }
    public static class EnterMessageEvent{
        public String args;
        public EnterMessageEvent(String args) {
            this.args = args;
        }
    }
    public static class HornMessageEvent{
        public String args;
        public HornMessageEvent(String args) {
            this.args = args;
        }
    }
    public static class FlashInfoEvent{
        public String args;
        public FlashInfoEvent(String args) {
            this.args = args;
        }
    }
    public static class AttentionMessageEvent{
        public String args;
        public AttentionMessageEvent(String args) {
            this.args = args;
        }
    }
    /**
     * Carries an event string next to the payload, unlike UserRoomKickOutEvent below, which keeps
     * only args; both values are stored as given.
     */
    public static class UserRoomKickOutEventNewV30{
        public String args;
        public String event;
        public UserRoomKickOutEventNewV30(String args, String event) {
            this.args = args;
            this.event = event;
        }
    }
    public static class UserRoomKickOutEvent{
        public String args;
        public UserRoomKickOutEvent(String args) {
            this.args = args;
        }
    }
    public static class SendBigGiftEvent{
        public String args;
        public SendBigGiftEvent(String args) {
            this.args = args;
        }
    }
    public static class RoomHotEvent{
        public String args;
        public RoomHotEvent(String args) {
            this.args = args;
        }
    }
    public static class PopularScreenEvent{
        public String args;
        public PopularScreenEvent(String args) {
            this.args = args;
        }
    }
    public static class PurchaseGuardianEvent{
        public String args;
        public PurchaseGuardianEvent(String args) {
            this.args = args;
        }
    }

    /**
     * ForceStopEvent and ForceWarningEvent are separate plain holders; the class alone says which
     * was received.
     */
    public static class ForceStopEvent{
        public String args;
        public ForceStopEvent(String args) {
            this.args = args;
        }
    }
    public static class ForceWarningEvent{
        public String args;
        public ForceWarningEvent(String args) {
            this.args = args;
        }
    }

    public static class PurchaseGuardianUpdateEvent{
        public String args;
        public PurchaseGuardianUpdateEvent(String args) {
            this.args = args;
        }
    }


    /* 刷新水滴用户列表 */
    public static class BubbleUserListEvent extends IMDOWN_BaseEvent{
        public String args;

        public BubbleUserListEvent(String args) {
            // The assignment comes before parse here, the reverse of most parsing events; parse
            // cannot touch this field, so the finished object holds the same values either way.
            this.args = args;
            parse(args);
        }
    }

    /**
     * IMUserAttentionOtherEvent and IMUserAttentionEvent are plain holders that differ only by
     * class.
     */
    public static class IMUserAttentionOtherEvent{
        public String args;
        public IMUserAttentionOtherEvent(String args) {
            this.args = args;
        }
    }

    public static class IMUserAttentionEvent {
        public String args;
        public IMUserAttentionEvent(String args) {
            this.args = args;
        }
    }

    /**
     * Extends IMDOWN_BaseEvent but never calls parse, so whatever parse would fill on the base
     * class stays unset. The same holds for GoldHornEvent, GoldHornResponseEvent and
     * LivehourseChatResponseEvent below.
     */
    public static class GiftSendSucEvent extends IMDOWN_BaseEvent {
        public String args;

        public GiftSendSucEvent(String args) {
            this.args = args;
        }

    }

    public static class GoldHornEvent extends IMDOWN_BaseEvent{
        public String args;
        public GoldHornEvent(String args){
            this.args=args;
        }
    }
    public static class GoldHornResponseEvent extends IMDOWN_BaseEvent{
        public String args;
        public GoldHornResponseEvent(String args){
            this.args =args;
        }
    }

    public static class LivehourseChatResponseEvent extends IMDOWN_BaseEvent {
        public String args;
        public LivehourseChatResponseEvent(String args){
            this.args =args;
        }
    }

    public static class PrizeEvent {
        public String args;
        public PrizeEvent(String args){
            this.args =args;
        }
    }

    public static class RoomUserViewTotalEvent extends IMDOWN_BaseEvent {
        public String args;

        public RoomUserViewTotalEvent(String args) {
            this.args = args;
            // parse follows the assignment, as in BubbleUserListEvent.
            parse(args);
        }
    }

    public static class RoomPopularityTotalEvent extends IMDOWN_BaseEvent {
        public String args;

        public RoomPopularityTotalEvent(String args) {
            this.args = args;
            // Same store-then-parse order as RoomUserViewTotalEvent just above.
            parse(args);
        }
    }


    /**
     * A plain class with the same timeout handling as UserFirstPraiseResonseEvent: the
     * one-argument form keeps args, and the timed-out form leaves it null.
     */
    public static class MultiPraiseResponseEvent{
        public String args;
        public boolean isOutTime;

        public MultiPraiseResponseEvent(String args) {
            this(args, false);
        }
        public MultiPraiseResponseEvent(String args, boolean isOutTime) {
            this.isOutTime = isOutTime;
            // (s, true) gives isOutTime true and args null; (s) gives false and s.
            if (!isOutTime)
                this.args = args;
        }
    }

    /**
     * Same two-constructor shape as MultiPraiseResponseEvent, with the flag deciding whether args
     * is kept.
     */
    public static class MultOtherPraiseResponseEvent{
        public String args;
        public boolean isOutTime;

        public MultOtherPraiseResponseEvent(String args) {
            this(args,false);
        }
        public MultOtherPraiseResponseEvent(String args, boolean isOutTime) {
            this.isOutTime =isOutTime;
            if(!isOutTime)
                this.args =args;
        }
    }

    /**
     * The third plain praise holder with this shape; none of the three extends a base class, so
     * none calls parse.
     */
    public static class UserOtherPraiseResponseEvent{
        public String args;
        public boolean isOutTime;
        public UserOtherPraiseResponseEvent(String args) {
            this(args,false);
        }
        public UserOtherPraiseResponseEvent(String args, boolean isOutTime) {
            this.isOutTime =isOutTime;
            if(!isOutTime)
                this.args =args;
        }
    }

    /**
     * AnswerCardFinishEvent, AnswerCardEvent and WhiteBoardEvent go back to parse-then-store under
     * IMDOWN_BaseEvent.
     */
    public static class AnswerCardFinishEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public AnswerCardFinishEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }

    }

    public static class AnswerCardEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public AnswerCardEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }

    }

    public static class WhiteBoardEvent extends IMDOWN_BaseEvent {
        public String responseArgs;

        public WhiteBoardEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }

    }

    /**
     * Same one-string wrapper, with parse run before the copy is kept.
     */
    public static class YKLiveARGiftEvent extends IMDOWN_BaseEvent{
        public String responseArgs;

        public YKLiveARGiftEvent(String responseArgs) {
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * The LiveHouse classes from here through LiveHouseMicOrderResultEvent share one constructor
     * body; each is a distinct type for one message.
     */
    public static class LiveHouseRoleSetEvent extends IMDOWN_BaseEvent{
        public String responseArgs;
        public LiveHouseRoleSetEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class LiveHouseMicAndOrderEvent extends IMDOWN_BaseEvent{
        public String responseArgs;
        public LiveHouseMicAndOrderEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class LiveHouseMicOrderChangeEvent extends IMDOWN_BaseEvent{
        public String responseArgs;
        public LiveHouseMicOrderChangeEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class LiveHouseMicDelayEvent extends IMDOWN_BaseEvent{
        public String responseArgs;
        public LiveHouseMicDelayEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class LiveHouseMicPullResultEvent extends IMDOWN_BaseEvent{
        public String responseArgs;
        public LiveHouseMicPullResultEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class LiveHouseMicOrderResultEvent extends IMDOWN_BaseEvent{
        public String responseArgs;
        public LiveHouseMicOrderResultEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * The link-mic, stream and mic-change classes through MicChangeV2Event keep the same
     * parse-then-store order.
     */
    public static class LinkMicSwitchEvent extends IMDOWN_BaseEvent{
        public String responseArgs;
        public LinkMicSwitchEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class LinkMicAgreeEvent extends IMDOWN_BaseEvent{
        public String responseArgs;
        public LinkMicAgreeEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class StreamChangeEvent extends IMDOWN_BaseEvent{
        public String responseArgs;
        public StreamChangeEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class RejectLinkMicEvent extends IMDOWN_BaseEvent{
        public String responseArgs;
        public RejectLinkMicEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class AggeeUser2MicEvent extends IMDOWN_BaseEvent{
        public String responseArgs;
        public AggeeUser2MicEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class Invite2MicEvent extends IMDOWN_BaseEvent{
        public String responseArgs;
        public Invite2MicEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    public static class MicChangeEvent extends IMDOWN_BaseEvent{
        public String responseArgs;
        public MicChangeEvent(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

    /**
     * Has the same body as MicChangeEvent; being a separate class, it is handled apart from it.
     */
    public static class MicChangeV2Event extends IMDOWN_BaseEvent{
        public String responseArgs;
        public MicChangeV2Event(String responseArgs){
            parse(responseArgs);
            this.responseArgs = responseArgs;
        }
    }

}

/*
 * Groups the live room's event types as static nested classes. Each is a plain holder with public
 * fields and no logic apart from one toString and one getter. Empty classes carry no data, so only
 * their type tells them apart. Values arrive through constructors or direct field writes, and any
 * field left unset keeps its Java default or the initializer shown. One type extends
 * IMUPDOWN_BaseEvent and fills its inherited state through parse or setSid.
 */
package com.youku.laifeng.baselib.event.room;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;
import com.youku.laifeng.baselib.support.model.RoomInfo;

public class LiveRoomEvents {

    public static class ShowQuickRechargeEvent {//弹出快速充值界面
        public String from;//快速充值界面从哪里弹出的
    }

    public static class OpenGiftPanelEvent {
        public long giftId;

        public OpenGiftPanelEvent(long giftId) {
            this.giftId = giftId;
        }
    }

    public static class ShareSuccessEvent {
        public String shareType;

        public ShareSuccessEvent(String shareType) {
            this.shareType = shareType;
        }
    }

    public static class OpenKnapsackPanelEvent {
        /**
         * The no-argument constructor leaves giftId at -1. Only the second constructor replaces it
         * with a supplied id.
         */
        public long giftId = -1;

        public OpenKnapsackPanelEvent() {
        }

        public OpenKnapsackPanelEvent(long giftId) {
            this.giftId = giftId;
        }
    }

    public static class ImTopicClickEvent {
        public String topicName;

        public ImTopicClickEvent(String topicName) {
            this.topicName = topicName;
        }
    }

    public static class WidgetCoinEvent {
        /**
         * WIDGET_COIN is a class-level constant and is never stored in args, which holds whatever
         * string the constructor receives, null included.
         */
        public static final String WIDGET_COIN = "room_coin_change_tip";
        public String args;

        public WidgetCoinEvent(String args) {
            this.args = args;
        }
    }

    public static class WidgetConfigEvent {
        /**
         * Like WIDGET_COIN, this constant stays on the class, and args keeps the constructor's
         * string unchanged.
         */
        public static final String WIDGET_CONFIG = "widget_config";
        public String args;

        public WidgetConfigEvent(String args) {
            this.args = args;
        }
    }

    public static class MicUserUpdateEvent {
        public long micUserId;

        public MicUserUpdateEvent(long micUserId) {
            this.micUserId = micUserId;
        }
    }

    /**
     * 悬浮窗里面的关闭播放直播中通知给LiveRoomActivity.
     */
    public static class LiveRoom_Over_Event {
    }

    /**
     * 直播状态改变的时候对页面进行处理
     */
    public static class LiveRoom_LiveState_Change_Event {
        private boolean isLive = false;

        /**
         * The constructor takes a boxed Boolean and unboxes it into the primitive field, so
         * passing null throws NullPointerException. The false initializer is always overwritten.
         */
        public LiveRoom_LiveState_Change_Event(Boolean liveState) {
            isLive = liveState;
        }

        public boolean isLive() {
            return isLive;
        }
    }

    /**
     * 发红包
     */
    public static class NewAnchorRedPacketComing {
    }

    /**
     * 购买守护
     */
    public static class LaunchBuyGuardEvent {
    }

    public static class BuyGuardSuccessEvent {
    }

    /**
     * 更新金币
     */
    public static class UpdateCoinEvent {
    }

    /**
     * 进入房间时的房间信息
     */
    public static class RoomInfoAquiredEvent {
        /**
         * Holds the RoomInfo reference exactly as passed in, and nothing here rejects null.
         */
        public RoomInfo roomInfo;

        public RoomInfoAquiredEvent(RoomInfo roomInfo) {
            this.roomInfo = roomInfo;
        }
    }

    /**
     * 重新进入直播间
     */
    public static class ReEnterLiveRoomEvent {
        public String roomId;
        public String guardLink;
        public boolean isFromLogin;

        /**
         * All three values are stored as given, and neither roomId nor guardLink is checked for
         * null or empty.
         */
        public ReEnterLiveRoomEvent(String roomId, String guardLink, boolean isFromLogin) {
            this.roomId = roomId;
            this.guardLink = guardLink;
            this.isFromLogin = isFromLogin;
        }
    }

    /**
     * 重新进入直播间,重置GiftPlayLayout的状态
     */
    public static class ResetEnterEvent {
    }

    /**
     * 聊天面板设置可见性
     */
    public static class ChatBoxScrollEvent {
    }

    /**
     * 飞行效果,打开等待主播赠送快速回赠礼物提示
     */
    public static class PlaySendStarEffectEvent {
        public int count;

        public PlaySendStarEffectEvent(int count) {
            this.count = count;
        }
    }

    /**
     * 打开送星界面
     */
    public static class SendStarEvent {
        public int count;

        public SendStarEvent(int count) {
            this.count = count;
        }
    }

    /**
     * 热门圈当前星数改变通知
     */
    public static class HotcircleCurrentCountEvent {
        /**
         * Unlike the sibling count fields, this one uses an m prefix. It keeps the constructor's
         * int with no range check.
         */
        public int mCount;

        public HotcircleCurrentCountEvent(int count) {
            mCount = count;
        }
    }


    /**
     * 任务下发1个或者多个时的任务通知
     */
    public static class TaskMutiNoticeEvent {
        public int count;

        public TaskMutiNoticeEvent(int count) {
            this.count = count;
        }
    }

    /**
     * 下发什么内容之后,打开面板通知
     */
    public static class TaskSingleNoticeEvent {
        public int count;

        public TaskSingleNoticeEvent(int count) {
            this.count = count;
        }
    }

    /**
     * 下发什么内容之后,任务图标更新通知
     */
    public static class RoomTaskUpdateEvent {
        public int count;

        public RoomTaskUpdateEvent(int count) {
            this.count = count;
        }

        /**
         * The no-argument constructor leaves count at 0, so a receiver cannot tell it apart from
         * an explicit count of 0.
         */
        public RoomTaskUpdateEvent() {

        }
    }

    /**
     * Two construction paths fill different fields. One takes a response string, the other a sid
     * and a timeout flag.
     */
    public static class CommRedDotEvent extends IMUPDOWN_BaseEvent {
        public boolean isTimeOut;
        public String responseArgs;

        /**
         * parse runs before responseArgs is assigned, so the raw string is kept alongside whatever
         * parse fills in. isTimeOut stays false on this path.
         */
        public CommRedDotEvent(String jsonStr) {
            parse(jsonStr);
            responseArgs = jsonStr;
        }

        /**
         * On this path nothing is parsed and responseArgs stays null. A receiver can check
         * responseArgs for null to tell which constructor was used.
         */
        public CommRedDotEvent(String sid, boolean isTimeOut) {
            setSid(sid);
            this.isTimeOut = isTimeOut;
        }
    }

    /**
     * 多连任务发送成功的通知
     */
    public static class MultiTaskSuccessEvent {
        public String color;
        public int id;

        public MultiTaskSuccessEvent(String color, int id) {
            this.color = color;
            this.id = id;
        }

        @Override
        public String toString() {
            // For example, color "red" with id 7 gives MultiTaskSuccessEvent{color='red', id=7},
            // and a null color prints as 'null' inside the quotes.
            return "MultiTaskSuccessEvent{" +
                    "color='" + color + '\'' +
                    ", id=" + id +
                    '}';
        }
    }

    /**
     * 多人连送布局消失事件
     */
    public static class MultiSendGiftEvent {
    }

    /**
     * 来电通知
     */
    public static class PhoneCallEvent {
        /**
         * The false initializer is always replaced by the constructor argument.
         */
        public boolean isCallingComing = false;

        public PhoneCallEvent(boolean isCallingComing) {
            this.isCallingComing = isCallingComing;
        }
    }

    /**
     * 房间用户操作弹窗事件
     */
    public static class RoomUserOperateDialogEvent {
        public boolean isShowing;

        public RoomUserOperateDialogEvent(boolean isShowing) {
            this.isShowing = isShowing;
        }
    }

    /**
     * 音视频切换结果事件
     */
    public static class AVSwitchResultEvent {
        public boolean isOpenVideo;

        public AVSwitchResultEvent(boolean isOpenVideo) {
            this.isOpenVideo = isOpenVideo;
        }
    }

    /**
     * 直播间准备就绪，可以进行在线状态进行真正操作了
     */
    public static class LiveRoomStateEvent {
        public boolean isLiving;

        public LiveRoomStateEvent(boolean isLiving) {
            this.isLiving = isLiving;
        }
    }

    /**
     * 活动结束事件
     */
    public static class EnterLiveRoomAnchorDynamicEvent {
        public boolean isDynamicActOpened;

        public EnterLiveRoomAnchorDynamicEvent(boolean isDynamicActOpened) {
            this.isDynamicActOpened = isDynamicActOpened;
        }
    }

    /**
     * This and NoLoginUserEnterRoomEvent are separate empty types despite their similar names.
     */
    public static class NoLoginUserEnterRoom {
    }

    public static class RoomChatUpdateEvent {
    }

    /**
     * This class has no constructor, so content stays null until it is written directly.
     */
    public static class KeyboardInputEvent {
        public String content;
    }

    public static class SoftKeyBoardVisiabilityEvent {
        public boolean show;

        public SoftKeyBoardVisiabilityEvent(boolean isShow) {
            show = isShow;
        }
    }

    /**
     * 切换房间
     */
    public static class ChangeRoomEvent {
        /**
         * roomUrl is set only by writing the field, and it is null otherwise.
         */
        public String roomUrl;
    }

    /**
     * 关闭弹幕事件的结果事件
     */
    public static class DanMuSwitchResultEvent {
        /**
         * This result type names its flag open, while the request type below names its flag
         * isOpen. Both default to false.
         */
        public boolean open;
    }

    /**
     * 弹幕事件
     */
    public static class DanMuSwitchEvent {
        public boolean isOpen;
    }

    /**
     * 直播间角色和权限事件
     */
    public static class UserRoleAndRightEvent {
        /**
         * Both are raw ints with no named values here, and both default to 0 when left unset.
         */
        public int role;
        public int right;
    }

    /**
     * 关注
     */
    public static class UserAttentionEvent {
        public boolean attentioned;

        /**
         * The no-argument constructor leaves attentioned false, the same as passing false.
         */
        public UserAttentionEvent() {
        }

        public UserAttentionEvent(boolean isAttention) {
            attentioned = isAttention;
        }
    }

    /**
     * 关闭直播间广告事件
     */
    public static class DismissLiveRoomAdWindow {

    }


    public static class VASwitchResultEvent {
        /**
         * Defaults to false, so an event that is never filled in reads as a failure.
         */
        public boolean success;
    }

    /**
     * 精彩值事件
     */
    public static class VASwitchEvent {
        public boolean open;
    }

    /**
     * 直播间侧拉栏事件
     */
    public static class ChatAndStarWightSwitchEvent {
        /**
         * Both fields are written directly. index defaults to 0 and open to false.
         */
        public int index;
        public boolean open;
    }

    public static class ScreenActionEvent {

        /**
         * The false initializer is always replaced by the constructor's value.
         */
        public boolean mScreenOn = false;

        public ScreenActionEvent(boolean screen) {
            mScreenOn = screen;
        }
    }

    public static class VideoViewClickEvent {

    }

    /**
     * 将直播间activity切换成竖屏事件
     */
    public static class SetLiveRoomActivityToPortraitEvent {

    }

    /**
     * activity状态变化通知
     */
    public static class OnConfigurationChangedeEvent {

        /**
         * The true initializer never survives, because the only constructor overwrites it.
         */
        public boolean isPortrait = true;

        public OnConfigurationChangedeEvent(boolean isPortrait) {
            this.isPortrait = isPortrait;
        }
    }

    public static class NoLoginUserEnterRoomEvent {
    }

    public static class MediaViewCreatedEvent {
    }

    /**
     * 退出页面
     */
    public static class LiveRoomExitEvent {

    }

    public static class InitGiftEventBus {

    }

    public static class RefreshWebViewEvent {
        public String mUrl;

        /**
         * The no-argument constructor leaves mUrl null, while the other one stores the given url
         * as is.
         */
        public RefreshWebViewEvent() {
        }

        public RefreshWebViewEvent(String url) {
            mUrl = url;
        }
    }

    public static class RoomHangUpEvent {

    }
}

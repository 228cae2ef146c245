/*
 * Builds and sends analytics events for a live room's props, games, chat, link-mic, invitation and
 * floating-window UI through one shared instance. setTrackerInfo stores the room, screen and
 * anchor ids and works out whether the logged-in user is the anchor. The track methods read that
 * state afterwards. Each public track method picks a fixed module and action string, and sometimes
 * a topic, link-type or prop id, and passes them to the private tracker method. tracker assembles
 * a property map and hands it to GarbetoInvoker.analytics() as either a click or an exposure. Call
 * setTrackerInfo before tracking: until then the ids are null and the owner flag is false.
 */
package com.youku.live.laifengcontainer.wkit.widget.props;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.RechargeProductsCallback;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.analytics.GarbetoAnalyticsEvent;

import java.util.HashMap;
import java.util.Map;

public class PropsTracker {

    /**
     * Static hook read at the top of each method. When AndroidInstantRuntime.support accepts it
     * for that method's id string, the method forwards the receiver and its arguments, packed into
     * an Object array, to ipc$dispatch and returns without running the rest of its body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Created lazily by getInstance and returned to every caller, so the ids stored by
     * setTrackerInfo are seen by all code that tracks through this class.
     */
    private static PropsTracker sInstance;

    /**
     * Passed as the page argument to both track4Click and track4Exposure.
     */
    private static final String PAGE_NAME = "page_garbeto_room";
    /**
     * Prefix for the arg1 property; tracker appends module, an underscore and action.
     */
    private static final String ARG1_PREFIX = "page_garbeto_";
    /**
     * Second dot-separated segment of the spm property, and also passed on its own to the
     * analytics calls.
     */
    private static final String SPM_B = "13588222";
    /**
     * Values for the prop-id property: the dice methods send "1", the wheel methods "2" and the
     * pistol methods "3". No other method sets prop-id.
     */
    private static final String PROP_ID_DICE = "1";
    private static final String PROP_ID_WHEEL = "2";
    private static final String PROP_ID_PISTOL = "3";

    /**
     * Copied into every event: mRoomId as both roomid and liveid, mScreenId as screenid and
     * mAnchorId as anchor-id. These stay null until setTrackerInfo runs and hold "NONE" after
     * resetTrackerInfo.
     */
    private String mRoomId;
    private String mScreenId;
    private String mAnchorId;

    /**
     * Set only in setTrackerInfo. The close, more and game entrance methods use it to choose
     * between the anchor and viewer module/action pairs.
     */
    private boolean mIsOwner;

    public static PropsTracker getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43314")) {
            return (PropsTracker) ipChange.ipc$dispatch("43314", new Object[0]);
        }
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (PropsTracker.class) {
                if (sInstance == null) {
                    sInstance = new PropsTracker();
                }
            }
        }
        return sInstance;
    }

    public void setTrackerInfo(String roomId, String screenId, String anchorId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43320")) {
            ipChange.ipc$dispatch("43320", new Object[]{this, roomId, screenId, anchorId});
            return;
        }
        mRoomId = roomId;
        mScreenId = screenId;
        mAnchorId = anchorId;
        // equals is called on the logged-in user's id, so a null anchorId yields false. The flag
        // is computed once here and keeps its value, even if the logged-in user changes, until
        // setTrackerInfo runs again.
        mIsOwner = UserInfo.getInstance().getUserID().equals(mAnchorId);
    }

    public void resetTrackerInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43324")) {
            ipChange.ipc$dispatch("43324", new Object[]{this});
            return;
        }
        // The literal "NONE" is stored instead of null, so later events still carry roomid,
        // liveid, screenid and anchor-id with that value.
        mRoomId = "NONE";
        mScreenId = "NONE";
        mAnchorId = "NONE";
    }

    /**
     * 点击直播间关闭按钮
     */
    public void trackClickLiveRoomCloseButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43326")) {
            ipChange.ipc$dispatch("43326", new Object[]{this});
            return;
        }
        // The anchor and the viewer get different pairs. Anchor: arg1
        // "page_garbeto_anchortop_anchorclose". Viewer: "page_garbeto_usertop_minimize". Both are
        // always sent as clicks.
        if (mIsOwner) {
            tracker(true, "anchortop", "anchorclose", null, null, null);
        } else {
            tracker(true, "usertop", "minimize", null, null, null);
        }
    }

    /**
     * 点击「更多」按钮
     */
    public void trackClickMoreEntrance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43329")) {
            ipChange.ipc$dispatch("43329", new Object[]{this});
            return;
        }
        // Same owner split as the close button. The anchor is filed under module anchorbottom and
        // the viewer under userbottom.
        if (mIsOwner) {
            tracker(true, "anchorbottom", "anchormore", null, null, null);
        } else {
            tracker(true, "userbottom", "usermore", null, null, null);
        }
    }

    /**
     * 聊天入口
     */
    public void trackChatEntrance(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43331")) {
            ipChange.ipc$dispatch("43331", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        // Does not consult mIsOwner, so every call is filed under module anchorbottom with action
        // chat. isClick chooses between click and exposure.
        tracker(isClick, "anchorbottom", "chat", null, null, null);
    }

    /**
     * 私聊入口
     */
    public void trackPrivateChat(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43333")) {
            ipChange.ipc$dispatch("43333", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        // Same fixed module as the chat entrance; only the action "news" differs.
        tracker(isClick, "anchorbottom", "news", null, null, null);
    }

    /**
     * 用户榜Tab
     */
    public void trackUserGiftTab(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43335")) {
            ipChange.ipc$dispatch("43335", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        // Viewer-side tab under module userbottom. isClick false reports an exposure of the tab.
        tracker(isClick, "userbottom", "takegift", null, null, null);
    }

    /**
     * 贵族榜Tab
     */
    public void trackNobelGiftTab(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43338")) {
            ipChange.ipc$dispatch("43338", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        tracker(isClick, "userbottom", "noble", null, null, null);
    }

    /**
     * 点击「话题」按钮
     */
    public void trackClickTopicButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43339")) {
            ipChange.ipc$dispatch("43339", new Object[]{this});
            return;
        }
        // Always reported as a click; there is no exposure variant for this button.
        tracker(true, "anchorbottom", "topic", null, null, null);
    }

    /**
     * 切换话题
     */
    public void trackChangeTopic(boolean isClick, String topicId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43344")) {
            ipChange.ipc$dispatch("43344", new Object[]{this, Boolean.valueOf(isClick), topicId});
            return;
        }
        // topicId is forwarded as the topic-id property. tracker drops it when it is null or
        // empty, so calling with an empty id gives an event without topic-id.
        tracker(isClick, "anchorbottom", "topicband", topicId, null, null);
    }

    /**
     * 点击「游戏」入口
     */
    public void trackGameEntrance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43349")) {
            ipChange.ipc$dispatch("43349", new Object[]{this});
            return;
        }
        // Same owner split as the close and more buttons. The anchor gets anchorbottom/anchorgame
        // and the viewer gets userbottom/usergame.
        if (mIsOwner) {
            tracker(true, "anchorbottom", "anchorgame", null, null, null);
        } else {
            tracker(true, "userbottom", "usergame", null, null, null);
        }
    }

    /**
     * 点击「连麦」入口
     */
    public void trackLinkMicEntrance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43352")) {
            ipChange.ipc$dispatch("43352", new Object[]{this});
            return;
        }
        // Always a click under anchorbottom/link, whichever side the user is on.
        tracker(true, "anchorbottom", "link", null, null, null);
    }

    /**
     * 连麦榜单Tab
     *
     * @param isClick 点击 or 曝光
     * @param tabId   榜单Tab，作为 linktype 上报
     */
    public void trackLinkMicBoardTab(boolean isClick, String tabId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43355")) {
            ipChange.ipc$dispatch("43355", new Object[]{this, Boolean.valueOf(isClick), tabId});
            return;
        }
        // tabId goes into the linkType slot and is sent as linktype. With a null or empty tabId
        // the event has no linktype key.
        tracker(isClick, "anchorbottom", "linkband", null, tabId, null);
    }

    /**
     * 邀请弹窗
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackInvitePopUpWindow(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43361")) {
            ipChange.ipc$dispatch("43361", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        // Invitation popup events share module bottominvitation. The card, refused and accept
        // actions tell them apart.
        tracker(isClick, "bottominvitation", "card", null, null, null);
    }

    /**
     * 拒绝按钮
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackPopUpWindowRefusedButton(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43365")) {
            ipChange.ipc$dispatch("43365", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        tracker(isClick, "bottominvitation", "refused", null, null, null);
    }

    /**
     * 接受按钮
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackPopUpWindowAcceptButton(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43369")) {
            ipChange.ipc$dispatch("43369", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        tracker(isClick, "bottominvitation", "accept", null, null, null);
    }

    /**
     * 顶部通知条
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackTopInviteBanner(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43371")) {
            ipChange.ipc$dispatch("43371", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        // Top banner events share module topinvitation with the join button below.
        tracker(isClick, "topinvitation", "banner", null, null, null);
    }

    /**
     * 顶部通知条上的按钮
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackTopInviteBannerJoinButton(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43372")) {
            ipChange.ipc$dispatch("43372", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        // The action is empty. arg1 becomes "page_garbeto_topinvitation_" and spm ends in
        // "topinvitation.", with nothing after the last separator.
        tracker(isClick, "topinvitation", "", null, null, null);
    }

    /**
     * 最小化
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackFloattingView(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43373")) {
            ipChange.ipc$dispatch("43373", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        // Floating-window events share module fenestrule. window and colsewindow tell the window
        // apart from its close button.
        tracker(isClick, "fenestrule", "window", null, null, null);
    }

    /**
     * 最小化-关闭按钮
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackFloattingViewCloseButton(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43375")) {
            ipChange.ipc$dispatch("43375", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        tracker(isClick, "fenestrule", "colsewindow", null, null, null);
    }

    /**
     * 摇骰子-主播
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackOwnerGameBoardDice(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43377")) {
            ipChange.ipc$dispatch("43377", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        // The anchor's dice entry. A click gives arg1 "page_garbeto_anchorprop_anchordice",
        // prop-id "1" and an spm ending in "13588222.anchorprop.anchordice".
        tracker(isClick, "anchorprop", "anchordice", null, null, PROP_ID_DICE);
    }

    /**
     * 摇骰子-用户
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackUserGameBoardDice(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43379")) {
            ipChange.ipc$dispatch("43379", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        // The viewer's dice entry under module userprop. It carries the same prop-id as the
        // anchor's dice so both can be grouped by prop.
        tracker(isClick, "userprop", "userdice", null, null, PROP_ID_DICE);
    }

    /**
     * 大转盘-主播
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackOwnerWheel(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43381")) {
            ipChange.ipc$dispatch("43381", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        // Anchor-side wheel entry. It pairs with trackMcWheel, which uses module userprop, and
        // both carry prop-id "2".
        tracker(isClick, "anchorprop", "anchorturntable", null, null, PROP_ID_WHEEL);
    }

    /**
     * 大转盘-用户
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackMcWheel(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43383")) {
            ipChange.ipc$dispatch("43383", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        tracker(isClick, "userprop", "userturntable", null, null, PROP_ID_WHEEL);
    }

    /**
     * 大转盘-关闭按钮
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackWheelCloseButton(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43385")) {
            ipChange.ipc$dispatch("43385", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        // Wheel and pistol in-game buttons share module prop. Only the action and prop-id tell
        // them apart: "2" for the wheel and "3" for the pistol.
        tracker(isClick, "prop", "quit", null, null, PROP_ID_WHEEL);
    }

    /**
     * 大转盘-点击「选惩罚玩家」
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackWheelChoosePlayerButton(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43387")) {
            ipChange.ipc$dispatch("43387", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        tracker(isClick, "prop", "choosing", null, null, PROP_ID_WHEEL);
    }

    /**
     * 大转盘-点击「惩罚」
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackWheelPunishButton(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43391")) {
            ipChange.ipc$dispatch("43391", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        tracker(isClick, "prop", "punish", null, null, PROP_ID_WHEEL);
    }

    /**
     * 大转盘-点击「开始」
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackWheelGameStart(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43393")) {
            ipChange.ipc$dispatch("43393", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        // Start of a wheel round. With isClick true, spm-name is "startturntable" and arg1 is
        // "page_garbeto_prop_startturntable".
        tracker(isClick, "prop", "startturntable", null, null, PROP_ID_WHEEL);
    }

    /**
     * 大转盘-点击「再来一次」
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackWheelResultAgainButton(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43395")) {
            ipChange.ipc$dispatch("43395", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        tracker(isClick, "prop", "againturntable", null, null, PROP_ID_WHEEL);
    }

    /**
     * 大转盘-点击「结果的关闭”X“」
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackWheelResultCloseButton(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43397")) {
            ipChange.ipc$dispatch("43397", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        tracker(isClick, "prop", "colseturntable", null, null, PROP_ID_WHEEL);
    }

    /**
     * 对决枪-主播
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackOwnerPistol(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43399")) {
            ipChange.ipc$dispatch("43399", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        // Anchor-side pistol entry under anchorprop with prop-id "3"; trackMcPistol is the
        // userprop counterpart.
        tracker(isClick, "anchorprop", "anchorgun", null, null, PROP_ID_PISTOL);
    }

    /**
     * 对决枪-用户
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackMcPistol(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43402")) {
            ipChange.ipc$dispatch("43402", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        tracker(isClick, "userprop", "usergun", null, null, PROP_ID_PISTOL);
    }

    /**
     * 对决枪-点击「开始」
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackPistolGameStart(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43403")) {
            ipChange.ipc$dispatch("43403", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        // The pistol's start, quit, result-close and again buttons all use module prop with
        // prop-id "3", differing only in action.
        tracker(isClick, "prop", "startgun", null, null, PROP_ID_PISTOL);
    }

    /**
     * 对决枪-关闭按钮
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackPistolCloseButton(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43405")) {
            ipChange.ipc$dispatch("43405", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        tracker(isClick, "prop", "quitgun", null, null, PROP_ID_PISTOL);
    }

    /**
     * 对决枪-结果的关闭按钮
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackPistolResultCloseButton(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43408")) {
            ipChange.ipc$dispatch("43408", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        tracker(isClick, "prop", "closegun", null, null, PROP_ID_PISTOL);
    }

    /**
     * 对决枪-点击「再来一次」
     *
     * @param isClick == true 点击 false 曝光
     */
    public void trackPistolResultAgainButton(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43410")) {
            ipChange.ipc$dispatch("43410", new Object[]{this, Boolean.valueOf(isClick)});
            return;
        }
        tracker(isClick, "prop", "againgun", null, null, PROP_ID_PISTOL);
    }

    /**
     * 上报埋点：isClick 为 true 时上报点击，否则上报曝光；空的可选参数不上报
     */
    private void tracker(boolean isClick, String module, String action, String topicId, String linkType, String propId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43413")) {
            ipChange.ipc$dispatch("43413", new Object[]{this, Boolean.valueOf(isClick), module, action, topicId, linkType, propId});
            return;
        }
        // A new map is built for each event, so no property from an earlier call carries over into
        // this one.
        Map<String, String> properties = new HashMap<>();
        // spm-name carries the bare action. When action is empty, as for the banner join button,
        // the value is an empty string.
        properties.put("spm-name", action);
        // Example: module "anchorprop" with action "anchordice" gives
        // "page_garbeto_anchorprop_anchordice".
        properties.put("arg1", ARG1_PREFIX + module + "_" + action);
        // anchor-id is put even when it is null or "NONE". Unlike the three optional ids below, it
        // is not filtered.
        properties.put("anchor-id", mAnchorId);
        // TextUtils.isEmpty treats both null and "" as empty. Callers therefore pass null for ids
        // that do not apply, and those keys are left out.
        if (!TextUtils.isEmpty(topicId)) {
            properties.put("topic-id", topicId);
        }
        if (!TextUtils.isEmpty(linkType)) {
            properties.put("linktype", linkType);
        }
        if (!TextUtils.isEmpty(propId)) {
            properties.put("prop-id", propId);
        }
        // pid and cpsPid both get the value of RechargeProductsCallback.getPid. It and the channel
        // id are looked up again for every event rather than stored.
        properties.put("pid", RechargeProductsCallback.getPid(AppContext.getApplicationContext()));
        properties.put("cpsPid", RechargeProductsCallback.getPid(AppContext.getApplicationContext()));
        properties.put("channelid", RechargeProductsCallback.getChannelId(AppContext.getApplicationContext()));
        // Joins four segments with dots, e.g. APP_SPMA + ".13588222.userprop.usergun" for the
        // viewer's pistol entry.
        properties.put("spm", GarbetoAnalyticsEvent.APP_SPMA + "." + SPM_B + "." + module + "." + action);
        properties.put("roomid", mRoomId);
        // roomid and liveid both carry the same room id.
        properties.put("liveid", mRoomId);
        properties.put("screenid", mScreenId);
        // scm is always sent, as an empty string.
        properties.put("scm", "");
        // Both branches pass the same page, SPM_B, module, action and map; only the analytics
        // method differs.
        if (isClick) {
            GarbetoInvoker.analytics().track4Click(PAGE_NAME, SPM_B, module, action, properties);
        } else {
            GarbetoInvoker.analytics().track4Exposure(PAGE_NAME, SPM_B, module, action, properties);
        }
    }
}

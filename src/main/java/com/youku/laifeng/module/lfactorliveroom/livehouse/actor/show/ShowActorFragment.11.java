package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;

import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ActorLiveRoomEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.event.weex.WeexSocketNeedEvent;
import com.youku.laifeng.baselib.event.weex.WeexSocketOnlyOnceEvent;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.UserOtherPraiseModel;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.ParseUtils2;
import com.youku.laifeng.baselib.utils.weex.WeexHelper;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.mission.ActorMissionsView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.mvp.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.pk.bean.BattleReq;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkBattle;
import com.youku.laifeng.module.room.livehouse.pk.bean.SnowballModel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkDialogHelper;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkMainPanel;
import com.youku.laifeng.module.room.livehouse.pk.utils.BattleParser;
import com.youku.laifeng.module.room.livehouse.pk.utils.SnowballHelper;
import com.youku.laifeng.module.room.livehouse.viewer.praise.PraiseBitmapCache;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraiseAnimationView;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.PraiseBubble;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.ChatBox;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarLayoutShower;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarListener;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Actor-side show room screen. Greenrobot EventBus finds handlers by method name:
 * onEventMainThread runs on the UI thread and onEventBackgroundThread off it.
 */
@RequiresApi(api = 3)
public class ShowActorFragment extends LiveBaseFragment<ActorRoomPresenter> implements SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, BottomBarListener, WatcherView.WatcherNumChangeListener, WatcherView.WatcherViewListener {
    private ViewGroup contentContainer2;
    private ChatBox chatBox;
    private BottomBarLayoutShower bottomBar;
    private HiPraiseAnimationView praiseAnimationView;
    private FrameLayout pkContainer;
    private PkMainPanel pkMainPanel;
    private boolean bottomBarDefaultShown = true;
    private String playStreamId;
    private com.youku.laifeng.lib.gift.panel.GiftPanel giftPanel;
    /**
     * Created without a Looper, so it posts to the looper of the thread that builds the fragment.
     */
    private WeakHandler mHandler = new WeakHandler();
    private BigGiftEffectController mBigGiftEffectController;
    private ActorRoomInfo roomInfo;
    private String mRoomId;
    private boolean isInRoomLoaded = false;
    private SnowballHelper snowballHelper;
    private ActorMissionsView missionsView;
    private ActorLiveRoomEvents.OpenGiftPanel openGiftPanelEvent;
    private boolean isPk = false;

    public static class SenderInfo {
        public String faceUrl;
        public String effectID;
        public String name;
        public CharSequence userName;
        public String uid;
    }

    /**
     * Posts through mHandler so a caller on any thread can raise a toast on the handler's thread.
     */
    public void showToast(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getContext(), msg);
            }
        });
    }

    /**
     * A payload without "cd" reads as 0 and is treated as success. Any Exception is caught, so a
     * null or malformed payload is only logged.
     */
    public void onEventMainThread(PkSocketEvents.BattleMatchFailedEvent event) {
        String responseArgs = event.responseArgs;
        try {
            JSONObject response = new JSONObject(responseArgs);
            int code = response.optInt("cd");
            if (code != 0) {
                String errMsg = response.optString("m", "");
                ToastUtil.showToast(getContext(), errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleInvateEvent event) {
        String responseArgs = event.responseArgs;
        Log.d("battleReq.bd", "event.responseArgs = " + event.responseArgs);
        BattleReq battleReq = FastJsonTools.deserialize(responseArgs, BattleReq.class);
        PkDialogHelper.setRoomId(mRoomId);
        PkDialogHelper.showInviteDialog(getView(), 1, battleReq);
    }

    /**
     * A non-zero "cd" shows the server message. On success, a toast appears only when "r" is 2,
     * and it carries the remaining count from "tc".
     */
    public void onEventMainThread(PkSocketEvents.BattleInvateResponseEvent event) {
        String responseArgs = event.responseArgs;
        try {
            JSONObject response = new JSONObject(responseArgs);
            int code = response.optInt("cd");
            if (code != 0) {
                String errMsg = response.optString("m");
                ToastUtil.showToast(getContext(), errMsg);
            } else {
                int r = response.optInt("r");
                if (r == 2) {
                    String time = response.optString("tc");
                    ToastUtil.showToast(getContext(), "已拒绝匹配邀请(今日剩余" + time + "次),每天拒绝系统推荐超过三次,将影响您的推荐");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PkSocketEvents.BattletoFriendResponseEvent event) {
        String responseArgs = event.responseArgs;
        try {
            JSONObject response = new JSONObject(responseArgs);
            int code = response.optInt("cd");
            if (code != 0) {
                String errMsg = response.optString("m");
                ToastUtil.showToast(getContext(), errMsg);
            } else {
                int r = response.optInt("r");
                if (r == 2) {
                    String nickName = response.optString("nn");
                    ToastUtil.showToast(getContext(), "您拒绝了" + nickName + "的邀请,友谊的小船翻了~");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleFriendInvateResponseEvent event) {
        BattleReq battleReq = FastJsonTools.deserialize(event.responseArgs, BattleReq.class);
        PkDialogHelper.setRoomId(mRoomId);
        PkDialogHelper.showInviteDialog(getView(), 2, battleReq);
    }

    public void onEventMainThread(PkSocketEvents.BattleVsExitEvent event) {
        PkBattle pkBattle = BattleParser.parseBattle4Actor(event.responseArgs, PkBattle.class);
        // The toast is shown only when the exit came from the other side. Exits from this stream
        // id close the panel silently.
        if (!pkBattle.iuid.equals(playStreamId)) {
            ToastUtil.showToast(getContext(), "对方主动退出了疯斗,本次疯斗结束（主动退出将受到系统惩罚）");
        }
        // Both exit paths tear down the PK view first and then reset the gift layout margins for
        // the non-PK layout.
        hidePk();
        adjustGiftLayoutMargins(false);
    }

    public void onEventMainThread(PkSocketEvents.BattleCfExitEvent event) {
        PkBattle pkBattle = BattleParser.parseBattle4Actor(event.responseArgs, PkBattle.class);
        if (!pkBattle.iuid.equals(playStreamId)) {
            // When aq is at least bq, one penalty message is shown; otherwise the other one is.
            if (pkBattle.aq >= pkBattle.bq) {
                ToastUtil.showToast(getContext(), "对方主动结束了疯斗惩罚,系统对其进行了\"疯斗限制\"惩罚");
            } else {
                ToastUtil.showToast(getContext(), "对方主动结束了疯斗惩罚,你受到了\"疯斗限制\"惩罚");
            }
        }
        hidePk();
        adjustGiftLayoutMargins(false);
    }

    public void onEventMainThread(WeexSocketNeedEvent event) {
        String eventName = event.mEventName;
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (WeexHelper.containsEvent(eventName)) {
            // Keep-alive events stay registered after they run, so they can fire again on later
            // socket pushes.
            WeexHelper.getJsCallback(eventName).invokeAndKeepAlive(event.mResponseArgs);
        }
    }

    public void onEventMainThread(WeexSocketOnlyOnceEvent event) {
        String eventName = event.mEventName;
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (WeexHelper.containsSocketEvent(eventName)) {
            WeexHelper.getSocketJsCallback(eventName).invoke(event.mResponseArgs);
            // Running one once-event clears every registered once-event, not just this one.
            WeexHelper.clearSocketEvent();
        }
    }

    @Override
    public void onShouhuClick() {
        String shouhuUrl = UrlConfig.DOMAIN_WEEX + UrlConfig.WEEX_SUFFIX + "/weex/guardnew";
        String bundleKey = shouhuUrl.replace("pre-", "").replace("https", "http");
        String localWeex = WeexBundleManager.getInstance().getLocalUrl(bundleKey);
        Map<String, String> args = new HashMap<>();
        // With no local bundle, the remote URL opens in a webview. Otherwise the local weex bundle
        // opens, with the remote URL passed as "h5Url".
        if (Utils.isNull(localWeex)) {
            args.put("url", shouhuUrl + "?roomId=" + roomInfo.room.id + "&anchorId=" + roomInfo.anchor.id);
            args.put("isHideTitle", "true");
            args.put("isTransparentBackground", "true");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", args));
        } else {
            args.put("url", localWeex + "?roomId=" + roomInfo.room.id + "&anchorId=" + roomInfo.anchor.id);
            args.put("h5Url", shouhuUrl);
            args.put("isHideTitle", "true");
            args.put("isTransparentBackground", "true");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", args));
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleMatchTimeoutEvent event) {
        if (pkMainPanel == null) {
            return;
        }
        // Only a detached panel in state 201 moves to 303 and is shown. In every other case the
        // state drops back to 101.
        if (!pkMainPanel.isAdded() && pkMainPanel.getState() == 201) {
            pkMainPanel.setState(303);
            pkMainPanel.show(getFragmentManager());
        } else {
            pkMainPanel.setState(101);
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleFriendTimeoutEvent event) {
        if (pkMainPanel == null) {
            return;
        }
        // Same rule as the match timeout, but for friend invites: state 202 moves to 302.
        if (!pkMainPanel.isAdded() && pkMainPanel.getState() == 202) {
            pkMainPanel.setState(302);
            pkMainPanel.show(getFragmentManager());
        } else {
            pkMainPanel.setState(101);
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleInvateResultEvent event) {
        if (pkMainPanel == null) {
            return;
        }
        // When the panel is already added, the result is ignored and the state is reset to 101.
        // When it is detached, it is shown in state 301 only if "r" is 2 and the state is 202.
        if (!pkMainPanel.isAdded()) {
            PkBattle pkBattle = BattleParser.parseBattle4Actor(event.responseArgs, PkBattle.class);
            if (pkBattle.r == 2) {
                if (pkMainPanel != null && pkMainPanel.getState() == 202) {
                    pkMainPanel.setState(301);
                    pkMainPanel.show(getFragmentManager());
                }
            }
        } else {
            pkMainPanel.setState(101);
        }
    }

    public void onEventMainThread(PkSocketEvents.BattlePlaySnowballEvent event) {
        SnowballModel snowballModel = BattleParser.parseSnowball(event.responseArgs);
        if (null != snowballModel) {
            snowballHelper.addSnowball(snowballModel);
        }
    }

    public void onEventMainThread(CommonEvents.ShowAniEvent event) {
        // Non-gift animations play only while the data handler exists and is in the foreground.
        if (null == dataHandler || !dataHandler.isForeground()) return;
        mBigGiftEffectController.playNotGiftAnim(event.aniId);
    }

    /**
     * Runs off the UI thread. A null dataHandler does not block it, unlike the ShowAniEvent check.
     */
    public void onEventBackgroundThread(ImDownEvents.UserOtherPraiseResponseEvent event) {
        if (isInRoomLoaded) {
            return;
        }
        if (null != dataHandler && !dataHandler.isForeground()) {
            return;
        }
        UserOtherPraiseModel model = FastJsonTools.deserialize(event.args, UserOtherPraiseModel.class);
        // One bubble is added per combo count, and a missing model or body means no bubbles. For
        // example, c = 3 adds three bubbles.
        long comboCnt = (null != model && null != model.body) ? model.body.c : 0;
        for (int i = 0; i < comboCnt; i++) {
            praiseAnimationView.addBubble(new PraiseBubble(PraiseBitmapCache.getPraiseBitmap(false)));
        }
    }

    /**
     * Only records the flag. No view visibility changes here.
     */
    public void setWatcherVisible(boolean show) {
        this.bottomBarDefaultShown = show;
    }

    public void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
        chatBox.setVisibility(View.GONE);
    }

    public void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
        chatBox.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(ImDownEvents.ActorMissionFinishEvent event) {
        if (null == missionsView || TextUtils.isEmpty(event.responseArgs)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(event.responseArgs);
            jsonObject = jsonObject.optJSONObject("body");
            // "s" is the mission status and "at" the activity type, both read from "body". They
            // default to 0 when absent.
            int status = jsonObject.optInt("s");
            int activityType = jsonObject.optInt("at");
            missionsView.requestMissionStatus(status, activityType, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ImDownEvents.ActorWeightCardEvent event) {
        if (null == missionsView) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(event.responseArgs);
            // getJSONObject throws when "body" is absent, so such an event is only logged.
            jsonObject = jsonObject.getJSONObject("body");
            int expireTime = jsonObject.optInt("s");
            missionsView.requestExpireTime(expireTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ActorLiveRoomEvents.OpenGiftPanel openGiftPanelEvent) {
        // The event is kept even when it is not a mission event, so later code can read it.
        this.openGiftPanelEvent = openGiftPanelEvent;
        if (openGiftPanelEvent.isMission) {
            openMissionGift(openGiftPanelEvent.giftId);
        }
    }

    private void openMissionGift(String giftId) {
        // The gift panel is built lazily on the first mission-gift request.
        if (giftPanel == null) {
            initGiftPanel();
        }
        giftPanel.showWithGift(ParseUtils2.parse2Long(giftId));
    }

    public void onEventMainThread(GiftPanelEvents.GiftPanelShowEvent event) {
        if (!event.isShow) {
            // Hiding the gift panel restores the chat box, PK container and bottom bar, and
            // re-centres contentContainer2.
            boolean isPK = isPk(buildMicInfoList(roomInfo));
            // The chat box is resized and shown only when room info with a room is available.
            if (chatBox != null && roomInfo != null && roomInfo.room != null) {
                chatBox.resizeForLayout(roomInfo.room.horizontalScreen, isPK);
                chatBox.setVisibility(View.VISIBLE);
            }
            pkContainer.setVisibility(View.VISIBLE);
            if (bottomBar != null) {
                bottomBar.showBar();
            }
            // Layout params are changed in place and then set back, so the view re-lays out.
            RelativeLayout.LayoutParams pkContainerLayoutParams2 = (RelativeLayout.LayoutParams) contentContainer2.getLayoutParams();
            pkContainerLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            pkContainerLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentContainer2.setLayoutParams(pkContainerLayoutParams2);
        } else {
            if (chatBox != null) {
                // INVISIBLE rather than GONE keeps the space these views take while the gift panel
                // is open.
                chatBox.setVisibility(View.INVISIBLE);
            }
            pkContainer.setVisibility(View.INVISIBLE);
            if (bottomBar != null) {
                bottomBar.hideBar();
            }
            RelativeLayout.LayoutParams pkContainerLayoutParams2 = (RelativeLayout.LayoutParams) contentContainer2.getLayoutParams();
            // A subject of 0 removes the vertical-centre rule, and horizontal centring stays in
            // place.
            pkContainerLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            pkContainerLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentContainer2.setLayoutParams(pkContainerLayoutParams2);
        }
    }
}

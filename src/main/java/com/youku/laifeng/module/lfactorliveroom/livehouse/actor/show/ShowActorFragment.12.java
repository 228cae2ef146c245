package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.IMAddressEvent;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.gift.redpacket.activity.SendRedPacketActivityV3;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.lib.gift.show.GiftBoxViewController;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.mission.ActorMissionsView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.mvp.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkMsg;
import com.youku.laifeng.module.room.livehouse.pk.dialog.RushForTreasurePanel;
import com.youku.laifeng.module.room.livehouse.pk.utils.MsgHelper;
import com.youku.laifeng.module.room.livehouse.pk.utils.RushTreasureHelper;
import com.youku.laifeng.module.room.livehouse.pk.utils.SnowballHelper;
import com.youku.laifeng.module.room.livehouse.pk.view.PKBarForActor;
import com.youku.laifeng.module.room.livehouse.utils.MissionRedPointConfig;
import com.youku.laifeng.module.room.livehouse.viewer.show.ShowViewerFragment;
import com.youku.laifeng.module.roomwidgets.common.event.BattleEvents;
import com.youku.laifeng.module.roomwidgets.common.helper.ShopUrlHelper;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.ChatBox;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarLayoutShower;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarListener;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.ShowMoreDialogFragment;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the actor's live-room overlays. The onEventMainThread methods are EventBus callbacks that
 * greenrobot delivers on the main thread, so they may touch views directly.
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class ShowActorFragment extends LiveBaseFragment<ActorRoomPresenter> implements SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, BottomBarListener, WatcherView.WatcherNumChangeListener, WatcherView.WatcherViewListener {

    /**
     * When this is set and supports a method's id, that method forwards its arguments to it and
     * returns without running its own body. Every method here starts with that check.
     */
    private static transient IpChange $ipChange;

    private GiftBoxViewController giftShowController;
    private RelativeLayout mShowGiftLayout;
    private LuckeyMoneyPacketHelperV2 luckyMoneyHelper;
    private ChatBox chatBox;
    private BottomBarLayoutShower bottomBar;
    private ShowMoreDialogFragment moreDialog;
    private ActorMissionsView missionsView;
    /**
     * 清屏提示
     */
    private TextView clearScreenHint;
    private boolean mIsClearScreen;
    /**
     * 大礼物特效
     */
    private BigGiftEffectController mBigGiftEffectController;
    private String mRoomId;
    private PKBarForActor pkBar;
    private SnowballHelper snowballHelper;
    private RushTreasureHelper rushTreasureHelper;
    private RushForTreasurePanel mRushForTreasurePanel;

    private FrameAnimatorView mNotGiftAnimatorView;
    private FrameAnimatorView mSnowballLeftView;
    private FrameAnimatorView mSnowballRightView;
    private FrameAnimatorView mTreasureBoxView;
    private FrameAnimatorView mDelayTimeView;
    private FrameAnimatorView countTimeView;
    private FrameAnimatorView bottomAnimView;

    private MsgHelper msgHelper;

    public static class SenderInfo {
        public String name;
        public String uid;
        public String faceUrl;
        public CharSequence userName;
        public String effectID;
    }

    private ActorRoomInfo roomInfo;

    /**
     * Time of the last red-packet launch in milliseconds. Starting at 0 lets the first click pass
     * the one-second gate.
     */
    private long lastClickTime = 0;
    /**
     * -1 means the value has not been read from luckyMoneyHelper yet.
     */
    private long lastNotifyTime = -1;

    /**
     * Opens the anchor task page. Any task switch other than "1" opens the fixed page, as weex
     * when a weex url exists and as a webview otherwise. "1" opens the url held by missionsView.
     * Both paths append roomId and the current user id.
     */
    private void openAnchorTask() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11611")) {
            $ipChange.ipc$dispatch("11611", new Object[]{this});
            return;
        }
        // getTaskSwitch() must not return null here, since equals is called on it.
        if (!MissionRedPointConfig.getInstance().getTaskSwitch().equals("1")) {
            String url = "http://market.m.shop.example/app/live-platform/live-rax-page/pages/anchorTask".replace("pre-","").replace("https", "http");
            String weexUrl = WeexBundleManager.getInstance().getWeexUrl(url);
            Map<String, String> dataMap = new HashMap<>();
            // With no weex url the page opens as a webview, so no h5Url fallback is sent.
            if (Utils.isNull(weexUrl)) {
                dataMap.put("url", "http://market.m.shop.example/app/live-platform/live-rax-page/pages/anchorTask" + "?roomId=" + mRoomId + "&anchorId=" + UserInfo.getInstance().getUserID());
                dataMap.put("isHideTitle", "true");
                dataMap.put("isTransparentBackground", "true");
                dataMap.put("transitionType", "alpha");
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview",
                        dataMap));
            } else {
                // The weex route also carries h5Url, a webview url for the same page.
                dataMap.put("url", weexUrl + "?roomId=" + mRoomId + "&anchorId=" + UserInfo.getInstance().getUserID());
                dataMap.put("h5Url", "http://market.m.shop.example/app/live-platform/live-rax-page/pages/anchorTask" + "?roomId=" + mRoomId + "&anchorId=" + UserInfo.getInstance().getUserID());
                dataMap.put("isHideTitle", "true");
                dataMap.put("isTransparentBackground", "true");
                dataMap.put("transitionType", "alpha");
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex",
                        dataMap));
            }
            return;
        }
        // With no missionsView, nothing opens and no toast is shown.
        if (missionsView != null) {
            String url = missionsView.getWeexUrl();
            // An empty url gets a toast and opens nothing.
            if (TextUtils.isEmpty(url)){
                ToastUtil.showCenterToast(getContext(), "请求失败请稍后重试！");
                return;
            }
            String urlFinal = url + "?roomId=" + mRoomId + "&anchorId=" + UserInfo.getInstance().getUserID();
            Map<String, String> dataMapFinal = new HashMap<>();
            dataMapFinal.put("url", urlFinal);
            dataMapFinal.put("isHideTitle", "true");
            dataMapFinal.put("isTransparentBackground", "true");
            dataMapFinal.put("transitionType", "alpha");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://" +
                    "weex", dataMapFinal));
        }
    }

    public void onEventMainThread(final ImEvents.SocketIMRequestEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11612")) {
            $ipChange.ipc$dispatch("11612", new Object[]{this, event});
            return;
        }
        // Every result other than IM_ADDRESS_FAIL is reported under code 1002.
        if (event.event == IMAddressEvent.IM_ADDRESS_FAIL) {
            Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1001", "socket地址请求失败");
        } else {
            Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1002", "socket地址请求返回值异常");
        }
    }

    /**
     * Stops the running effects before hiding the gift layer and bottom bar. clearShowGone does
     * not change what happens, and mIsClearScreen is always set to true.
     */
    private void setClearScreen(boolean clearShowGone) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11613")) {
            $ipChange.ipc$dispatch("11613", new Object[]{this, clearShowGone});
            return;
        }
        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.clearShowMessage();
        }
        if (giftShowController != null) {
            //清除屏幕时，跑马灯也需要停止
            giftShowController.doBroadcastStop();
        }
        mIsClearScreen = true;
        if (luckyMoneyHelper != null){
            luckyMoneyHelper.onStop();
        }
        // mShowGiftLayout, chatBox, bottomBar and clearScreenHint must already be set, because
        // they are used without null checks.
        mShowGiftLayout.setVisibility(View.GONE);
        if (moreDialog != null){
            // Allows state loss, so the dialog can still be dismissed after the fragment state has
            // been saved.
            moreDialog.dismissAllowingStateLoss();
        }
        chatBox.setAplus(true);
        bottomBar.setVisibility(View.INVISIBLE);
        clearScreenHint.setVisibility(View.VISIBLE);
    }


    /**
     * Launches the red packet screen at most once per second. Clicks within 1000 ms of the last
     * launch are dropped.
     */
    private void openRedPacket() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11614")) {
            $ipChange.ipc$dispatch("11614", new Object[]{this});
            return;
        }
        int y = UIUtil.getScreenHeight(getActivity());
        // pc is read from the helper only once. If the helper is still null, -1 is passed on and
        // reading is tried again on the next click.
        if (lastNotifyTime < 0){
            if (luckyMoneyHelper != null){
                lastNotifyTime = luckyMoneyHelper.getPc();
            }
        }
        long nowTimeStamp = System.currentTimeMillis();
        LogUtil.d("ShowActorFragment", "pc = " + lastNotifyTime);
        if(nowTimeStamp - lastClickTime > 1000) {
            // The vertical position is half the screen height plus 210, so a 1920 px screen gives
            // 1170. roomInfo.room must be set.
            SendRedPacketActivityV3.launch(getContext(), y/2 + 210, lastNotifyTime, roomInfo.room.type);
            lastClickTime = nowTimeStamp;
        }
    }

    /**
     * Keeps one panel instance and shows it only when it is not already added. The tracking event
     * is sent on every call, including when the panel is already showing. Any exception is caught
     * and printed, and nothing is shown for a missing or finishing activity.
     */
    public void onEventMainThread(BattleEvents.TreasurePanelEvent event){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11615")) {
            $ipChange.ipc$dispatch("11615", new Object[]{this, event});
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()){
            try {
                if (mRushForTreasurePanel == null){
                    mRushForTreasurePanel = RushForTreasurePanel.newInstance();
                }
                if (!mRushForTreasurePanel.isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("actorId", roomInfo.anchor.id);
                    bundle.putLong("copper", event.openCopperValue);
                    bundle.putLong("sliver", event.openSliverValue);
                    bundle.putLong("gold", event.openGoldValue);
                    // Coins are pkValue times 100, so a pkValue of 5 gives 500.
                    bundle.putLong("coins", event.pkValue * 100);
                    bundle.putInt("type", event.type);
                    bundle.putString("roomid", "" + roomInfo.room.id);
                    bundle.putString("screenid", "" + roomInfo.room.screenId);
                    bundle.putString("spm", "");
                    bundle.putString("guid", ShopUrlHelper.getGUID(getContext()));
                    bundle.putBoolean("hideBottom", true);
                    mRushForTreasurePanel.setArguments(bundle);
                    // Rank data is handed to the panel after its arguments are set and before it
                    // is shown.
                    rushTreasureHelper.getRankData(mRushForTreasurePanel, event.leftRankList, event.rightRankList);

                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    mRushForTreasurePanel.show(fm, "RushForTreasurePanel");
                }

                UTEntity utEntity = UTPageLiveRoom.getInstance().getCrazyBoxEntity(2101, ShowViewerFragment.getFinalUTArgs("" + roomInfo.room.id, "" + roomInfo.room.screenId, "box", ShopUrlHelper.getGUID(getContext())));
                ServiceLocator.getService(IUTService.class).send(utEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(PkSocketEvents.FirstBloodEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11617")) {
            $ipChange.ipc$dispatch("11617", new Object[]{this, event});
            return;
        }
        LogUtil.i("ShowActorFragment", "PK通知首杀" + event.responseArgs);
        // Drops the event when msgHelper is null or the payload is missing.
        if (msgHelper == null || event.responseArgs == null)
            return;
        PkMsg msg = (PkMsg) FastJsonTools.deserialize(event.responseArgs, PkMsg.class);
        addPkMessage(msg);

    }

    public void onEventMainThread(PkSocketEvents.UseStinkyEggEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11619")) {
            $ipChange.ipc$dispatch("11619", new Object[]{this, event});
            return;
        }
        if (snowballHelper == null || event.responseArgs == null)
            return;
        PkMsg msg = (PkMsg) FastJsonTools.deserialize(event.responseArgs, PkMsg.class);
        // The gift id in the payload is replaced with a fixed value before the message reaches
        // snowballHelper.
        msg.setGiftId("7901");
        snowballHelper.addStinkyEgg(msg);
        LogUtil.i("ShowActorFragment", "PK通知臭鸡蛋" + event.responseArgs);
    }

    public void onEventMainThread(PkSocketEvents.UseDelayerEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11621")) {
            $ipChange.ipc$dispatch("11621", new Object[]{this, event});
            return;
        }
        if (msgHelper == null || event.responseArgs == null)
            return;
        // mBigGiftEffectController and pkBar must be set here, because only msgHelper is checked.
        PkMsg msg = (PkMsg) FastJsonTools.deserialize(event.responseArgs, PkMsg.class);
        // When open is set, this plays the delay animation, posts the message and adds msg.time to
        // the PK bar. When it is not set, only the running delay animation is stopped.
        if (msg.open) {
            mBigGiftEffectController.playNotGiftAnim(mDelayTimeView, "7905");
            addPkMessage(msg);
            pkBar.increaseTime(msg.time);
            // Runs after the animation has been started in the same call.
            mBigGiftEffectController.removeFrameAnimatorView();

            LogUtil.i("ShowActorFragment", "PK通知延时道具" + event.responseArgs);
        } else {
            stopDelayTimeView();
        }
    }

    public void stopDelayTimeView(){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11622")) {
            $ipChange.ipc$dispatch("11622", new Object[]{this});
            return;
        }
        if (mDelayTimeView != null){
            mDelayTimeView.stopAnim();
        }
    }

    public void onEventMainThread(PkSocketEvents.UseSmokeBombEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11624")) {
            $ipChange.ipc$dispatch("11624", new Object[]{this, event});
            return;
        }
        if (msgHelper == null || event.responseArgs == null)
            return;
        PkMsg msg = (PkMsg) FastJsonTools.deserialize(event.responseArgs, PkMsg.class);
        // When open is set, the smoke animation starts on the PK bar. When it is not set, the
        // animation stops.
        if (msg.open) {
            pkBar.startSmokeBomAnim();
            addPkMessage(msg);

            LogUtil.i("ShowActorFragment", "PK通知烟雾弹" + event.responseArgs);
        }else{
            pkBar.stopSmokeBomAnim();

            LogUtil.i("ShowActorFragment", "PK通知烟雾弹  结束");
        }
    }

    public void onEventMainThread(BattleEvents.BoxOpenAnimEvent event){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11626")) {
            $ipChange.ipc$dispatch("11626", new Object[]{this, event});
            return;
        }
        // The listener is replaced on every event. It hides the bar's box while the animation runs
        // and shows it again when the animation ends.
        if (mTreasureBoxView != null && pkBar != null){
            mTreasureBoxView.setOnFrameAnimViewListener(new FrameAnimatorView.FrameAnimViewListener() {
                private static transient IpChange $ipChange;

                @Override
                public void OnStart() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11236")) {
                        $ipChange.ipc$dispatch("11236", new Object[]{this});
                        return;
                    }
                    pkBar.setBoxHideOnAnimStart();
                }

                @Override
                public void OnEnd() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11239")) {
                        $ipChange.ipc$dispatch("11239", new Object[]{this});
                        return;
                    }
                    pkBar.setBoxShowOnAnimEnd();
                }
            });
            mBigGiftEffectController.playNotGiftAnim(mTreasureBoxView, event.giftId);

            LogUtil.i("ShowActorFragment", "PK通知：宝箱解锁" + event.giftId);
        }
    }

    public void onEventMainThread(BattleEvents.BattleResultEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11627")) {
            $ipChange.ipc$dispatch("11627", new Object[]{this, event});
            return;
        }
        if (event != null) {
            // pkState 1 and 2 have their own animations. Every other value, including 0, plays the
            // third.
            if (event.pkState == 1){
                mBigGiftEffectController.playNotGiftAnim("1176");
            } else if (event.pkState == 2){
                mBigGiftEffectController.playNotGiftAnim("1177");
            } else {
                mBigGiftEffectController.playNotGiftAnim("1178");
            }
        }
    }

    public void onEventMainThread(BattleEvents.ViewAnimEvent event){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11628")) {
            $ipChange.ipc$dispatch("11628", new Object[]{this, event});
            return;
        }
        mBigGiftEffectController.playNotGiftAnim(countTimeView, event.giftId);
    }

    /**
     * Sizes the PK animation views from the screen width, assuming a 16:9 player with two
     * half-width videos side by side. Take a 1080 px width at 3x density: height = 540*16/9 + 60 =
     * 1020, offset = 180, TopMargin = 285, and the not-gift view is 840 px tall starting at y 285.
     */
    private void initPkAboutParams() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11629")) {
            $ipChange.ipc$dispatch("11629", new Object[]{this});
            return;
        }
        int width = UIUtil.getScreenWidth(getContext());
        // width/2 is integer division, done before the float multiply. Odd widths lose half a
        // pixel, so 1081 behaves like 1080.
        int height = (int) (width/2*16f/9) + UIUtil.dip2px(20); //假定屏幕是16:9
        int offset = UIUtil.dip2px(60);
        pkBar.setPlayerHeight(height);
        int TopMargin = UIUtil.dip2px(95);
        RelativeLayout.LayoutParams notGiftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height-offset);
        notGiftParams.setMargins(0,TopMargin,0,0);
        // Each snowball view covers one half of the width. It is 20dp taller and starts 20dp
        // higher than the not-gift area, so with the numbers above it is 900 px tall starting at y
        // 225.
        RelativeLayout.LayoutParams snowballLeftParams = new RelativeLayout.LayoutParams(width/2, height-offset+UIUtil.dip2px(20));
        snowballLeftParams.setMargins(0, TopMargin-UIUtil.dip2px(20),0,0);
        RelativeLayout.LayoutParams snowballRightParams = new RelativeLayout.LayoutParams(width/2, height-offset+UIUtil.dip2px(20));
        snowballRightParams.setMargins(width/2, TopMargin-UIUtil.dip2px(20),0,0);
        RelativeLayout.LayoutParams treasureBoxParams = new RelativeLayout.LayoutParams(UIUtil.dip2px(110), UIUtil.dip2px(110));
        treasureBoxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Places the 110dp box 44dp above the bottom of the animation area, which gives 285 + 840
        // - 132 = 993 in the example.
        treasureBoxParams.setMargins(0, TopMargin+height-offset-UIUtil.dip2px(44),0,0);
        RelativeLayout.LayoutParams delayTimeParams = new RelativeLayout.LayoutParams(UIUtil.dip2px(140), UIUtil.dip2px(140));
        delayTimeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Centers the 140dp view on the middle of the area: 285 + 420 - 210 = 495.
        delayTimeParams.setMargins(0, TopMargin+(height-offset)/2-UIUtil.dip2px(70),0,0);
        RelativeLayout.LayoutParams countTimeParams = new RelativeLayout.LayoutParams(UIUtil.dip2px(100), UIUtil.dip2px(100));
        countTimeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Centers the 100dp view the same way: 285 + 420 - 150 = 555.
        countTimeParams.setMargins(0, TopMargin+(height-offset)/2-UIUtil.dip2px(50),0,0);
        RelativeLayout.LayoutParams bottomAnimParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(180));
        // 140dp above the middle, which gives 285 in the example, the same top as the not-gift
        // view.
        bottomAnimParams.setMargins(0, TopMargin+(height-offset)/2-UIUtil.dip2px(140),0,0);
        mNotGiftAnimatorView.setLayoutParams(notGiftParams);
        mSnowballLeftView.setLayoutParams(snowballLeftParams);
        mSnowballRightView.setLayoutParams(snowballRightParams);
        mTreasureBoxView.setLayoutParams(treasureBoxParams);
        mDelayTimeView.setLayoutParams(delayTimeParams);
        countTimeView.setLayoutParams(countTimeParams);
        bottomAnimView.setLayoutParams(bottomAnimParams);
    }

    public void onEventMainThread(BattleEvents.CountdownTipEvent event){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11631")) {
            $ipChange.ipc$dispatch("11631", new Object[]{this, event});
            return;
        }
        mBigGiftEffectController.playNotGiftAnim(event.aniId);
    }

    public void onEventMainThread(BattleEvents.ViewAnimationEvent event){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11632")) {
            $ipChange.ipc$dispatch("11632", new Object[]{this, event});
            return;
        }
        mBigGiftEffectController.playNotGiftAnim(event.view, event.aniId);
    }

    public void onEventMainThread(BattleEvents.AnimationStartEvent event){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11633")) {
            $ipChange.ipc$dispatch("11633", new Object[]{this, event});
            return;
        }
        // The box view is passed on only when the panel has been created at least once.
        if (mRushForTreasurePanel != null){
            mBigGiftEffectController.setTreasureBoxState(mRushForTreasurePanel.getBoxView());
        }
        mBigGiftEffectController.playWebPAnim(event.view, event.aniId);
    }
}

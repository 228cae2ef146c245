package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.animation.view.ViewAnimHelper;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.net.api.BattleApi;
import com.youku.laifeng.baselib.net.model.BaseCommentModel;
import com.youku.laifeng.baselib.net.state.RoomStateChecker;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.RoomKickOutMessageNewV30;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.gift.panel.GiftPanel;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.module.lfactorliveroom.livehouse.mvp.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.constants.LFLiveType;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ActorEditBoxView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.LFActorRecordTimerView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.LFStickerView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.service.LFFloatingMenuService;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.pk.dialog.MyGainsBottomSheetDialogFragment;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkMainPanel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkNoticeDialog;
import com.youku.laifeng.module.room.livehouse.pk.view.PKBarForActor;
import com.youku.laifeng.module.room.livehouse.viewer.stat.ShareStatReporter;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.UserRoleBean;
import com.youku.laifeng.module.roomwidgets.showlive.ad.AdBannerView;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarLayoutShower;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarListener;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.PkButton;
import com.youku.laifeng.module.roomwidgets.showlive.end.SopCastInfoForActorView;
import com.youku.laifeng.module.roomwidgets.showlive.end.model.SopCastInfo;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;
import com.youku.laifeng.usercard.live.portrait.data.NewUserCardUserInfo;
import com.youku.laifeng.usercard.live.portrait.util.UserCardOperateUtil;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Anchor-side room fragment. It handles EventBus events through onEventMainThread methods, which
 * run on the main thread.
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class ShowActorFragment extends LiveBaseFragment<ActorRoomPresenter>
        implements SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, BottomBarListener,
        WatcherView.WatcherNumChangeListener, WatcherView.WatcherViewListener {
    /**
     * 软键盘是否已经打开
     **/
    private boolean isInRoomLoaded = false;
    private boolean isMuted = false;
    /**
     * 主播打开房间的时间
     **/
    private long createdTime = System.currentTimeMillis();
    /**
     * 主播关闭房间的时间
     **/
    private long lastPunishTime = 0;
    private BeanUserInfo mUserInfo;
    private ActorEditBoxView editBoxView;
    /**
     * 底部栏
     **/
    private BottomBarLayoutShower bottomBar;
    private WatcherView watcherView;
    private ViewPropertyAnimator viewAnimator;
    private GiftPanel giftPanel;
    private LFDialog dialog;
    private FrameLayout bottomContainer;
    private LuckeyMoneyPacketHelperV2 luckyMoneyHelper;
    private AdBannerView adBannerView;
    private String mRoomId;
    private ActorRoomInfo roomInfo;
    private boolean hasEnteredRoom;
    /**
     * 主播pk主状态信息面板
     **/
    private PkMainPanel pkMainPanel;
    /**
     * 主播pk进度条
     **/
    private PKBarForActor pkBar;
    /**
     * PK后收益面板
     */
    private MyGainsBottomSheetDialogFragment myGainsDialog;

    private boolean isPk = false;
    private SopCastInfoForActorView sopCastInfoView;
    private LFActorRecordTimerView recordTimerView;
    private LFStickerView stickerView;
    private LFFloatingMenuService floatingMenuService;
    /**
     * Checked and cleared in stopLive before headsetReceiver is unregistered from the application
     * context.
     */
    private Boolean pendingFlag = false;

    public void onEventMainThread(PkEvents.GradeBtnClickEvent event) {
        if (pkMainPanel != null) {
            pkMainPanel.dismiss();
        }
        try {
            // The progress dialog is closed when BattleGainsEvent or CommonResultEvent arrives,
            // whichever path answers.
            WaitingProgressDialog.show(getActivity(), "请稍后...", false, true);
            if (RoomStateChecker.isHttpEnabled()) {
                BattleApi.requestGains(mRoomId, null);
            } else {
                JSONObject upObject = new JSONObject();
                // The same sid is placed in the payload and used to route the upstream message.
                String sid = SocketIOClient.getInstance().getSid("battle");
                upObject.put("_sid", sid);
                upObject.put("t", 21);
                SocketIOClient.getInstance().sendUp(sid, "battle", upObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到PK收益数据，显示收益面板
     **/
    public void onEventMainThread(PkSocketEvents.BattleGainsEvent event) {
        WaitingProgressDialog.close();
        String responseArgs = event.responseArgs;
        // One dialog instance is reused. Each response replaces its arguments, and it is only
        // shown when not already added.
        if (myGainsDialog == null) myGainsDialog = MyGainsBottomSheetDialogFragment.newInstance();
        Bundle b = new Bundle();
        b.putString("args", responseArgs);
        myGainsDialog.setArguments(b);

        if (!myGainsDialog.isAdded()) {
            FragmentManager fragmentManager = getFragmentManager();
            // Without a FragmentManager the fragment is detached and the gains data is dropped.
            if (fragmentManager != null)
                myGainsDialog.show(fragmentManager, "MyGainsBottomSheetDialogFragment");
        }
    }


    /**
     * pk对战记录点击事件
     **/
    public void onEventMainThread(PkEvents.RecordBtnClickEvent event) {
        if (pkMainPanel != null) pkMainPanel.dismiss();
        showPkRecordPanel();
    }

    /**
     * pk对战说明点击事件
     **/
    public void onEventMainThread(PkEvents.NoticeBtnClickEvent event) {
        if (pkMainPanel != null) pkMainPanel.dismiss();
        PkNoticeDialog dialog = new PkNoticeDialog(getContext());
        // The battle request is sent again after the notice closes, which brings the PK flow back
        // up.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sendBattleRequest();
            }
        });
        dialog.show();
    }

    public void onEventMainThread(PkEvents.ShowPkMainPanelEvent event) {
        sendBattleRequest();
    }

    /**
     * 点击pk按钮事件
     **/
    public void onEventMainThread(PkButton.PkBattleClickEvent event) {
        WaitingProgressDialog.show(getActivity(), "请稍后", true, true);
        sendBattleRequest();
    }

    public void onEventMainThread(PkButton.PkLoadingClickEvent event) {
        sendBattleRequest();
    }

    public void onEventMainThread(BaseCommentModel.CommonResultEvent event) {
        WaitingProgressDialog.close();
    }

    private void stopLive() {
        // sop结束界面已经显示，就不再处理直播退出的工作
        if (isSopCastInfoShowing()) {
            return;
        }
        leaveImRoom();

        //关闭礼物面板并释放礼物资源
        if (giftPanel != null) {
            giftPanel.dismiss();
            giftPanel.releaseAll();
        }
        if (dataHandler != null) ((ActorRoomPresenter) dataHandler).isLiveStopped = true;
        //如果是录屏直播，则关闭浮窗
        if (dataHandler != null && ((ActorRoomPresenter) dataHandler).liveType == LFLiveType.LIVE_TYPE_SCREEN_RECORD) {
            // Unbind only while a service reference is held, then drop it so a later pass does not
            // unbind again. The service is stopped either way.
            if (floatingMenuService != null) {
                LFFloatingMenuService.unbind(getContext(), floatingServiceConnection);
                floatingMenuService = null;
            }
            LFFloatingMenuService.stop(getContext());
            toggleFloatingVideo(false);

            recordTimerView.stopTiming();
            // The flag is cleared before unregistering, so the receiver is taken off the
            // application context at most once per true value. Unregistering a receiver that is
            // not registered throws IllegalArgumentException.
            if (pendingFlag) {
                pendingFlag = false;
                getContext().getApplicationContext().unregisterReceiver(headsetReceiver);
            }
        }
        removeSticker();
        hideGiftTips();
        //记录下主播内容播放时长
        lastPunishTime = System.currentTimeMillis();
        // Capture the duration before both timestamps are reset below. createdTime is set when the
        // fragment is built, so a start at 1,000,000 ms and a stop at 1,125,500 ms give 125,500
        // ms.
        long actorLiveTimeLength = lastPunishTime - createdTime;
        //清空打开与结束房间的时间戳
        createdTime = lastPunishTime = 0;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        //如果在评论房间的页面还没有消失，就提前关闭之。
        if (isInRoomLoaded) UIUtil.hideSoftInputBox(getActivity());

        if (luckyMoneyHelper != null) {
            luckyMoneyHelper.release();
            luckyMoneyHelper = null;
        }

        isMuted = true;
        EventBus.getDefault().post(new ViewerLiveEvents.StopSopCastEvent());
        setInterceptEnabled(true);
        releaseGiftAnimations();

        ((ActorRoomPresenter) dataHandler).stopPublishing();
        ((ActorRoomPresenter) dataHandler).releasePublishing();

        // The counters are copied from watcherView here, before clearWatcherForActor runs below,
        // so this must stay ahead of that call.
        SopCastInfo sopCastInfo = new SopCastInfo();
        sopCastInfo.roomId = String.valueOf(mRoomId);
        // mUserInfo and sopCastInfoView are dereferenced without checks and must be set by this
        // point.
        sopCastInfo.anchor.nickName = mUserInfo.getNickName();
        sopCastInfo.anchor.faceUrl = mUserInfo.getFaceUrl();
        // Integer division truncates to whole seconds, so 125,500 ms is reported as 125.
        sopCastInfo.stat.time = actorLiveTimeLength / 1000;
        sopCastInfo.anchor.id = NumberUtil.parse2Long(mUserInfo.getId());
        if (watcherView != null) {
            sopCastInfo.stat.uv = watcherView.mOnlineNumber;
            sopCastInfo.stat.coinNum = watcherView.mHotNumber;
            sopCastInfo.stat.popularNum = watcherView.mPopularityNum;
        }
        if (luckyMoneyHelper != null) {
            luckyMoneyHelper.onStop();
        }
        if (watcherView != null) {
            watcherView.clearWatcherForActor();
        }
        sopCastInfoView.showInfo(getActivity(), sopCastInfo);
        hidePk();
        sopCastInfoView.setOnBtnContinueClickListener(new SopCastInfoForActorView.OnContinueClickListener() {
        });
    }


    /**
     * 删除当前贴纸信息
     */
    private void removeSticker() {
        if (stickerView != null) {
            stickerView.removeSelf();
            stickerView = null;
        }
    }

    /**
     * 主播直播隐藏主播头像:上移
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    private void hideWatcherView() {
        // Only starts from translation 0, so repeated keyboard-show callbacks do not restart the
        // slide.
        if (ViewAnimHelper.getTranslationY(watcherView) != 0) return;
        viewAnimator = watcherView.animate()
                .translationY(-watcherView.getHeight())
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        if (UIUtil.isVisiable(adBannerView)) {
            adBannerView.hide();
        }

        if (UIUtil.isVisiable(pkBar)) {
            pkBar.moveUp();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    private void showWatcherView() {
        // Only starts from the fully hidden position. With a height of 120 that is exactly -120.0,
        // so a view caught mid-animation is left where it is.
        if (ViewAnimHelper.getTranslationY(watcherView) != Float.valueOf(-watcherView.getHeight()))
            return;
        viewAnimator = watcherView.animate()
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        if (!UIUtil.isVisiable(adBannerView))
            adBannerView.show();
        // The delay matches the 300 ms animation, so the layout is requested once the view has
        // settled.
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                watcherView.requestLayout();
            }
        }, 300);

        // The PK bar moves back down only during PK, while hiding moves it up whenever it is
        // visible.
        if (isPk) {
            pkBar.moveDown();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void onSoftKeyBoardShow(int keyboardHeight) {
        // Keyboard callbacks can arrive while the fragment is not attached, so views are only
        // touched when it is added.
        if (isAdded() && !isDetached()) {
            isInRoomLoaded = true;
            bottomBar.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.GONE);
            hideWatcherView();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void onSoftKeyBoardHide(int keyboardHeight) {
        if (isAdded() && !isDetached()) {
            UIUtil.getStatusBarHeight(getContext());
            isInRoomLoaded = false;
            bottomBar.setVisibility(View.VISIBLE);
            // While the expression panel is open it takes the keyboard's place, so the edit box
            // stays up and the watcher stays hidden.
            if (!editBoxView.isVisiableForExpression()) {
                editBoxView.setVisibility(View.INVISIBLE);
                bottomContainer.setVisibility(View.VISIBLE);
                showWatcherView();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    public void onEventMainThread(SopCastLiveEvents.SopCastViewClickEvent event) {
        if (isInRoomLoaded) {
            UIUtil.hideSoftInputBox(getActivity());
        } else {
            // The container is hidden first and the hide callback is then called by hand, because
            // no keyboard event follows. If the order is reversed, the check in onSoftKeyBoardHide
            // still sees the panel and keeps the layout.
            if (editBoxView.isVisiableForExpression()) {
                editBoxView.hideExpressionContainer();
                onSoftKeyBoardHide(0);
            }
        }
    }

    /**
     * 用户进入房间通知
     */
    public void onEventMainThread(ImDownEvents.EnterRoomEvent enterRoomEvent) {
        // Set once. Later enter-room events leave it true.
        if (!hasEnteredRoom) {
            hasEnteredRoom = true;
        }
    }

    /**
     * 礼物盒子点击头像
     */
    public void onEventMainThread(ViewerLiveEvents.ClickGiftBoxViewAvatar event) {
        // roomInfo and its room and anchor must be set before this event arrives.
        NewUserCardActivity.launch(getContext(), roomInfo.room.id, roomInfo.anchor.id, roomInfo.room.type,
                NumberUtil.parse2Long(event.userId), "", roomInfo.room.screenId);
    }

    /***
     * 评论中@某个人
     ***/
    public void onEventMainThread(ViewerLiveEvents.AtUserEvent event) {
        // The edit box click is posted first, then its text is replaced, not appended, with "@"
        // and the name.
        EventBus.getDefault().post(new ViewerLiveEvents.EditBoxClickEvent());
        if (editBoxView != null) {
            editBoxView.setEditText("@" + event.strUserName);
        }
    }

    public void onEventMainThread(ImUpDownEvents.NewUserCardPeopleXiuLiveEvent event) {
        handleUserCardResponse(event.isTimeOut, event.responseArgs);
    }

    private void handleUserCardResponse(boolean isTimeout, String args) {
        // The response is ignored unless the card was requested by long press.
        if (!UserRoleBean.getInstance().isLongPress())
            return;
        if (isTimeout) {
            Toast.makeText(getActivity(), "数据超时了,请稍候重试", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject upObject;
        try {
            upObject = new JSONObject(args);
            JSONObject bodyObject = upObject.optJSONObject("body");

            // A missing "cd" reads as -1 and takes the error-toast branch. A missing "body" or
            // "ci" throws NullPointerException, which the catch below swallows.
            if (bodyObject.optInt("cd", -1) == 0) {
                String sid = bodyObject.optString("_sid", "");

                // The sid must match the one stored for the request, so the card is shown only for
                // the matching reply.
                if (sid.equals(UserRoleBean.getInstance().getSid())) {
                    NewUserCardUserInfo userInfo = FastJsonTools.deserialize(
                            bodyObject.optJSONObject("ci").toString(), NewUserCardUserInfo.class);
                    UserCardOperateUtil operateUtil = new UserCardOperateUtil(getActivity(), 0L, "");
                    operateUtil.bindUserInfo(userInfo, roomInfo.anchor.id);
                    operateUtil.showCard();
                }
            } else {
                Toast.makeText(getActivity(), bodyObject.optString("m", "数据异常了"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * 收到全站踢人消息
     * @param event 全站提出房间
     */
    public void onEventMainThread(ImDownEvents.UserRoomKickOutEventNewV30 event) {
        RoomKickOutMessageNewV30 roomKickOutMessage = new RoomKickOutMessageNewV30(event.args);
        // The kick applies only when its id equals this anchor's parsed user id.
        if (roomKickOutMessage.i == NumberUtil.parse2Long(mUserInfo.getId())) {
            //如果在评论房间的页面还没有消失，就提前关闭之。
            if (isInRoomLoaded) {
                UIUtil.hideSoftInputBox(getActivity());
            }
            ToastUtil.showToast(getActivity(), "你已经被全站踢出");
            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("flag", String.valueOf(true));
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://login", extraMap));
            // The login protocol event is posted before the activity finishes.
            getActivity().finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    public void onEventMainThread(ViewerLiveEvents.HideSoftKeyBoardEvent event) {
        // A true isHide slides the watcher back to 0, and false moves it up by its height. Unlike
        // the keyboard path, there is no position check, so it can restart mid-slide.
        if (event.isHide) {
            viewAnimator = watcherView.animate()
                    .translationY(0)
                    .setDuration(300)
                    .setInterpolator(new LinearInterpolator());
        } else {
            viewAnimator = watcherView.animate()
                    .translationY(-watcherView.getHeight())
                    .setDuration(300)
                    .setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * 拖动窗口需要隐藏软键盘
     */
    public void onEventMainThread(ViewerLiveEvents.FrozenVerticalFlipTouchEvent event) {
        if (isInRoomLoaded) {//软键盘需要先隐藏掉。
            UIUtil.hideSoftInputBox(getActivity());
        }
    }

    /***
     * 分享成功上报
     * mRoomID 主播房间ID
     * mType 红包类型
     ***/
    public void onEventMainThread(ViewerLiveEvents.RedPacketShareSuccessEvent event) {
        ShareStatReporter.reportShare(event.mRoomID, event.mType, "PeopleLiveShare");
    }

    /**
     * 显示主播用户卡
     **/
    public void onEventMainThread(CommonEvents.ShowUserCard event) {
        LogUtil.d("liulei_live", "show ACTOR CARD");
        NewUserCardActivity.launch(getActivity(), event.roomID, event.roomActorId, event.roomType,
                event.targetUserId, event.reportContent, event.screenId);
        LogUtil.d("liulei_live", "show ACTOR CARD =========");
    }

    public static class SenderInfo {
        public String uid;
        public String faceUrl;
        public String effectID;
        public String name;
        public CharSequence userName;
    }

}

package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.request.battle.BattleApi;
import com.youku.laifeng.baselib.request.config.RoomStateChecker;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baseutil.networkevent.NetworkEventManager;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.gift.show.GiftBoxViewController;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.mvp.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.constants.LFLiveType;
import com.youku.laifeng.module.lfactorliveroom.livehouse.service.LFFloatingMenuService;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.notice.NoticeDisplay;
import com.youku.laifeng.module.room.livehouse.pk.bean.BattlePunishEffectBean;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkBattle;
import com.youku.laifeng.module.room.livehouse.pk.dialog.BaseBottomSheetDialogFragment;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PKFriendsMatchSucPanel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PKMeleeMatchSucPanel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkMainPanel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.RushForTreasurePanel;
import com.youku.laifeng.module.room.livehouse.pk.utils.BattleParser;
import com.youku.laifeng.module.room.livehouse.pk.utils.MsgHelper;
import com.youku.laifeng.module.room.livehouse.pk.utils.RushTreasureHelper;
import com.youku.laifeng.module.room.livehouse.pk.utils.SnowballHelper;
import com.youku.laifeng.module.room.livehouse.pk.view.PKBarForActor;
import com.youku.laifeng.module.room.livehouse.widget.extra.ExtraWidget;
import com.youku.laifeng.module.room.livehouse.widget.extra.LuckyGiftWinTip;
import com.youku.laifeng.module.room.replay.util.TimeFormatter;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.ChatBox;
import com.youku.laifeng.module.roomwidgets.showlive.anchornum.AnchorInfoLayout;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarListener;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.live.dago.widgetlib.protocol.YKLAnimationViewProtocol;
import com.youku.live.dsl.danmaku.IDanmakuController;

import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class ShowActorFragment extends LiveBaseFragment<ActorRoomPresenter> implements SoftKeyBoardViewGroup
        .SoftKeyBoardVisibilityListener, BottomBarListener,
        WatcherView
                .WatcherNumChangeListener,WatcherView.WatcherViewListener{

    public static class SenderInfo {
        public String uid;
        public String faceUrl;
        public CharSequence userName;
        public String name;
        public String effectID;
    }

    protected ArrayList<YKLAnimationViewProtocol.AnimationItem> mGiftAnimationItems = new ArrayList<>();
    private String mRoomId;
    private ActorRoomInfo roomInfo;
    /**
     * True from the first ready, start, in-progress or end event until game over calls hidePk.
     */
    private boolean isPk= false;
    private ExtraWidget extraWidget;

    private PkMainPanel pkMainPanel;
    private WeakHandler mHandler=new WeakHandler();

    private SoftKeyBoardViewGroup keyBoardGroup;

    private PKBarForActor pkBar;

    private LuckyGiftWinTip luckyGiftWinTip;
    private WatcherView watcherView;
    private AnchorInfoLayout anchorInfoLayout;
    private GiftBoxViewController giftShowController;
    private NetworkEventManager mNetworkEvents;
    private LFFloatingMenuService floatingMenuService;

    private FrameAnimatorView mTreasureBoxView;
    private FrameAnimatorView mDelayTimeView;
    private FrameAnimatorView countTimeView;
    private TextView countdownText;
    private TextView idRightView;
    private FrameAnimatorView bottomAnimView;

    private RushTreasureHelper rushTreasureHelper;
    private RushForTreasurePanel mRushForTreasurePanel;

    private ChatBox chatBox;

    private FrameAnimatorView mSnowballLeftView;
    private FrameAnimatorView mSnowballRightView;

    private SnowballHelper snowballHelper;

    private MsgHelper msgHelper;

    private Bitmap bitmap;
    private IDanmakuController mDanmakuController;

    private NoticeDisplay mNoticeManager;

    private boolean isAnimationPlaying;

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("actor-log","fragment log");
        mNetworkEvents.unregister();
        if(giftShowController != null){
            giftShowController.release();
        }
        if(snowballHelper != null) {
            snowballHelper.release();
        }
        // Passing null removes every pending callback and message on this handler, so nothing
        // posted earlier runs after destroy.
        mHandler.removeCallbacksAndMessages(null);

        // The isRecycled check prevents recycling twice; the field is cleared so nothing reuses
        // the recycled bitmap.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
        // Floating menu cleanup only applies to screen recording rooms; the service is unbound
        // only if a connection was made, then stopped either way.
        if(dataHandler != null && dataHandler.liveType == LFLiveType.LIVE_TYPE_SCREEN_RECORD) {
            if(floatingMenuService != null) {
                LFFloatingMenuService.unbindMenu(getContext(), floatingServiceConnection);
                floatingMenuService = null;
            }

            LFFloatingMenuService.stop(getContext());

            toggleFloatingVideo(false);
        }

        isAnimationPlaying = false;

        if(mGiftAnimationItems != null){
            mGiftAnimationItems.clear();
        }

        if(mNoticeManager != null){
            mNoticeManager.release();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseHelpers();
        hideGiftTips();
        releaseResources();
        // Detaching the listener keeps keyboard visibility changes from calling back into a
        // fragment whose views are gone.
        keyBoardGroup.setSoftKeyBoardVisiablityChangedListener(null);

        if(mDanmakuController != null){
            mDanmakuController.destroy();
        }
    }

    /**
     * Tips are hidden and recycled only while shown; a tip that is not visible is left as it is.
     */
    private void hideGiftTips() {
        if(luckyGiftWinTip != null && luckyGiftWinTip.isShown()){
            luckyGiftWinTip.hide();
            luckyGiftWinTip.recycle();
        }
        if(extraWidget != null && extraWidget.isShown()){
            extraWidget.hide();
            extraWidget.recycle();
        }
    }

    /**
     * Helpers and the PK bar are released before the frame views so nothing drives an animation
     * whose frames are already freed.
     */
    private void releaseHelpers() {
        if (snowballHelper != null) {
            snowballHelper.release();
        }
        if (msgHelper != null) {
            msgHelper.release();
        }

        if(rushTreasureHelper!= null){
            rushTreasureHelper.release();
        }
        if(pkBar != null){
            pkBar.release();
        }


        if(mRushForTreasurePanel != null){
            mRushForTreasurePanel = null;
        }
        //release view
        if(mDelayTimeView != null){
            mDelayTimeView.releaseFrames();
        }
        if(mTreasureBoxView != null){
            mTreasureBoxView.releaseFrames();
        }
        if(countTimeView != null){
            countTimeView.releaseFrames();
        }

        if(bottomAnimView != null){
            bottomAnimView.releaseFrames();
        }

        if(mSnowballLeftView != null){
            mSnowballLeftView.releaseFrames();
        }
        if(mSnowballRightView != null){
            mSnowballRightView.releaseFrames();
        }
    }
        // Sends the battle request through the API when enabled, else over the IM socket
        private void sendBattleRequest(){
        if(RoomStateChecker.shouldUseApi()){
            BattleApi.initBattle(mRoomId, null);
        }else{
            try {
                JSONObject jsonObject = new JSONObject();
                // The same sid is placed in the body under "_sid" and passed to sendUp.
                String sid = SocketIOClient.getInstance().getSid("battle");
                jsonObject.put("_sid", sid);
                jsonObject.put("t", "1");
                SocketIOClient.getInstance().sendUp(sid, "battle", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleInitResponseEvent event) {
        String responseArgs = event.responseArgs;
        // The waiting dialog is closed before parsing, so it goes away on success, on a server
        // error and on malformed JSON alike.
        WaitingProgressDialog.close();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseArgs);
            int notUse = jsonObject.optInt("cd");
            // A "cd" of 0 continues the battle setup; any other value only shows the server
            // message "m" as a toast.
            if(notUse == 0) {
                onBattleInit(responseArgs);
            }else{
                ToastUtil.showToast(getContext(), jsonObject.optString("m"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) {
        String responseArgs = event.responseArgs;
        final PkBattle battle = BattleParser
                .parseBattle4Actor(responseArgs, PkBattle.class);
        pkBar.update(battle, roomInfo.room.screenId);
        pkBar.setVisibility(View.VISIBLE);
        setStickerVisible(true);

        isPk = true;
        watcherView.setIsPking(true);
        countdownText.setText("ID:" + battle.aaid);
        idRightView.setText("ID:" + battle.baid);

        if(chatBox!=null&&roomInfo!=null&&roomInfo.room!=null){
            chatBox.resizeForLayout(roomInfo.room.horizontalScreen, true);
        }

        adjustGiftLayoutMargins(true);
        if(pkMainPanel != null && !pkMainPanel.isAdded()){
            Bundle bundle = new Bundle();
            bundle.putParcelable(PkBattle.class
                    .getSimpleName(), battle);
            // Final so the delayed Runnable can capture it; it stays null when no panel was shown.
            final BaseBottomSheetDialogFragment matchSucPanel;
            // State 201 opens the melee success panel and 202 the friends one; both move the main
            // panel to state 101, any other state shows no panel.
            if(pkMainPanel.getState() == 201){
                pkMainPanel.setState(101);
                matchSucPanel = new PKMeleeMatchSucPanel();
                matchSucPanel.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(matchSucPanel, "PkMainPanel");
                transaction.commitAllowingStateLoss();

            }else if(pkMainPanel.getState() == 202){
                pkMainPanel.setState(101);
                matchSucPanel = new PKFriendsMatchSucPanel();
                matchSucPanel.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(matchSucPanel, "PkMainPanel");
                transaction.commitAllowingStateLoss();
            }else{
                matchSucPanel = null;
            }

            // The success panel is dismissed after 2000 ms, and only if it is still attached,
            // since it may already have been closed or never added.
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(matchSucPanel != null && matchSucPanel.isAdded()){
                        matchSucPanel.dismiss();
                    }
                }
            }, 2000);

        }
    }

    /**
     * Applies the same PK layout as the ready event but opens no success panel.
     */
    public void onEventMainThread(PkSocketEvents.BattlePkStartResponseEvent event) {
        String responseArgs = event.responseArgs;
        final PkBattle battle = BattleParser
                .parseBattle4Actor(responseArgs, PkBattle.class);

        pkBar.update(battle, roomInfo.room.screenId);
        pkBar.setVisibility(View.VISIBLE);
        isPk = true;
        setStickerVisible(true);
        watcherView.setIsPking(true);
        countdownText.setText("ID:" + battle.aaid);
        idRightView.setText("ID:" + battle.baid);

        if(chatBox!=null&&roomInfo!=null&&roomInfo.room!=null){
            chatBox.resizeForLayout(roomInfo.room.horizontalScreen, true);
        }

        adjustGiftLayoutMargins(true);

    }

    /**
     * Refreshes only the bar, watcher flag, ID labels and gift margins; stickers and chat box size
     * are left as earlier events set them.
     */
    public void onEventMainThread(PkSocketEvents.BattlePkingResponseEvent event) {
        String responseArgs = event.responseArgs;
        final PkBattle battle = BattleParser
                .parseBattle4Actor(responseArgs, PkBattle.class);
        pkBar.update(battle, roomInfo.room.screenId);
        pkBar.setVisibility(View.VISIBLE);
        isPk = true;
        watcherView.setIsPking(true);
        countdownText.setText("ID:" + battle.aaid);
        idRightView.setText("ID:" + battle.baid);
        adjustGiftLayoutMargins(true);
    }

    private ValueAnimator mPunishAnimator;
    private TextView mLivingPunishCountdownTextView;
    private LinearLayout mLivingPunishLayout;
    private int currentTime = 0;
    private long mPunishDuration =300;
    private String mPunishId;
    public void onEventMainThread(PkSocketEvents.BattletPunishEndResponseEvent event) {
        BattlePunishEffectBean bpeb = JSON.parseObject(event.responseArgs, BattlePunishEffectBean.class);
        if(bpeb != null){
            UTEntity entity = new UTEntity();
            entity.eventId = 19999;
            entity.pageName = "page_garbeto_anchorroom";
            entity.arg1 = "garbeto_pk_punish";
            entity.args = new HashMap<>();
            entity.args.put("punishId", mPunishId);

            // A positive giftId reports the removal as manual, any other value as a plain removal;
            // mPunishId is the id stored by the last PK end event.
            if( bpeb.giftId > 0){
                entity.args.put("status", "manualRemove");
            }else{
                entity.args.put("status", "remove");
            }

            ServiceLocator.getService(IUTService.class).send(entity);
        }

        if(dataHandler != null) {
            // An empty id with 0 duration clears the punishment kept in dataHandler; the UI is
            // only reset when dataHandler exists.
            dataHandler.setPunishInfo("", 0);
            // cancel() in endPunishCountdown does not push the animator to 0, so the layout has to
            // be hidden here explicitly.
            if(mLivingPunishLayout.getVisibility() == View.VISIBLE){
                mLivingPunishLayout.setVisibility(View.GONE);
            }

            endPunishCountdown();
        }
    }

    private void endPunishCountdown() {
        if(mPunishAnimator != null){
            mPunishAnimator.cancel();
        }
    }

    private void startPunishCountdown() {
        mLivingPunishLayout.setVisibility(View.VISIBLE);
        // The animator counts whole seconds down from mPunishDuration to 0 over mPunishDuration *
        // 1000 ms with a linear interpolator, so the value drops by one each second; for 300 that
        // is 300 → 0 over 300000 ms.
        mPunishAnimator = ValueAnimator.ofInt((int)mPunishDuration, 0);
        mPunishAnimator.setDuration(mPunishDuration *1000);
        mPunishAnimator.setInterpolator(new LinearInterpolator());
        mPunishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int time = (int) animation.getAnimatedValue();
                // Many frames map to the same whole second, so the label is only redrawn when the
                // integer changes; currentTime holds the last value shown.
                if(currentTime == time){
                    return;
                }
                currentTime = time;

                // Reaching 0 hides the layout by itself, so a countdown that runs out needs no end
                // event to clear the view.
                if(currentTime == 0){
                    mLivingPunishLayout.setVisibility(View.GONE);
                }
                LogUtil.d("actor-pk", "countdow time = " + time);
                // The formatter is given milliseconds, hence the seconds value is multiplied by
                // 1000.
                mLivingPunishCountdownTextView.setText(TimeFormatter.formatTime(time * 1000));
            }
        });

        mPunishAnimator.start();
    }

    public void onEventMainThread(PkSocketEvents.BattlePkendResponseEvent event) {
        LogUtil.d("actor-pk", "PK END = " + event.responseArgs);
        final PkBattle battle = BattleParser
                .parseBattle4ActorPunish(event.responseArgs, PkBattle.class);
        // Duration and id are stored whenever bpe is present, even if no countdown starts, so a
        // later punish end event reports this id.
        if(battle.bpe != null){
            mPunishDuration =  battle.bpe.duration;
            mPunishId = battle.bpe.id;
            // The countdown and the "add" report happen only when aq is not greater than bq (ties
            // included) and the duration is positive.
            if(battle.aq <= battle.bq && mPunishDuration > 0){
                UTEntity entity = new UTEntity();
                entity.eventId = 19999;
                entity.pageName = "page_garbeto_anchorroom";
                entity.spm = "";
                entity.arg1 = "garbeto_pk_punish";
                entity.args = new HashMap<>();
                entity.args.put("status", "add");
                entity.args.put("punishId", mPunishId);
                ServiceLocator.getService(IUTService.class).send(entity);
                if(dataHandler != null) {
                    startPunishCountdown();
                    // The stored duration is converted to milliseconds; the countdown itself runs
                    // in seconds.
                    dataHandler.setPunishInfo(battle.bpe.id
                            , mPunishDuration *1000);
                }
            }
        }
        pkBar.update(battle, roomInfo.room.screenId);
        pkBar.setVisibility(View.VISIBLE);
        isPk = true;
        watcherView.setIsPking(true);
        countdownText.setText("ID:" + battle.aaid);
        idRightView.setText("ID:" + battle.baid);
        // Snowball state is cleared once the PK phase ends.
        if(snowballHelper != null){
            snowballHelper.clear();
        }

        adjustGiftLayoutMargins(true);
    }


    public void onEventMainThread(PkSocketEvents.BattleGameOverResponseEvent event){
        hidePk();

        adjustGiftLayoutMargins(false);
    }

    /**
     * Undoes the PK layout: the bar is hidden, the anchor info comes back, stickers are hidden and
     * the chat box is sized for non-PK layout. The gift margins are reset by the caller.
     */
    private void hidePk() {
        pkBar.release();
        pkBar.setVisibility(View.GONE);
        anchorInfoLayout.setVisibility(View.VISIBLE);
        isPk = false;
        watcherView.setIsPking(false);

        if(snowballHelper != null){
            snowballHelper.clear();
        }

        setStickerVisible(false);
        if(chatBox!=null&&roomInfo!=null&&roomInfo.room!=null){
            chatBox.resizeForLayout(roomInfo.room.horizontalScreen, false);
        }
    }


    public void onEventMainThread(PkSocketEvents.BattleMatchTestEvent event) {
        LogUtil.i("ShowActorFragment", "---PKINFO---"+event.responseArgs);
    }

    public void onEventMainThread(PkEvents.showPkRanklEvent event){
        showPkRank();
    }



}

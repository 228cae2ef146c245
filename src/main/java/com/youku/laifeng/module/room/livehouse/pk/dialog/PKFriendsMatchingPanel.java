/*
 * Shows a bottom sheet while waiting for a friend to answer a PK invitation the user sent, with a
 * countdown and a failure state. onCreate registers the fragment on EventBus and reads the battle
 * and the countdown length. initView starts a CountDownTimer once and announces its length with an
 * event. Socket events delivered on the main thread stop the timer, and a timeout or a refusal
 * result switches the same views into the failure layout with retry buttons. Every path that stops
 * the timer also sets it to null, and the bus registration is removed in onDismiss.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkBattle;
import com.youku.laifeng.module.room.livehouse.pk.utils.BattleParser;
import com.youku.laifeng.module.room.livehouse.pk.utils.PkHelper;

import de.greenrobot.event.EventBus;

/**
 好友pK,自己发起，等待对方应战面板提示
 */
public class PKFriendsMatchingPanel extends BaseBottomSheetDialogFragment implements View.OnClickListener{

    private FrameLayout headerLayout;
    private ImageView matchBgView;
    private ImageView failedImageView;
    private TextView descView;
    private TextView titleTv;
    private Button cancelBtn;
    private View closeView;
    private Button btYhzs;
    private Button continueMatch;
    private ImageView headerleft;
    private ImageView headerright;
    private TextView countDown;
    /**
     * Set to null whenever it is cancelled, so null means no timer is running and initView may
     * create a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds: 10 unless the arguments supply "count_time".
     */
    private int count_time = 10;
    private PkBattle pkBattle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a repeated onCreate from registering the same subscriber
        // twice, which EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.lf_dialog_pk_status_friend);

        Bundle args = getArguments();
        if (null != args) {
            pkBattle = args.getParcelable(PkBattle.class.getSimpleName());
            count_time = args.getInt("count_time", 10);
        }
    }

    @Override
    protected void initView(View view) {
        headerLayout = (FrameLayout) view.findViewById(R.id.headerLayout);
        matchBgView = (ImageView) view.findViewById(R.id.matchbg);
        failedImageView = (ImageView) view.findViewById(R.id.failedImg);
        descView = (TextView) view.findViewById(R.id.desc);
        titleTv = (TextView) view.findViewById(R.id.titleTv);
        closeView = view.findViewById(R.id.closeBtn);
        btYhzs = (Button) view.findViewById(R.id.yhzs);
        continueMatch = (Button) view.findViewById(R.id.continueMatch);
        continueMatch.setOnClickListener(this);
        btYhzs.setOnClickListener(this);

        cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        countDown = (TextView) view.findViewById(R.id.countDown);
        headerleft = (ImageView) view.findViewById(R.id.headerleft);
        headerright = (ImageView) view.findViewById(R.id.headerright);

        ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        // When there is no battle or no btu, a fixed drawable takes the place of the opponent's
        // avatar.
        if(pkBattle!=null && pkBattle.btu!=null){
            ImageLoader.getInstance().displayImage(pkBattle.btu, headerright, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        }else {
            headerright.setImageResource(R.drawable.lf_my_portrait_mine_logout);
        }


        // Because of the null check, a recreated view reuses a running timer instead of restarting
        // the countdown, and the start event is posted only when a new timer actually starts.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(count_time * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (countDown != null) {
                        // The numbers are added before the string is joined: whole seconds rounded
                        // down, plus 1. With count_time 10, 9,998 ms left shows 10s and 998 ms
                        // left shows 1s, and onFinish then writes 0s.
                        countDown.setText(millisUntilFinished / 1000 + 1 + "s");
                    }
                }

                @Override
                public void onFinish() {
                    if (countDown != null) {
                        countDown.setText("0s");
                    }
                }

            };

            countDownTimer.start();
            // Listeners receive the countdown length in seconds at the moment the timer starts.
            EventBus.getDefault().post(new PkEvents.PkLoadingStartDownTimeEvent(count_time));
        }


        cancelBtn.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelBtn) {//取消匹配
            // Only calls PkHelper with the room id from the base class. The timer is stopped
            // later, in the BattleCancelFriendEvent handler, not here.
            PkHelper.cancelFriendMatch(mRoomId);
        } else if (v.getId() == R.id.continueMatch) {//匹配失败。重新匹配
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            // Pops just the top entry, so the user goes back to the screen beneath to start
            // another match.
            getFragmentManager().popBackStack();
        } else if (v.getId() == R.id.yhzs) {//引火自焚
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Stops the countdown and leaves the next step to listeners of YhzsEvent; this panel
            // does not dismiss itself.
            EventBus.getDefault().post(new PkEvents.YhzsEvent());
        } else if (v.getId() == closeView.getId()) {
            // Closing asks listeners to dismiss the main PK panel rather than dismissing this
            // sheet directly.
            EventBus.getDefault().post(new PkEvents.DismissPkMainPanelEvent());
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleCancelFriendEvent event) { // 好友匹配被取消
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) { // 对方有响应
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleFriendTimeoutEvent event) { // 对方超时未应战
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Reuses the waiting views for the failure state. It hides the description, cancel button,
        // countdown and close button, and shows the retry button, the yhzs button and the failure
        // image.
        headerLayout.setBackgroundResource(R.drawable.lf_bg_pk_dialog_status_fail);
        matchBgView.setImageResource(R.drawable.lf_pk_dialog_matching_fail);
        titleTv.setText("对方未应战，难道是怂了？");
        descView.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        continueMatch.setVisibility(View.VISIBLE);
        btYhzs.setVisibility(View.VISIBLE);
        countDown.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);
        failedImageView.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(PkSocketEvents.BattleInvateResultEvent event) { // 邀请结果
        // The battle parsed from the event's responseArgs replaces the one from the arguments, so
        // later reads of pkBattle see this copy.
        pkBattle = BattleParser.parseBattle4Actor(event.responseArgs, PkBattle.class);
        // Any r other than 2 leaves the views and the timer unchanged.
        if (pkBattle.r == 2) { // 对方拒绝
            headerLayout.setBackgroundResource(R.drawable.lf_bg_pk_dialog_status_fail);
            matchBgView.setImageResource(R.drawable.lf_pk_dialog_matching_fail);
            titleTv.setText("对方拒绝了您的疯斗邀请");
            descView.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            continueMatch.setVisibility(View.VISIBLE);
            btYhzs.setVisibility(View.VISIBLE);
            countDown.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
            failedImageView.setVisibility(View.VISIBLE);

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling on detach keeps the timer from ticking after the fragment has left its
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pairs with the registration in onCreate, so the fragment keeps receiving socket events
        // until the dialog is dismissed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Shows the melee PK matching bottom sheet in one of two layouts, a matching layout with an
 * animated icon and a countdown, or a failure layout with retry buttons. The initial layout comes
 * from the "isFailed" argument. onCreate registers with EventBus and reads the arguments before
 * initView builds the views. Socket events stop the countdown, and a match timeout also swaps in
 * the failure layout. Buttons either post EventBus events or call PkHelper with the inherited
 * mRoomId. Dismissing cancels the timer and unregisters, so events reach this panel only while it
 * is shown.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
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
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.BattleResponse;
import com.youku.laifeng.module.room.livehouse.pk.utils.PkHelper;

import de.greenrobot.event.EventBus;

/**
 * 乱斗匹配中
 **/
public class PKMeleeMatchingPanel extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private Button btYhzs;
    private View closeBtn;
    private FrameLayout headerLayout;
    private ImageView failedImg;
    private ImageView matchBg;
    private TextView titleTv;
    private TextView desc;
    private Button cancelBtn;
    private TextView countDown;
    private Button continueMatch;
    private ImageView headerright;
    private ImageView headerleft;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Null means no countdown is running. countDown() only creates a timer while this is null, so
     * every path that cancels the timer also clears it to allow a later restart.
     */
    private CountDownTimer countDownTimer;

    /**
     * Read once from the arguments; after that it only decides which layout initView shows first.
     */
    private boolean failed;
    private BattleResponse battleResponse;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a repeated onCreate from registering twice, which greenrobot EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        Bundle bundle = getArguments();
        if (null != bundle) {
            failed = bundle.getBoolean("isFailed");
            // The JSON is stored under this class's simple name. If the key is missing,
            // battleResponse stays null and countDown() never starts a timer.
            String json = bundle.getString(PKMeleeMatchingPanel.class.getSimpleName());
            if (json != null){
                battleResponse = FastJsonTools.deserialize(json, BattleResponse.class);
            }

        }
        setContentView(R.layout.lf_dialog_pk_status_matching);
    }

    @Override
    protected void initView(View rootView) {
        headerLayout = (FrameLayout) rootView.findViewById(R.id.headerLayout);
        matchBg = (ImageView) rootView.findViewById(R.id.matchbg);
        failedImg = (ImageView) rootView.findViewById(R.id.failedImg);
        desc = (TextView) rootView.findViewById(R.id.desc);
        countDown = (TextView) rootView.findViewById(R.id.countDown);
        titleTv = (TextView) rootView.findViewById(R.id.titleTv);
        btYhzs = (Button) rootView.findViewById(R.id.yhzs);
        continueMatch = (Button) rootView.findViewById(R.id.continueMatch);

        continueMatch.setOnClickListener(this);
        btYhzs.setOnClickListener(this);
        cancelBtn = (Button) rootView.findViewById(R.id.cancelBtn);
        closeBtn = rootView.findViewById(R.id.closeBtn);
        headerleft = (ImageView) rootView.findViewById(R.id.headerleft);
        headerright = (ImageView) rootView.findViewById(R.id.headerright);
        // The matching drawable is set first so that the non-failed branch can read it back as an
        // AnimationDrawable. The failed branch then overwrites it.
        headerright.setImageResource(R.drawable.lf_icon_pk_match);
        ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        cancelBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        if (failed) {
            closeBtn.setVisibility(View.GONE);
            headerright.setImageResource(R.drawable.lf_my_portrait_mine_logout);
            headerLayout.setBackgroundResource(R.drawable.lf_bg_pk_dialog_status_fail);
            matchBg.setImageResource(R.drawable.lf_pk_dialog_matching_fail);
            titleTv.setText("未能找到与您匹配的主播\n请稍后再试");
            desc.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            continueMatch.setVisibility(View.VISIBLE);
            btYhzs.setVisibility(View.VISIBLE);
            countDown.setVisibility(View.GONE);
            failedImg.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
            // This cast only holds while lf_icon_pk_match is an animation-list drawable; any other
            // drawable type throws ClassCastException here.
            mAnimationDrawable = (AnimationDrawable) headerright.getDrawable();
            mAnimationDrawable.start();
            failedImg.setVisibility(View.GONE);
            countDown();
        }
    }

    /**
     * Starts at most one timer at a time and only when battleResponse exists. The length is mt
     * seconds; for example mt = 10 gives 10000 ms in 1000 ms ticks.
     */
    private void countDown() {
        if (countDownTimer == null && battleResponse != null){
            countDownTimer = new CountDownTimer(battleResponse.mt * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (countDown != null) {
                        // Integer division rounds down and the +1 rounds the label back up. For
                        // example, 9600 ms left shows "10s" and 400 ms left shows "1s", so "0s"
                        // appears only from onFinish.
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
            // Tells other listeners that a countdown of the same mt length has started. It is
            // posted only when a new timer is actually created.
            EventBus.getDefault().post(new PkEvents.PkLoadingStartDownTimeEvent(battleResponse.mt));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelBtn) {
            // Only sends the cancel request; the timer stops later, when BattleCancelMatchEvent
            // arrives.
            PkHelper.cancelMeleeMatch(mRoomId);
        } else if (v.getId() == R.id.continueMatch) {
            EventBus.getDefault().post(new PkEvents.JXPP());
            // After a timeout or on the initial failure layout the timer field is null, so a fresh
            // countdown starts here before the matching layout is restored and match info is sent
            // again.
            countDown();
            showMatchingState();
            PkHelper.sendMatchInfo(mRoomId);
        } else if (v.getId() == R.id.yhzs) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            EventBus.getDefault().post(new PkEvents.YhzsEvent());
        } else if (v.getId() == closeBtn.getId()) {
            EventBus.getDefault().post(new PkEvents.DismissPkMainPanelEvent());
        }
    }

    /**
     * Restores every view that the timeout handler and the failed branch of initView toggle, and
     * restarts the header animation from the freshly set drawable.
     */
    public void showMatchingState() {
        headerright.setImageResource(R.drawable.lf_icon_pk_match);
        mAnimationDrawable = (AnimationDrawable) headerright.getDrawable();
        mAnimationDrawable.start();
        headerLayout.setBackgroundResource(R.drawable.lf_bg_pk_dialog_status_success);
        matchBg.setImageResource(R.drawable.lf_pk_dialog_matching);
        titleTv.setText("正在飞速匹配...");
        desc.setVisibility(View.VISIBLE);
        continueMatch.setVisibility(View.GONE);
        btYhzs.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.VISIBLE);
        countDown.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.VISIBLE);
        failedImg.setVisibility(View.GONE);
    }

    public void onEventMainThread(PkSocketEvents.BattleCancelMatchEvent response) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * A ready response only stops the countdown; the matching layout stays as it is.
     */
    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent response) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Stops the timer and the animation, then applies the same failure layout that initView uses
     * when isFailed is true, including hiding the close button.
     */
    public void onEventMainThread(PkSocketEvents.BattleMatchTimeoutEvent response) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
        headerright.setImageResource(R.drawable.lf_my_portrait_mine_logout);
        headerLayout.setBackgroundResource(R.drawable.lf_bg_pk_dialog_status_fail);
        matchBg.setImageResource(R.drawable.lf_pk_dialog_matching_fail);
        titleTv.setText("未能找到与您匹配的主播\n请稍后再试");
        desc.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        continueMatch.setVisibility(View.VISIBLE);
        btYhzs.setVisibility(View.VISIBLE);
        countDown.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        failedImg.setVisibility(View.VISIBLE);
    }

    /**
     * The animation is stopped on detach as well as on timeout, so it does not keep running after
     * the view is gone.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Shows the melee PK matchmaking panel in one of two states: a searching state with an animated
 * header and a seconds countdown, or a failed state offering a retry button and a yhzs button.
 * onCreate registers on EventBus and reads the failed flag and the JSON battle data from the
 * arguments, and initView then sets up whichever state the flag selects. The countDownTimer field
 * is shared by every path: non-null means a countdown is running, so each stop path cancels it and
 * sets it to null, letting a later retry start a fresh one. Socket events for cancel, ready and
 * timeout stop the countdown, and timeout also switches the views to the failed state. onDismiss
 * stops the countdown and unregisters.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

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

import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.BattleResponse;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkHelper;

import de.greenrobot.event.EventBus;

/**
 * 正在匹配对手Dialog
 */
public class PKMeleeMatchingPanel extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private CountDownTimer countDownTimer;

    private ImageView headerleft;

    private ImageView headerright;

    private FrameLayout headerLayout;

    private View closeBtn;

    private TextView titleTv;

    private Button btYhzs;

    private TextView desc;

    private TextView countDown;

    private Button cancelBtn;
    private ImageView matchbg;

    private ImageView failedImg;

    private Button continueMatch;

    /**
     * Parsed from the arguments; when it is null, countDown does nothing, so neither a timer nor
     * the start event is produced.
     */
    private BattleResponse mPkchooseData;
    private AnimationDrawable mAnimationDrawable;

    /**
     * Chosen once from the arguments, and only decides the first state drawn by initView; later
     * switches go through resumeVsState and the timeout handler.
     */
    private boolean isFailed;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checks before registering so the panel subscribes only once even if onCreate runs again
        // for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle arg = getArguments();
        if (arg != null) {
            isFailed = arg.getBoolean("isFailed");
            // The battle JSON is stored under this class's simple name as the argument key.
            String pkPanelData = arg.getString(PKMeleeMatchingPanel.class.getSimpleName());
            if (pkPanelData != null) {
                mPkchooseData = FastJsonTools.deserialize(pkPanelData, BattleResponse.class);
            }
        }
        this.setContentView(R.layout.lfcontainer_dialog_pk_status_matching);
    }

    @Override
    protected void initView(View rootView) {
        headerLayout = (FrameLayout) rootView.findViewById(R.id.headerLayout);
        matchbg = (ImageView) rootView.findViewById(R.id.matchbg);
        failedImg=(ImageView)rootView.findViewById(R.id.failedImg);
        desc =(TextView)rootView.findViewById(R.id.desc);
        countDown=(TextView)rootView.findViewById(R.id.countDown);
        titleTv = (TextView) rootView.findViewById(R.id.titleTv);
        btYhzs =(Button)rootView.findViewById(R.id.yhzs);
        continueMatch = (Button) rootView.findViewById(R.id.continueMatch);
        continueMatch.setOnClickListener(this);
        btYhzs.setOnClickListener(this);
        cancelBtn = (Button) rootView.findViewById(R.id.cancelBtn);
        closeBtn = rootView.findViewById(R.id.closeBtn);
        headerleft =(ImageView) rootView.findViewById(R.id.headerleft);
        headerright = (ImageView)rootView.findViewById(R.id.headerright);
        headerright.setImageResource(R.drawable.lfcontainer_icon_pk_match);
        // Without an image factory service, the user's own avatar on the left is simply left
        // blank.
        if (ServiceLocator.getService(IImageFacotry.class) != null){
            ServiceLocator.getService(IImageFacotry.class).displayRound(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft);
        }
        cancelBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        if(isFailed) {
            closeBtn.setVisibility(View.GONE);
            headerright.setImageResource(R.drawable.lf_my_portrait_mine_logout);
            headerLayout.setBackgroundResource(R.drawable.lfcontainer_bg_pk_dialog_status_fail);
            matchbg.setImageResource(R.drawable.lfcontainer_pk_dialog_matching_fail);
            titleTv.setText("未能找到与您匹配的主播\n请稍后再试");
            desc.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            continueMatch.setVisibility(View.VISIBLE);
            btYhzs.setVisibility(View.VISIBLE);
            countDown.setVisibility(View.GONE);
            failedImg.setVisibility(View.VISIBLE);
        }else {
            closeBtn.setVisibility(View.VISIBLE);
            // Casts the drawable set just above, so the match icon resource must stay an
            // AnimationDrawable or this cast fails.
            mAnimationDrawable = (AnimationDrawable) headerright.getDrawable();
            mAnimationDrawable.start();
            failedImg.setVisibility(View.GONE);
            countDown();
        }
    }

    private void countDown(){
        // Starts a timer only when none is running and match data exists, so a repeated call
        // during a countdown is ignored.
        if(countDownTimer== null && mPkchooseData!=null) {
            //添加倒计时
            countDownTimer = new CountDownTimer(mPkchooseData.mt * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    if (countDown != null) {
                        // l is the remaining milliseconds, integer-divided to seconds and then
                        // reduced by one, so 4500 ms left displays "3s".
                        countDown.setText((l / 1000) - 1 + "s");
                    }
                }

                @Override
                public void onFinish() {
                    //本段不需要任何操作
                }
            };
            countDownTimer.start();
            //通知开始匹配倒计时
            EventBus.getDefault().post(new PkEvents.PkLoadingStartDownTimeEvent(mPkchooseData.mt));
        }
    }

    @Override
    public void onClick(View view) {
        // The countdown is not stopped here; it stops when BattleCancelMatchEvent arrives or when
        // the dialog is dismissed.
        if (view.getId() == R.id.cancelBtn) {
            PkHelper.cancelMeleeMatch();
        }else if(view.getId() == R.id.continueMatch) {
            // Retry posts its event, starts a new countdown (possible because the timeout handler
            // set the timer to null), restores the searching views and only then sends the match
            // request.
            EventBus.getDefault().post(new PkEvents.JXPP());
            countDown();
            resumeVsState();
            PkHelper.sendMatchInfo();
        }else if(view.getId() == R.id.yhzs) {
            // Stops the countdown before posting the event, so no tick updates the text once this
            // choice is made.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer= null;
            }
            EventBus.getDefault().post(new PkEvents.YhzsEvent());
        }else if (view.getId() == closeBtn.getId()){
            EventBus.getDefault().post(new PkEvents.DismissPkMainPanelEvent());
        }
    }

    /**
     继续匹配
     */
    public void resumeVsState() {
        // Undoes every change made by the failed state, restarting the header animation and
        // restoring the searching background, title and visibilities.
        headerright.setImageResource(R.drawable.lfcontainer_icon_pk_match);
        mAnimationDrawable = (AnimationDrawable) headerright.getDrawable();
        mAnimationDrawable.start();
        headerLayout.setBackgroundResource(R.drawable.lfcontainer_bg_pk_dialog_status_success);
        matchbg.setImageResource(R.drawable.lfcontainer_pk_dialog_matching);
        titleTv.setText("正在飞速匹配...");
        desc.setVisibility(View.VISIBLE);
        continueMatch.setVisibility(View.GONE);
        btYhzs.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.VISIBLE);
        countDown.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.VISIBLE);
        failedImg.setVisibility(View.GONE);
    }

    /**
     取消匹配
     */
    public void onEventMainThread(PkSocketEvents.BattleCancelMatchEvent event) {
        // The opponent search was cancelled, so the countdown is stopped and cleared.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer= null;
        }
    }

    /**
     准备就绪，停止倒计时
     */
    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) {
        // A match is ready, so the countdown is stopped and cleared.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer= null;
        }
    }

    /**
     匹配超时显示失败界面
     */
    public void onEventMainThread(PkSocketEvents.BattleMatchTimeoutEvent event) {
        // Stops the countdown and the header animation, then applies the same failed-state views
        // that initView uses when the flag is set.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer= null;
        }
        if ( mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
        headerright.setImageResource(R.drawable.lf_my_portrait_mine_logout);
        headerLayout.setBackgroundResource(R.drawable.lfcontainer_bg_pk_dialog_status_fail);
        matchbg.setImageResource(R.drawable.lfcontainer_pk_dialog_matching_fail);
        titleTv.setText("未能找到与您匹配的主播\n请稍后再试");
        desc.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        continueMatch.setVisibility(View.VISIBLE);
        btYhzs.setVisibility(View.VISIBLE);
        countDown.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        failedImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the header animation when the fragment leaves its host.
        if ( mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels the timer so no onTick runs after dismissal, then unregisters, pairing with the
        // registration in onCreate.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer= null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}

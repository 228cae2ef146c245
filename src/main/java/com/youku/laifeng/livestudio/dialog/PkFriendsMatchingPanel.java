/*
 * Shows the waiting state after a friend PK invitation is sent, and switches to a failure state
 * when the invitation times out or is refused. onCreate registers with the default EventBus and
 * reads the battle and the countdown length from the arguments. initView then loads both avatars,
 * starts a countdown that ticks once per second, and announces its length with a
 * PkLoadingStartDownTimeEvent. Socket events arriving on the main thread stop the countdown, and
 * the timeout and refusal handlers also swap the waiting controls for the continue and yhzs
 * buttons. Button clicks mostly become EventBus posts or a back-stack pop; the timer is cancelled
 * on detach and the bus registration is dropped on dismiss.
 */
package com.youku.laifeng.livestudio.dialog;

import android.content.DialogInterface;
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
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.livestudio.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.BattleParser;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkHelper;

import de.greenrobot.event.EventBus;

public class PkFriendsMatchingPanel extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private View closeBtn;
    private TextView countDown;
    private Button cancelBtn;
    private TextView descTv;
    private Button continueMatch;
    private TextView titleTv;
    private Button btYhzs;
    private FrameLayout headerLayout;
    private ImageView matchBg;
    private ImageView headerleft;
    private ImageView headerright;
    private ImageView failedImg;
    /**
     * Countdown length in seconds; it stays 10 unless the arguments supply "count_time".
     */
    private int count_time = 10;
    /**
     * Null whenever no countdown runs; every stop path both cancels and nulls it, so a later
     * initView can start a fresh timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * Comes from the arguments and is replaced by each invitation-result event; its btu value
     * feeds the right-hand avatar.
     */
    private PkBattle pkBattle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when the same subscriber registers twice; the matching
        // unregister is in onDismiss, so events reach this panel from creation until dismissal.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.lf_ls_dialog_pk_status_friend);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The battle is looked up under the simple class name; when the key is absent it stays
            // null and the right avatar falls back to the default drawable.
            pkBattle = bundle.getParcelable(PkBattle.class.getSimpleName());
            count_time = bundle.getInt("count_time", 10);
        }
    }

    @Override
    protected void initView(View rootView) {
        headerLayout = (FrameLayout) rootView.findViewById(R.id.headerLayout);
        matchBg = (ImageView) rootView.findViewById(R.id.matchbg);
        failedImg = (ImageView) rootView.findViewById(R.id.failedImg);
        descTv = (TextView) rootView.findViewById(R.id.desc);
        titleTv = (TextView) rootView.findViewById(R.id.titleTv);
        closeBtn = rootView.findViewById(R.id.closeBtn);
        btYhzs = (Button) rootView.findViewById(R.id.yhzs);
        continueMatch = (Button) rootView.findViewById(R.id.continueMatch);
        continueMatch.setOnClickListener(this);
        btYhzs.setOnClickListener(this);
        cancelBtn = (Button) rootView.findViewById(R.id.cancelBtn);
        countDown = (TextView) rootView.findViewById(R.id.countDown);
        headerleft = (ImageView) rootView.findViewById(R.id.headerleft);
        headerright = (ImageView) rootView.findViewById(R.id.headerright);
        // With no image service registered, neither avatar is set; the left one always shows the
        // current user's face URL.
        if(null != ServiceLocator.getService(IImageFacotry.class)) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft);
            if(null != pkBattle && null != pkBattle.btu) {
                ServiceLocator.getService(IImageFacotry.class).displayRound(pkBattle.btu, headerright);
            }else{
                headerright.setImageResource(R.drawable.lf_ic_pk_header);
            }
        }
        // A timer is created and announced only when none exists, so rebuilding the view during a
        // countdown neither starts a second timer nor posts a second start event.
        if(countDownTimer == null){
            // The int product overflows only for counts above 2147483 seconds; the interval gives
            // one tick per second.
            countDownTimer = new CountDownTimer(count_time * 1000, 1000) {

                @Override
                public void onTick(long l) {
                    // The remaining milliseconds are rounded down to whole seconds and raised by
                    // one, with the additions done before the string concatenation. The first
                    // tick, just under 10000 ms, shows "10s", and 4200 ms shows "5s".
                    if(countDown != null)
                        countDown.setText(l / 1000 + 1 + "s");
                }

                @Override
                public void onFinish() {
                    // The last tick shows "1s", so the zero has to be set here.
                    if (countDown != null)
                        countDown.setText("0s");
                }
            };
            countDownTimer.start();
            EventBus.getDefault().post(new PkEvents.PkLoadingStartDownTimeEvent(count_time));
        }

        cancelBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this) ;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelBtn) {
            // The countdown keeps running here; it is stopped by the BattleCancelFriendEvent
            // handler.
            PkHelper.cancelFriendMatch(mRoomId);
        } else if (v.getId() == R.id.continueMatch) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            getFragmentManager().popBackStack();
        } else if (v.getId() == R.id.yhzs) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            EventBus.getDefault().post(new PkEvents.YhzsEvent());
        } else if (v.getId() == closeBtn.getId()){
            EventBus.getDefault().post(new PkEvents.DismissPkMainPanelEvent());
        }
    }

    /**
     * EventBus 2 dispatches these methods by parameter type on the main thread; this one and the
     * ready-response handler only stop the countdown and leave the layout unchanged.
     */
    public void onEventMainThread(PkSocketEvents.BattleCancelFriendEvent event){
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event){
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleFriendTimeoutEvent event){
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The same views change as for a refusal, and only the title differs: waiting controls
        // hidden, continue, yhzs and failure image shown.
        headerLayout.setBackgroundResource(R.drawable.lf_bg_pk_dialog_status_fail);
        matchBg.setImageResource(R.drawable.lf_pk_dialog_matching_fail);
        titleTv.setText("对方未应战，难道是怂了？");
        descTv.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        continueMatch.setVisibility(View.VISIBLE);
        btYhzs.setVisibility(View.VISIBLE);
        countDown.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        failedImg.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(final PkSocketEvents.BattleInvateResultEvent event) {
        // Every result replaces pkBattle, but only r == 2 changes the screen; any other result
        // leaves the waiting view and the countdown as they are.
        pkBattle = BattleParser.parseBattle4Actor(event.responseArgs, PkBattle.class);

        // result 2: the invitation was refused
        if (pkBattle.r == 2) {
            headerLayout.setBackgroundResource(R.drawable.lf_bg_pk_dialog_status_fail);
            matchBg.setImageResource(R.drawable.lf_pk_dialog_matching_fail);
            titleTv.setText("对方拒绝了您的疯斗邀请");
            descTv.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            continueMatch.setVisibility(View.VISIBLE);
            btYhzs.setVisibility(View.VISIBLE);
            countDown.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
            failedImg.setVisibility(View.VISIBLE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops further ticks once the fragment leaves its activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

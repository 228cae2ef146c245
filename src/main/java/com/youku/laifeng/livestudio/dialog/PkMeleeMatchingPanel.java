/*
 * Shows the melee PK matching sheet in one of two states. In the matching state it has an animated
 * header and a seconds countdown; in the failed state it has buttons to match again or to take the
 * yhzs path. Arguments choose the start state ("isFailed") and supply a JSON BattleResponse whose
 * mt field sets the countdown length. The instance registers on EventBus in onCreate and
 * unregisters in onDismiss; in between, socket events stop the countdown and a match timeout
 * switches the views to the failed state. countDownTimer is shared by every path and is nulled
 * whenever it is cancelled, so countDown() can build a new one.
 */
package com.youku.laifeng.livestudio.dialog;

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
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.reporter.LiveReporter;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.BattleResponse;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkHelper;

import de.greenrobot.event.EventBus;

public class PkMeleeMatchingPanel extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    private View closeButton;
    private ImageView headerleft;
    private ImageView headerright;
    private FrameLayout headerLayout;
    private ImageView matchBg;
    private TextView descText;
    private TextView countDown;
    private TextView titleTv;
    private Button cancelBtn;
    private Button continueMatch;
    private Button btYhzs;
    private CountDownTimer countDownTimer;
    private boolean failed;
    private AnimationDrawable mAnimationDrawable;
    private ImageView failedImage;
    private BattleResponse battleResponse;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps this instance from being registered twice; onDismiss removes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            failed = bundle.getBoolean("isFailed");
            // The JSON is looked up under this class's simple name, so callers must use that key.
            // Without it battleResponse stays null and countDown() does nothing.
            String obj = bundle.getString(PkMeleeMatchingPanel.class.getSimpleName());
            if (obj != null) {
                battleResponse = FastJsonTools.deserialize(obj, BattleResponse.class);
            }
        }
        setContentView(R.layout.lf_ls_dialog_pk_status_matching);
    }

    @Override
    protected void initView(View view) {
        headerLayout = (FrameLayout) view.findViewById(R.id.headerLayout);
        matchBg = (ImageView) view.findViewById(R.id.matchbg);
        failedImage = (ImageView) view.findViewById(R.id.failedImg);
        descText = (TextView) view.findViewById(R.id.desc);
        countDown = (TextView) view.findViewById(R.id.countDown);
        titleTv = (TextView) view.findViewById(R.id.titleTv);
        btYhzs = (Button) view.findViewById(R.id.yhzs);
        continueMatch = (Button) view.findViewById(R.id.continueMatch);
        continueMatch.setOnClickListener(this);
        btYhzs.setOnClickListener(this);
        cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        closeButton = view.findViewById(R.id.closeBtn);
        headerleft = (ImageView) view.findViewById(R.id.headerleft);
        headerright = (ImageView) view.findViewById(R.id.headerright);
        headerright.setImageResource(R.drawable.lf_icon_pk_match);
        // The current user's avatar is loaded as a round image only when an image factory service
        // is available; otherwise headerleft keeps its layout default.
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft);
        }
        cancelBtn.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The failed branch sets up the same views as the match-timeout handler. It shows a static
        // header icon, so mAnimationDrawable stays null here.
        if (failed) {
            closeButton.setVisibility(View.GONE);
            headerright.setImageResource(R.drawable.lf_ic_pk_header);
            headerLayout.setBackgroundResource(R.drawable.lf_bg_pk_dialog_status_fail);
            matchBg.setImageResource(R.drawable.lf_pk_dialog_matching_fail);
            titleTv.setText("未能找到与您匹配的主播\n请稍后再试");
            descText.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            continueMatch.setVisibility(View.VISIBLE);
            btYhzs.setVisibility(View.VISIBLE);
            countDown.setVisibility(View.GONE);
            failedImage.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            // The cast depends on lf_icon_pk_match, set above, being an animation drawable.
            mAnimationDrawable = (AnimationDrawable) headerright.getDrawable();
            mAnimationDrawable.start();
            failedImage.setVisibility(View.GONE);
            countDown();
        }
    }

    private void countDown() {
        // A timer is built only when none exists, so repeated calls, such as a second continue
        // click, never run two timers at once.
        if (countDownTimer == null && battleResponse != null) {
            // mt is in seconds: mt = 30 gives a 30000 ms timer ticking every 1000 ms.
            countDownTimer = new CountDownTimer(battleResponse.mt * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (countDown != null) {
                        // Adding one rounds the shown value up: a tick with 29990 ms left gives 29
                        // + 1, shown as "30s".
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
            // The start event carries mt as int seconds and is posted only when a new timer
            // actually starts.
            EventBus.getDefault().post(new PkEvents.PkLoadingStartDownTimeEvent((int) battleResponse.mt));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelBtn) {
            // Only a cancel request is sent here; the timer stops when the resulting
            // BattleCancelMatchEvent arrives.
            PkHelper.cancelMeleeMatch(mRoomId);
        } else if (v.getId() == R.id.continueMatch) {
            // First the JXPP event is posted, then the countdown restarts (if no timer is left)
            // and the views switch back to matching; after that the match request is sent and the
            // click is reported.
            EventBus.getDefault().post(new PkEvents.JXPP());
            countDown();
            showMatchingState();
            PkHelper.sendMatchInfo(mRoomId);
            LiveReporter.getInstance().reportPk(1, 1, "", "", "");
        } else if (v.getId() == R.id.yhzs) {
            // The timer is cancelled here, before YhzsEvent is posted, rather than waiting for a
            // socket event.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            EventBus.getDefault().post(new PkEvents.YhzsEvent());
        }
        else if(v.getId() == closeButton.getId()) {
            // The close button does not dismiss this sheet directly; it posts
            // DismissPkMainPanelEvent for its subscribers to handle.
            EventBus.getDefault().post(new PkEvents.DismissPkMainPanelEvent());
        }
    }

    /**
     * Undoes every view change of the failed state and restarts the header animation from the
     * freshly set drawable.
     */
    public void showMatchingState() {
        headerright.setImageResource(R.drawable.lf_icon_pk_match);
        mAnimationDrawable = (AnimationDrawable) headerright.getDrawable();
        mAnimationDrawable.start();
        headerLayout.setBackgroundResource(R.drawable.lf_bg_pk_dialog_status_success);
        matchBg.setImageResource(R.drawable.lf_pk_dialog_matching);
        titleTv.setText("正在飞速匹配...");
        descText.setVisibility(View.VISIBLE);
        continueMatch.setVisibility(View.GONE);
        btYhzs.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.VISIBLE);
        countDown.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        failedImage.setVisibility(View.GONE);
    }

    /**
     * A confirmed cancel only stops the local countdown; the views are left as they are.
     */
    public void onEventMainThread(PkSocketEvents.BattleCancelMatchEvent event) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * A ready response ends matching, so the countdown is stopped and nulled.
     */
    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * On timeout the timer and header animation are stopped before the views switch to the failed
     * layout, which also hides the close button and the countdown.
     */
    public void onEventMainThread(PkSocketEvents.BattleMatchTimeoutEvent event) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }

        headerright.setImageResource(R.drawable.lf_ic_pk_header);
        headerLayout.setBackgroundResource(R.drawable.lf_bg_pk_dialog_status_fail);
        matchBg.setImageResource(R.drawable.lf_pk_dialog_matching_fail);
        titleTv.setText("未能找到与您匹配的主播\n请稍后再试");
        descText.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        continueMatch.setVisibility(View.VISIBLE);
        btYhzs.setVisibility(View.VISIBLE);
        countDown.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        failedImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the header animation is stopped here; the timer and EventBus registration are
        // released in onDismiss.
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling and unregistering on dismiss keeps timer ticks and socket events from
        // reaching this sheet's views after it closes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

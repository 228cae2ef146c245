/*
 * Drives the waiting panel shown after inviting a friend to a PK. It counts down the answer window
 * and turns into a failure view if the friend times out or declines. onCreate registers the panel
 * on the default EventBus and reads the battle and window length from the arguments. initView
 * binds views, draws avatars and starts a single CountDownTimer. Socket events arriving through
 * the onEventMainThread handlers stop that timer, and the timeout and refusal handlers also switch
 * the layout to its failed state.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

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
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.BattleParser;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkHelper;

import de.greenrobot.event.EventBus;

public class PKFriendsMatchingPanel extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    private TextView countDown, titleTv, desc;
    private Button cancelBtn;
    private ImageView headerleft, headerright, matchbg, failedImg;
    private PkBattle pkBattle;
    private View closeBtn;
    private FrameLayout headerLayout;
    private Button continueMatch, btYhzs;
    /**
     * Answer window in seconds. It stays 10 unless the arguments carry a count_time int.
     */
    private int count_time = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard stops a recreated panel from registering a second time, which greenrobot
        // EventBus treats as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.lfcontainer_dialog_pk_status_friend);
        Bundle data = getArguments();
        if (data != null) {
            pkBattle = data.getParcelable(PkBattle.class.getSimpleName());
            count_time = data.getInt("count_time", 10);
        }
    }

    @Override
    protected void initView(View contentView) {

        headerLayout = contentView.findViewById(R.id.headerLayout);
        matchbg = contentView.findViewById(R.id.matchbg);
        failedImg = contentView.findViewById(R.id.failedImg);
        desc = contentView.findViewById(R.id.desc);
        titleTv = contentView.findViewById(R.id.titleTv);
        closeBtn = contentView.findViewById(R.id.closeBtn);
        btYhzs = contentView.findViewById(R.id.yhzs);
        continueMatch = contentView.findViewById(R.id.continueMatch);
        continueMatch.setOnClickListener(this);
        btYhzs.setOnClickListener(this);
        cancelBtn = contentView.findViewById(R.id.cancelBtn);
        countDown = contentView.findViewById(R.id.countDown);
        headerleft = contentView.findViewById(R.id.headerleft);
        headerright = contentView.findViewById(R.id.headerright);
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft);
            // With no battle or no opponent avatar URL, the right avatar falls back to a bundled
            // placeholder drawable.
            if (pkBattle != null && pkBattle.btu != null) {
                ServiceLocator.getService(IImageFacotry.class).displayRound(pkBattle.btu, headerright);
            } else {
                headerright.setImageResource(R.drawable.lf_my_portrait_mine_logout);
            }
        }
        // The timer is built only once, so a repeated initView neither starts a second timer nor
        // posts the start event again.
        if (countDownTimer == null) {
            // The duration is count_time seconds with one tick per second. For example, count_time
            // 10 gives 10000 ms.
            countDownTimer = new CountDownTimer(count_time * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (countDown != null) {
                        // The subtraction runs before the string concatenation. With 9500 ms left,
                        // 9500 / 1000 is 9, and minus 1 shows "8s".
                        countDown.setText(millisUntilFinished / 1000 - 1 + "s");
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
            EventBus.getDefault().post(new PkEvents.PkLoadingStartDownTimeEvent(count_time));
        }
        cancelBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    private CountDownTimer countDownTimer;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelBtn) {
            // This only asks PkHelper to cancel the match. The timer keeps running until an event
            // handler or onDetach stops it.
            PkHelper.cancelFriendMatch();
        } else if (v.getId() == R.id.continueMatch) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // The timer is cancelled first so it cannot tick after this panel is popped off the
            // fragment back stack.
            getFragmentManager().popBackStack();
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
     * The cancel, ready and timeout events all stop the timer so onTick no longer writes to the
     * label. Only the timeout and refusal handlers also redraw the panel.
     */
    public void onEventMainThread(PkSocketEvents.BattleCancelFriendEvent event) {

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) {

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleFriendTimeoutEvent event) {

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // In the failure state, the fail background and image are shown. The countdown,
        // description, cancel and close controls are hidden, and the continue and yhzs buttons
        // appear.
        headerLayout.setBackgroundResource(R.drawable.lfcontainer_bg_pk_dialog_status_fail);
        matchbg.setImageResource(R.drawable.lfcontainer_pk_dialog_matching_fail);
        titleTv.setText("对方未应战，难道是怂了？");
        desc.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        continueMatch.setVisibility(View.VISIBLE);
        btYhzs.setVisibility(View.VISIBLE);
        countDown.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        failedImg.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(PkSocketEvents.BattleInvateResultEvent event) {

        // The parsed battle replaces the one from the arguments whatever r is. Only r == 2
        // switches the panel to the refusal view, and any other value leaves the panel unchanged.
        pkBattle = BattleParser.parseBattle4Actor(event.responseArgs, PkBattle.class);
        if (pkBattle.r == 2) {
            headerLayout.setBackgroundResource(R.drawable.lfcontainer_bg_pk_dialog_status_fail);
            matchbg.setImageResource(R.drawable.lfcontainer_pk_dialog_matching_fail);
            titleTv.setText("对方拒绝了您的疯斗邀请");
            desc.setVisibility(View.GONE);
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
        // Stopping the timer here keeps it from ticking after the fragment has left its activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This pairs with the register call in onCreate, so the handlers stop receiving events
        // once the dialog is dismissed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

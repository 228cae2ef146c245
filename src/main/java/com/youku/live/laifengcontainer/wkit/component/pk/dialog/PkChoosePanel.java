/*
 * Shows a bottom-sheet panel for picking a PK mode. onCreate reads a BattleResponse from the JSON
 * in its arguments, and initView uses it to set the accept checkbox image, a friend-count badge
 * and the cooldown state of the match and friend buttons. Clicks become EventBus events or
 * PkHelper requests. The accept toggle goes to the server and is flipped locally only when a
 * BattleUpdateAcceptResponseEvent comes back. The panel registers with EventBus in onCreate and
 * unregisters in onDismiss, and onDetach cancels the two cooldown timers.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.LFRedPoint;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.BattleResponse;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkHelper;

import de.greenrobot.event.EventBus;

public class PkChoosePanel extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    private static transient IpChange $ipChange;
    /**
     * Holds the parsed server state. It stays null when there are no arguments or no JSON, and
     * then initView leaves every view as the layout defines it and the checkbox click is ignored.
     */
    private BattleResponse mPkchooseData;
    private ImageView titleIv;
    private RelativeLayout friendModeBtn, matchModeBtn;
    private LinearLayout checkboxView;
    private ImageView checkImg, matchingIv, friendIv;
    private Button gradeBtn;
    private Button pkRankBtn;
    private TextView countleft, countright;
    /**
     * Created only when the matching cooldown is positive and null otherwise, which is why
     * onDetach checks it before cancelling.
     */
    private CountDownTimer countDownTimer4Match;
    private CountDownTimer countDownTimer4Friend;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When AndroidInstantRuntime.support reports true for this id, the call is handed to
        // $ipChange and nothing below runs; each method here starts with the same guard.
        if (AndroidInstantRuntime.support($ipChange, "52724")) {
            $ipChange.ipc$dispatch("52724", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The JSON is looked up under the class's simple name, so whoever builds the arguments
            // must store it under that same key.
            String json = bundle.getString(PkChoosePanel.class.getSimpleName());
            if (json != null) {
                mPkchooseData = FastJsonTools.deserialize(json, BattleResponse.class);
            }
        }
        // The isRegistered check keeps this instance from being registered twice if onCreate runs
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.setContentView(R.layout.lfcontainer_dialog_pk_choose);
    }

    @Override
    protected void initView(View view) {
        if (AndroidInstantRuntime.support($ipChange, "52755")) {
            $ipChange.ipc$dispatch("52755", new Object[]{this, view});
            return;
        }
        gradeBtn = view.findViewById(R.id.gradeBtn);
        pkRankBtn = view.findViewById(R.id.pkRank);
        titleIv = view.findViewById(R.id.titleIv);
        matchModeBtn = view.findViewById(R.id.matchingBtn);
        friendModeBtn = view.findViewById(R.id.friendBtn);
        checkboxView = view.findViewById(R.id.checkboxView);
        checkImg = view.findViewById(R.id.checkImg);
        matchingIv = view.findViewById(R.id.matchingIv);
        friendIv = view.findViewById(R.id.friendIv);
        countleft = view.findViewById(R.id.countleft);
        countright = view.findViewById(R.id.countright);

        // Listeners are attached before the data checks, so the buttons still post their events
        // when the data is null or reports an error.
        gradeBtn.setOnClickListener(this);
        pkRankBtn.setOnClickListener(this);
        titleIv.setOnClickListener(this);
        matchModeBtn.setOnClickListener(this);
        friendModeBtn.setOnClickListener(this);
        checkboxView.setOnClickListener(this);

        if (mPkchooseData != null) {
            // A nonzero cd counts as a failure: the server message m is toasted and the checkbox,
            // badge and cooldown setup are all skipped.
            if(mPkchooseData.cd != 0){
                ToastUtil.showToast(getContext(), mPkchooseData.m);
                return;
            }
            // An i of 0 shows the accept drawable and any other value shows the accepthui
            // drawable; the response handler below uses the same mapping.
            checkImg.setImageResource(mPkchooseData.i == 0 ? R.drawable.lfcontainer_pk_dialog_main_accept : R.drawable.lfcontainer_pk_dialog_main_accepthui);
            if (mPkchooseData.fc > 0) {
                // The casts require the host context to be an Activity. The count fc is cast to
                // int for display.
                LFRedPoint badgeHelper = new LFRedPoint((Activity) getContext(), friendModeBtn);
                badgeHelper.show((Activity) getContext(), friendModeBtn, (int) mPkchooseData.fc, UIUtil.dip2px(2), UIUtil.dip2px(1));
            }

            // cooldown seconds for match and friend mode; -1 shows "after one day"
            int ccd = mPkchooseData.ccd;
            int fcd = mPkchooseData.fcd;
            // Only three cases are handled: positive counts down, -1 disables with a fixed label,
            // and 0 enables. Any other negative value matches none, so the views keep their layout
            // state.
            if (ccd > 0) {
                matchingIv.setImageResource(R.drawable.lfcontainer_ic_pk_matchmodehui);
                countleft.setText(ccd + "s");
                countleft.setVisibility(View.VISIBLE);
                matchModeBtn.setClickable(false);
                // For example, ccd = 30 gives a 30000 ms timer that ticks every 1000 ms, with the
                // button unclickable until onFinish.
                countDownTimer4Match = new CountDownTimer(ccd * 1000, 1000) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (AndroidInstantRuntime.support($ipChange, "52641")) {
                            $ipChange.ipc$dispatch("52641", new Object[]{this, new Long(millisUntilFinished)});
                            return;
                        }
                        // Integer division truncates, so 29999 ms left shows "29s" and the label
                        // can reach "0s" before onFinish fires.
                        long time = millisUntilFinished / 1000;
                        countleft.setText(time + "s");
                    }

                    @Override
                    public void onFinish() {
                        if (AndroidInstantRuntime.support($ipChange, "52671")) {
                            $ipChange.ipc$dispatch("52671", new Object[]{this});
                            return;
                        }
                        // On finish the normal icon comes back, the label is hidden and the button
                        // is clickable again, matching the ccd == 0 branch.
                        matchingIv.setImageResource(R.drawable.lfcontainer_ic_pk_matchmode);
                        countleft.setVisibility(View.GONE);
                        matchModeBtn.setClickable(true);
                    }
                };
                countDownTimer4Match.start();
            } else if (ccd == -1) {
                matchingIv.setImageResource(R.drawable.lfcontainer_ic_pk_matchmodehui);
                countleft.setText("1天后");
                countleft.setVisibility(View.VISIBLE);
                matchModeBtn.setClickable(false);
            } else if (ccd == 0) {
                matchingIv.setImageResource(R.drawable.lfcontainer_ic_pk_matchmode);
                countleft.setVisibility(View.GONE);
                matchModeBtn.setClickable(true);
            }

            // The friend button follows the same three cooldown cases as the match button, using
            // fcd and the right-hand label.
            if (fcd > 0) {
                friendIv.setImageResource(R.drawable.lfcontainer_ic_pk_friendmodehui);
                countright.setText(fcd + "s");
                countright.setVisibility(View.VISIBLE);
                friendModeBtn.setClickable(false);
                countDownTimer4Friend = new CountDownTimer(fcd * 1000, 1000) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (AndroidInstantRuntime.support($ipChange, "52606")) {
                            $ipChange.ipc$dispatch("52606", new Object[]{this, new Long(millisUntilFinished)});
                            return;
                        }
                        long time = millisUntilFinished / 1000;
                        countright.setText(time + "s");
                    }

                    @Override
                    public void onFinish() {
                        if (AndroidInstantRuntime.support($ipChange, "52619")) {
                            $ipChange.ipc$dispatch("52619", new Object[]{this});
                            return;
                        }
                        friendIv.setImageResource(R.drawable.lfcontainer_ic_pk_friendmode);
                        countright.setVisibility(View.GONE);
                        friendModeBtn.setClickable(true);
                    }
                };
                countDownTimer4Friend.start();
            } else if (fcd == -1) {
                friendIv.setImageResource(R.drawable.lfcontainer_ic_pk_friendmodehui);
                countright.setText("1天后");
                countright.setVisibility(View.VISIBLE);
                friendModeBtn.setClickable(false);
            } else if (fcd == 0) {
                friendIv.setImageResource(R.drawable.lfcontainer_ic_pk_friendmode);
                countright.setVisibility(View.GONE);
                friendModeBtn.setClickable(true);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "52765")) {
            $ipChange.ipc$dispatch("52765", new Object[]{this, v});
            return;
        }
        // Views are matched by id rather than by reference, so each of these views needs its own
        // distinct id.
        if (v.getId() == gradeBtn.getId()) {
            EventBus.getDefault().post(new PkEvents.GradeBtnClickEvent());
        } else if (v.getId() == pkRankBtn.getId()) {
            EventBus.getDefault().post(new PkEvents.showPkRanklEvent());
        } else if (v.getId() == titleIv.getId()) {
            EventBus.getDefault().post(new PkEvents.NoticeBtnClickEvent());
        } else if (v.getId() == matchModeBtn.getId()) {
            EventBus.getDefault().post(new PkEvents.MatchModeBtnClickEvent());
            // A match click both posts the event and sends match info through PkHelper.
            PkHelper.sendMatchInfo();
        } else if (v.getId() == friendModeBtn.getId()) {
            EventBus.getDefault().post(new PkEvents.FriendModeBtnClickEvent());
        } else if (v.getId() == checkboxView.getId() && mPkchooseData != null) {
            // The request asks for the opposite of the current i (0 becomes 1, anything else
            // becomes 0). i is not changed here; it flips only when the server response event
            // arrives.
            PkHelper.sendUpdateAccept(mPkchooseData.i == 0 ? 1 : 0);
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread method name. It
     * flips i without reading the event's contents, so each response toggles the checkbox image
     * exactly once.
     */
    public void onEventMainThread(PkSocketEvents.BattleUpdateAcceptResponseEvent battleUpdateAcceptResponseEvent) {
        if (AndroidInstantRuntime.support($ipChange, "52793")) {
            $ipChange.ipc$dispatch("52793", new Object[]{this, battleUpdateAcceptResponseEvent});
            return;
        }
        mPkchooseData.i = mPkchooseData.i == 0 ? 1 : 0;
        checkImg.setImageResource(mPkchooseData.i == 0 ? R.drawable.lfcontainer_pk_dialog_main_accept : R.drawable.lfcontainer_pk_dialog_main_accepthui);
    }

    @Override
    public void onDetach() {
        if (AndroidInstantRuntime.support($ipChange, "52798")) {
            $ipChange.ipc$dispatch("52798", new Object[]{this});
            return;
        }
        // Cancelling the timers here stops onTick and onFinish from touching the panel's views
        // after the fragment has detached.
        super.onDetach();
        if (countDownTimer4Match != null) {
            countDownTimer4Match.cancel();
        }
        if (countDownTimer4Friend != null) {
            countDownTimer4Friend.cancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (AndroidInstantRuntime.support($ipChange, "52807")) {
            $ipChange.ipc$dispatch("52807", new Object[]{this, dialog});
            return;
        }
        super.onDismiss(dialog);
        // This pairs with the registration in onCreate; once dismissed, the panel no longer
        // receives accept responses.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}

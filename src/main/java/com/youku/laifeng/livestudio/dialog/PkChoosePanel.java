/*
 * Shows a bottom sheet for choosing a PK mode, configured from a BattleResponse that onCreate
 * deserializes from the JSON string stored in the arguments under this class's simple name.
 * onCreate registers with EventBus and sets the layout, then initView binds the views, routes six
 * clickable views to onClick, and applies the response: the accept-invite icon, the friend
 * red-point count and a cooldown for each mode. onClick turns most taps into EventBus posts for
 * other code to handle. The exception is the checkbox, which asks PkHelper to flip the accept
 * setting, and its icon changes only when onEventMainThread receives the reply. Timers started in
 * initView are cancelled in onDetach, and the EventBus registration is dropped in onDismiss.
 */
package com.youku.laifeng.livestudio.dialog;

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

import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.LFRedPoint;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.livestudio.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.BattleResponse;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkHelper;

import de.greenrobot.event.EventBus;

public class PkChoosePanel extends BaseBottomSheetDialogFragment implements View.OnClickListener{
    private Button gradeBtn;//等级
    private Button pkRankBtn;//pk排行
    private ImageView titleIv;//图标
    private RelativeLayout matchingBtn;//匹配模式
    private RelativeLayout friendBtn;//好友模式
    private LinearLayout checkboxView;//接受邀请view
    private ImageView checkImg;//接受邀请icon
    private ImageView matchingIv;//匹配模式icon
    private ImageView friendIv;//好友模式icon
    private TextView matchingCountTv;//匹配模式cd 时间
    private TextView friendCountTv;//好友模式cd 时间
    private CountDownTimer matchCountDown;
    private CountDownTimer friendCountDown;

    /**
     * Parsed server state. It stays null when the arguments carry no JSON, and then initView
     * leaves every view at its layout default and a checkbox tap does nothing.
     */
    private BattleResponse battleResponse;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String json = bundle.getString(PkChoosePanel.class.getSimpleName());
            if(json != null){
                battleResponse = FastJsonTools.deserialize(json, BattleResponse.class);
            }
        }

        // Guarded so that a second onCreate on the same instance does not register this subscriber
        // twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        setContentView(R.layout.lf_ls_dialog_pk_choose);
    }

    @Override
    protected void initView(View view) {
        gradeBtn = (Button) view.findViewById(R.id.gradeBtn);
        pkRankBtn = (Button) view.findViewById(R.id.pkRank);//pk排行按钮
        titleIv = (ImageView) view.findViewById(R.id.titleIv);
        matchingBtn = (RelativeLayout) view.findViewById(R.id.matchingBtn);
        friendBtn = (RelativeLayout) view.findViewById(R.id.friendBtn);
        checkboxView = (LinearLayout) view.findViewById(R.id.checkboxView);
        checkImg = (ImageView) view.findViewById(R.id.checkImg);
        matchingIv = (ImageView) view.findViewById(R.id.matchingIv);
        friendIv = (ImageView) view.findViewById(R.id.friendIv);
        matchingCountTv = (TextView) view.findViewById(R.id.countleft);
        friendCountTv = (TextView) view.findViewById(R.id.countright);

        gradeBtn.setOnClickListener(this);
        pkRankBtn.setOnClickListener(this);
        titleIv.setOnClickListener(this);
        matchingBtn.setOnClickListener(this);
        friendBtn.setOnClickListener(this);
        checkboxView.setOnClickListener(this);

        if(battleResponse != null){
            // A non-zero cd stops the setup here. Only the toast with m is shown, and the accept
            // icon, the red point and both mode buttons keep their layout state.
            if(battleResponse.cd != 0){
                ToastUtil.showToast(getContext(), battleResponse.m);
                return;
            }
            // An i of 0 picks the accept drawable and any other value picks the greyed one.
            // onEventMainThread uses the same mapping.
            checkImg.setImageResource(battleResponse.i == 0 ? R.drawable.lf_pk_dialog_main_accept : R.drawable.lf_pk_dialog_main_accepthui);
            // The red point is drawn only for a positive fc, and that count is passed to show.
            // getContext is cast to Activity, so the host has to be an Activity.
            if(battleResponse.fc > 0) {
                new LFRedPoint((Activity) getContext(), friendBtn).show((Activity) getContext(), friendBtn, battleResponse.fc, UIUtil.dip2px(2), UIUtil.dip2px(1));
            }
            // ccd and fcd follow the same three-way rule for each mode. A positive value is a
            // cooldown in seconds with a live countdown, -1 shows a fixed next-day label, and 0
            // enables the button. Any other negative value leaves that button untouched.
            int matchDay = battleResponse.ccd;
            int friendDay = battleResponse.fcd;

            // 匹配模式
            if(matchDay > 0){
                matchingIv.setImageResource(R.drawable.lf_ic_pk_matchmodehui);
                matchingCountTv.setText(matchDay + "s");
                matchingCountTv.setVisibility(View.VISIBLE);
                // setOnClickListener makes a view clickable, so this disabling has to come after
                // the listener was attached above. Otherwise taps would still reach onClick during
                // the cooldown.
                matchingBtn.setClickable(false);
                // For example, a matchDay of 5 gives a 5000 ms timer ticking every 1000 ms. Each
                // tick floors the remaining milliseconds, so 4300 ms left shows 4s. onFinish
                // restores the coloured icon, hides the label and re-enables the button.
                matchCountDown = new CountDownTimer(matchDay * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        long remainTime = millisUntilFinished/1000;

                        matchingCountTv.setText(remainTime + "s");
                    }

                    @Override
                    public void onFinish() {
                        matchingIv.setImageResource(R.drawable.lf_ic_pk_matchmode);
                        matchingCountTv.setVisibility(View.GONE);
                        matchingBtn.setClickable(true);
                    }
                };
                matchCountDown.start();
            }else if(matchDay == -1){
                matchingIv.setImageResource(R.drawable.lf_ic_pk_matchmodehui);
                // No timer runs in this case, so the button stays disabled until the panel is
                // built again.
                matchingCountTv.setText("1天后");
                matchingCountTv.setVisibility(View.VISIBLE);
                matchingBtn.setClickable(false);
            }else if(matchDay == 0){
                matchingIv.setImageResource(R.drawable.lf_ic_pk_matchmode);
                matchingCountTv.setVisibility(View.GONE);
                matchingBtn.setClickable(true);
            }

            // 好友模式
            if(friendDay > 0){
                friendIv.setImageResource(R.drawable.lf_ic_pk_friendmodehui);
                friendCountTv.setText(friendDay + "s");
                friendCountTv.setVisibility(View.VISIBLE);
                friendBtn.setClickable(false);
                // Mirrors the match-mode countdown with its own timer field, so both countdowns
                // run independently and onDetach can cancel each one.
                friendCountDown = new CountDownTimer(friendDay * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        long remainTime = millisUntilFinished/1000;

                        friendCountTv.setText(remainTime + "s");
                    }

                    @Override
                    public void onFinish() {
                        friendIv.setImageResource(R.drawable.lf_ic_pk_friendmode);
                        friendCountTv.setVisibility(View.GONE);
                        friendBtn.setClickable(true);

                    }
                };
                friendCountDown.start();
            }else if(friendDay == -1){
                friendIv.setImageResource(R.drawable.lf_ic_pk_friendmodehui);
                friendCountTv.setText("1天后");
                friendCountTv.setVisibility(View.VISIBLE);
                friendBtn.setClickable(false);
            }else if(friendDay == 0){
                friendIv.setImageResource(R.drawable.lf_ic_pk_friendmode);
                friendCountTv.setVisibility(View.GONE);
                friendBtn.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped view's id is compared with each bound field in turn, and only the first match
        // posts its event.
        if(v.getId() == gradeBtn.getId()){
            EventBus.getDefault().post(new PkEvents.GradeBtnClickEvent());
        }else if(v.getId() == pkRankBtn.getId()) {
            EventBus.getDefault().post(new PkEvents.showPkRanklEvent());
        }else if(v.getId() == titleIv.getId()){
            EventBus.getDefault().post(new PkEvents.NoticeBtnClickEvent());
        }else if(v.getId() == matchingBtn.getId()){
            EventBus.getDefault().post(new PkEvents.MatchModeBtnClickEvent());
        }else if(v.getId() == friendBtn.getId()){
            EventBus.getDefault().post(new PkEvents.FriendModeBtnClickEvent());
        }else if(v.getId() == checkboxView.getId() && battleResponse != null) {
            PkHelper.sendUpdateAccept(mRoomId, battleResponse.i == 0 ? 1 : 0);
        }
    }


    /**
     * Runs on the main thread for each accept-update reply. It flips i with the same 0/1 rule as
     * onClick and redraws the icon, without reading the event's content.
     */
    public void onEventMainThread(PkSocketEvents.BattleUpdateAcceptResponseEvent e){
        battleResponse.i = battleResponse.i == 0 ? 1 : 0;
        checkImg.setImageResource(battleResponse.i == 0 ? R.drawable.lf_pk_dialog_main_accept : R.drawable.lf_pk_dialog_main_accepthui);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling on detach stops tick and finish callbacks from writing to views after the
        // fragment has left its activity.
        if(matchCountDown != null){
            matchCountDown.cancel();
        }
        if(friendCountDown != null){
            friendCountDown.cancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The isRegistered guard keeps a repeated dismiss from unregistering twice.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}

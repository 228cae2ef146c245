/*
 * Shows the bottom-sheet panel that opens a PK. It reads a serialized BattleResponse from its
 * arguments, then draws the accept-anonymous checkbox, a red-point badge on the friend button and
 * two mode buttons, and forwards taps to other components. onCreate parses the response and
 * registers on EventBus before initView uses it. initView puts each mode button into one of three
 * states from its count: a ticking countdown that re-enables it, a fixed label that keeps it
 * disabled, or enabled at once. Checkbox taps go out through PkHelper, and the reply arriving over
 * EventBus flips the local flag and icon.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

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
import com.youku.laifeng.baselib.utils.LFRedPoint;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.BattleResponse;
import com.youku.laifeng.module.room.livehouse.pk.utils.PkHelper;

import de.greenrobot.event.EventBus;

/**
 * pk开场界面
 */
public class PkChoosePanel extends BaseBottomSheetDialogFragment implements View.OnClickListener{
    private Button gradeButton;         //等级
    private Button pkRankButton;        //PK排行
    private ImageView titleIv;         //规则说明

    private ImageView matchingImage;  //匹配模式
    private RelativeLayout matchingLayout;
    private ImageView friendImage;       //好友组队
    private RelativeLayout friendLayout;

    private LinearLayout checkboxLayout;   //是否接收匿名PK
    private ImageView checkImage;  //check图标

    private TextView leftCountText;  //匹配模式倒计时
    private TextView rightCountText;//好友组队倒计时

    /**
     * Created only when the matching count is positive and null otherwise, hence the null checks
     * in onDetach.
     */
    private CountDownTimer matchCountDownTimer;
    private CountDownTimer friendCountDownTimer;

    /**
     * Null when there are no arguments or no string under the class's simple name; initView then
     * leaves every view in its layout default state.
     */
    private BattleResponse battleResponse;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller is expected to put the response JSON under a key equal to this class's simple
        // name.
        Bundle bundle = getArguments();
        if (null != bundle){
            String battleStr = bundle.getString(PkChoosePanel.class.getSimpleName());
            if (null != battleStr){
                battleResponse = FastJsonTools.deserialize(battleStr,BattleResponse.class);
            }
        }

        // Guarded so a second onCreate on the same instance does not register twice, which
        // EventBus treats as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setContentView(R.layout.lf_dialog_pk_choose);
    }

    @Override
    protected void initView(View rootView) {
        gradeButton = (Button)rootView.findViewById(R.id.gradeBtn);
        pkRankButton = (Button)rootView.findViewById(R.id.pkRank);
        titleIv = (ImageView) rootView.findViewById(R.id.titleIv);

        matchingLayout = (RelativeLayout)rootView.findViewById(R.id.matchingBtn);
        friendLayout = (RelativeLayout)rootView.findViewById(R.id.friendBtn);

        checkboxLayout = (LinearLayout) rootView.findViewById(R.id.checkboxView);
        checkImage = (ImageView) rootView.findViewById(R.id.checkImg);

        matchingImage = (ImageView) rootView.findViewById(R.id.matchingIv);
        friendImage = (ImageView) rootView.findViewById(R.id.friendIv);

        leftCountText = (TextView) rootView.findViewById(R.id.countleft);
        rightCountText = (TextView) rootView.findViewById(R.id.countright);

        // Listeners are attached before the response is checked, so taps are handled even when the
        // early return below skips the state setup.
        gradeButton.setOnClickListener(this);
        pkRankButton.setOnClickListener(this);
        titleIv.setOnClickListener(this);
        matchingLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        checkboxLayout.setOnClickListener(this);

        if (null != battleResponse){
            // A nonzero cd makes the panel toast m and stop here, so the checkbox, badge and mode
            // buttons keep their layout defaults.
            if (battleResponse.cd != 0){
                ToastUtil.showToast(getContext(),battleResponse.m);
                return;
            }

            // An i of 0 shows the accept icon and any other value the greyed icon;
            // onEventMainThread reuses the same mapping.
            checkImage.setImageResource(battleResponse.i == 0?R.drawable.lf_pk_dialog_main_accept:R.drawable.lf_pk_dialog_main_accepthui);

            // fc is cast to int for the badge; nothing is drawn when it is zero or negative.
            if (battleResponse.fc > 0 ){
                LFRedPoint bageView= new LFRedPoint((Activity)getContext(), friendLayout);
                bageView.show((Activity)getContext(),friendLayout,(int) battleResponse.fc,UIUtil.dip2px(2), UIUtil.dip2px(1));
            }

            final int matchCount = battleResponse.ccd;
            final int freiendCount = battleResponse.fcd;

            //匹配模式
            if (matchCount >0){
                matchingImage.setImageResource(R.drawable.lf_ic_pk_matchmodehui);
                leftCountText.setText(matchCount+"s");
                leftCountText.setVisibility(View.VISIBLE);
                matchingLayout.setClickable(false);
                // The count is converted to milliseconds with one tick per second, so a count of 5
                // runs for 5000 ms.
                matchCountDownTimer = new CountDownTimer(matchCount*1000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates, so 4,300 ms left shows as "4s".
                        millisUntilFinished = millisUntilFinished / 1000;
                        leftCountText.setText(millisUntilFinished + "s");
                    }

                    @Override
                    public void onFinish() {
                        // When time runs out, the button ends up in the same state as a count of
                        // 0.
                        matchingImage.setImageResource(R.drawable.lf_ic_pk_matchmode);
                        leftCountText.setVisibility(View.GONE);
                        matchingLayout.setClickable(true);
                    }
                };
                matchCountDownTimer.start();

            }else if (matchCount == -1){
                matchingImage.setImageResource(R.drawable.lf_ic_pk_matchmodehui);
                leftCountText.setText("1天后");
                leftCountText.setVisibility(View.VISIBLE);
                matchingLayout.setClickable(false);
            }else if (matchCount == 0){
                matchingImage.setImageResource(R.drawable.lf_ic_pk_matchmode);
                leftCountText.setVisibility(View.GONE);
                matchingLayout.setClickable(true);
            }


            //好友组队
            if (freiendCount >0){
                friendImage.setImageResource(R.drawable.lf_ic_pk_friendmodehui);
                rightCountText.setText(freiendCount+"s");
                rightCountText.setVisibility(View.VISIBLE);
                friendLayout.setClickable(false);
                friendCountDownTimer = new CountDownTimer(freiendCount*1000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        millisUntilFinished = millisUntilFinished / 1000;
                        rightCountText.setText(millisUntilFinished + "s");
                    }

                    @Override
                    public void onFinish() {
                        friendImage.setImageResource(R.drawable.lf_ic_pk_friendmode);
                        rightCountText.setVisibility(View.GONE);
                        friendLayout.setClickable(true);
                    }
                };
                friendCountDownTimer.start();

            }else if (freiendCount == -1){
                friendImage.setImageResource(R.drawable.lf_ic_pk_friendmodehui);
                rightCountText.setText("1天后");
                rightCountText.setVisibility(View.VISIBLE);
                friendLayout.setClickable(false);
            }else if (freiendCount == 0){
                friendImage.setImageResource(R.drawable.lf_ic_pk_friendmode);
                rightCountText.setVisibility(View.GONE);
                friendLayout.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == gradeButton.getId()) {
            EventBus.getDefault().post(new PkEvents.GradeBtnClickEvent());
        } else if (v.getId() == pkRankButton.getId()) {
            EventBus.getDefault().post(new PkEvents.showPkRanklEvent());
        } else if (v.getId() == titleIv.getId()) {
            EventBus.getDefault().post(new PkEvents.NoticeBtnClickEvent());
        } else if (v.getId() == matchingLayout.getId()) {
            EventBus.getDefault().post(new PkEvents.MatchModeBtnClickEvent());
            // Besides the bus event, the match request is sent through PkHelper with the inherited
            // mRoomId.
            PkHelper.sendMatchInfo(mRoomId);
        } else if (v.getId() == friendLayout.getId()) {
            EventBus.getDefault().post(new PkEvents.FriendModeBtnClickEvent());
        } else if (v.getId() == checkboxLayout.getId() && battleResponse != null) {
            // Sends the opposite of the current flag: 0 becomes 1 and anything else becomes 0. The
            // local flag changes only when the reply reaches onEventMainThread.
            PkHelper.sendUpdateAccept(mRoomId,battleResponse.i == 0?1:0);
        }
    }

    /**
     * Reply to sendUpdateAccept, delivered on the main thread. The event's content is not read:
     * the stored flag is simply inverted and the icon redrawn, so each reply is assumed to answer
     * exactly one request.
     */
    public void onEventMainThread(PkSocketEvents.BattleUpdateAcceptResponseEvent event) {
        battleResponse.i = battleResponse.i == 0?1:0;
        checkImage.setImageResource(battleResponse.i == 0?R.drawable.lf_pk_dialog_main_accept:R.drawable.lf_pk_dialog_main_accepthui);
    }

    @Override
    public void onDetach() {
        // Cancelling here stops onTick and onFinish from touching views after the fragment leaves
        // its activity.
        super.onDetach();

        if (null != matchCountDownTimer){
            matchCountDownTimer.cancel();
        }

        if (null != friendCountDownTimer){
            friendCountDownTimer.cancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregistering on dismiss stops update replies once the panel closes; the isRegistered
        // check avoids unregistering twice.
        super.onDismiss(dialog);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

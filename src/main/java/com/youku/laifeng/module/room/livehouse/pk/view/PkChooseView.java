/*
 * Builds a panel for choosing a PK mode from a BattleResponse, and forwards the user's taps to
 * other code as EventBus events. Construction inflates the layout and registers on the bus. It
 * then sets up the accept checkbox, a red-point badge on the friend button, and a cooldown display
 * for the match and friend modes. Tapping the checkbox only sends a socket request; the checkbox
 * image flips later, when the matching response event arrives on the main thread. Detaching
 * unregisters from the bus and cancels any running timers, so cleanup relies on the view being
 * attached and later detached.
 */
package com.youku.laifeng.module.room.livehouse.pk.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.LFRedPoint;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.BattleResponse;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkNoticeDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PkChooseView extends RelativeLayout implements View.OnClickListener {


    public Button gradeBtn;
    public Button recordBtn;
    public ImageView titleIv;

    public RelativeLayout matchModeBtn;
    public RelativeLayout friendModeBtn;

    private LinearLayout checkboxView;
    private ImageView checkImg;
    private ImageView matchingIv;
    private TextView countleft;
    private ImageView friendIv;
    private TextView countright;

    /**
     * Server state read during setup; its i field is flipped locally each time an accept-update
     * response event arrives.
     */
    private BattleResponse battleResponse;

    /**
     * Created and started only when the matching cooldown is positive, so both timers may be null;
     * onDetachedFromWindow checks for that before cancelling.
     */
    private CountDownTimer countDownTimer4Match;
    private CountDownTimer countDownTimer4Friend;

    public PkChooseView(Context context, BattleResponse battleResponse) {
        super(context);
        // The view passes itself as the lookup root, because initView inflates the layout directly
        // into this layout.
        initView((View) this, battleResponse);
    }

    private void initView(View dialogView, BattleResponse battleResponse) {
        // EventBus throws if the same subscriber registers twice, so the call is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.battleResponse = battleResponse;

        // Inflation must come before the findViewById calls below, since the children exist only
        // after the layout is attached to this.
        LayoutInflater.from(getContext()).inflate(R.layout.lf_dialog_pk_choose, this);
        gradeBtn = (Button) dialogView.findViewById(R.id.gradeBtn);
        recordBtn = (Button) dialogView.findViewById(R.id.recordBtn);
        titleIv = (ImageView) dialogView.findViewById(R.id.titleIv);

        matchModeBtn = (RelativeLayout) dialogView.findViewById(R.id.matchingBtn);
        friendModeBtn = (RelativeLayout) dialogView.findViewById(R.id.friendBtn);
        checkboxView = (LinearLayout) dialogView.findViewById(R.id.checkboxView);
        checkImg = (ImageView) dialogView.findViewById(R.id.checkImg);

        matchingIv = (ImageView) dialogView.findViewById(R.id.matchingIv);
        friendIv = (ImageView) dialogView.findViewById(R.id.friendIv);
        countleft = (TextView) dialogView.findViewById(R.id.countleft);
        countright = (TextView) dialogView.findViewById(R.id.countright);


        gradeBtn.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        titleIv.setOnClickListener(this);
        matchModeBtn.setOnClickListener(this);
        friendModeBtn.setOnClickListener(this);
        checkboxView.setOnClickListener(this);

        if (battleResponse != null) {
            // A nonzero cd takes the error branch: the message m is shown as a toast, and every
            // control keeps its layout defaults.
            if (battleResponse.cd != 0) {
                ToastUtil.showToast(getContext(), battleResponse.m);
            } else {
                checkImg.setImageResource(battleResponse.i == 0 ? R.drawable.lf_pk_dialog_main_accept : R.drawable.lf_pk_dialog_main_accepthui);
                // Casting getContext() to Activity requires that this view be created with an
                // Activity context; any other context throws ClassCastException here.
                LFRedPoint lfRedPoint = new LFRedPoint((Activity) getContext(), friendModeBtn);
                // Draws fc, narrowed to int, as the badge count, offset by 2dp and 1dp.
                lfRedPoint.show((Activity) getContext(), friendModeBtn, (int) battleResponse.fc, UIUtil.dip2px(2), UIUtil.dip2px(1));

                int ccd = battleResponse.ccd;
                int fcd = battleResponse.fcd;

                // ccd is a cooldown in seconds. A positive value greys the button and counts down,
                // -1 greys it with a fixed label, and 0 enables it; any other negative value
                // leaves the layout defaults untouched.
                if (ccd > 0) {
                    matchingIv.setImageResource(R.drawable.lf_ic_pk_matchmodehui);
                    countleft.setText(ccd + "s");
                    countleft.setVisibility(VISIBLE);
                    matchModeBtn.setClickable(false);

                    // ccd is multiplied as an int, so 30 gives a 30000 ms timer that ticks once a
                    // second and re-enables the button in onFinish.
                    countDownTimer4Match = new CountDownTimer(ccd * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division truncates, so 29980 ms remaining shows "29s"; the
                            // first tick can show one second less than the initial text.
                            long cdl = millisUntilFinished / 1000;
                            countleft.setText(cdl + "s");
                        }

                        @Override
                        public void onFinish() {
                            matchingIv.setImageResource(R.drawable.lf_ic_pk_matchmode);
                            countleft.setVisibility(GONE);
                            matchModeBtn.setClickable(true);
                        }
                    };
                    countDownTimer4Match.start();
                } else if (ccd == -1) {
                    matchingIv.setImageResource(R.drawable.lf_ic_pk_matchmodehui);
                    countleft.setText("1天后");
                    countleft.setVisibility(VISIBLE);
                    matchModeBtn.setClickable(false);
                } else if (ccd == 0) {
                    matchingIv.setImageResource(R.drawable.lf_ic_pk_matchmode);
                    countleft.setVisibility(GONE);
                    matchModeBtn.setClickable(true);
                }

                // fcd follows the same rules as ccd, but drives the friend-mode button and the
                // right-hand label.
                if (fcd > 0) {
                    friendIv.setImageResource(R.drawable.lf_ic_pk_friendmodehui);
                    countright.setText(fcd + "s");
                    countright.setVisibility(VISIBLE);
                    friendModeBtn.setClickable(false);

                    countDownTimer4Friend = new CountDownTimer(fcd * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long cdl = millisUntilFinished / 1000;
                            countright.setText(cdl + "s");
                        }

                        @Override
                        public void onFinish() {
                            friendIv.setImageResource(R.drawable.lf_ic_pk_friendmode);
                            countright.setVisibility(GONE);
                            friendModeBtn.setClickable(true);
                        }
                    };
                    countDownTimer4Friend.start();
                } else if (fcd == -1) {
                    friendIv.setImageResource(R.drawable.lf_ic_pk_friendmodehui);
                    countright.setText("1天后");
                    countright.setVisibility(VISIBLE);
                    friendModeBtn.setClickable(false);
                } else if (fcd == 0) {
                    friendIv.setImageResource(R.drawable.lf_ic_pk_friendmode);
                    countright.setVisibility(GONE);
                    friendModeBtn.setClickable(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing view ids, so each clickable child needs its own distinct id in
        // the layout.
        if (v.getId() == gradeBtn.getId()) {
            EventBus.getDefault().post(new PkEvents.GradeBtnClickEvent());
        } else if (v.getId() == recordBtn.getId()) {
            EventBus.getDefault().post(new PkEvents.RecordBtnClickEvent());
        } else if (v.getId() == titleIv.getId()) {
            new PkNoticeDialog(getContext()).show();
        } else if (v.getId() == matchModeBtn.getId()) {
            EventBus.getDefault().post(new PkEvents.MatchModeBtnClickEvent());
        } else if (v.getId() == friendModeBtn.getId()) {
            EventBus.getDefault().post(new PkEvents.FriendModeBtnClickEvent());
        } else if (v.getId() == checkboxView.getId() && battleResponse != null) {
            sendUpdateAccept(battleResponse.i == 0 ? 1 : 0);
        }
    }

    /**
     * Sends a message of type 20 on the "battle" socket tag, using the session id stored for that
     * tag; local state is left unchanged until the response event arrives.
     */
    public void sendUpdateAccept(int i) {
        try {
            String tag = "battle";
            JSONObject jsonObject = new JSONObject();
            String sid = SocketIOClient.getInstance().getSid(tag);
            jsonObject.put("_sid", sid);
            jsonObject.put("t", 20);
            jsonObject.put("i", i);
            SocketIOClient.getInstance().sendUp(sid, tag, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips i whatever the event contains, which mirrors the request just sent, then redraws the
     * checkbox by the same rule used during setup.
     */
    public void onEventMainThread(PkSocketEvents.BattleUpdateAcceptResponseEvent battleUpdateAcceptResponseEvent) {
        battleResponse.i = battleResponse.i == 0 ? 1 : 0;
        checkImg.setImageResource(battleResponse.i == 0 ? R.drawable.lf_pk_dialog_main_accept : R.drawable.lf_pk_dialog_main_accepthui);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops later response events from touching this view, and cancelling
        // the timers stops onTick or onFinish from updating views that have been detached.
        EventBus.getDefault().unregister(this);
        if (countDownTimer4Match != null) countDownTimer4Match.cancel();
        if (countDownTimer4Friend != null) countDownTimer4Friend.cancel();
    }
}

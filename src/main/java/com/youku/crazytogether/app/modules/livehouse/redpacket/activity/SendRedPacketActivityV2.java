/*
 * Lets the user compose a red packet: pick a random or even split, enter a packet count, a coin
 * amount and an optional description, then send it up through the socket client and wait for the
 * reply on EventBus. Each change to either field or to the split mode reruns checkNum, checkCoin
 * and shouldSend in that order; they share the numValid and coinValid flags, which decide whether
 * the send button is enabled and which tip texts are shown. Sending stores the request sid so the
 * reply can be matched to it and, in onDestroy, the send can be cancelled. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package com.youku.crazytogether.app.modules.livehouse.redpacket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.lib.gift.redpacket.activity.giftParticleHelperBaseActivity;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.json.JSONObject;

public class SendRedPacketActivityV2 extends giftParticleHelperBaseActivity {

    private RadioGroup mRadioGroup;

    private EditText mEditTextNum;

    private EditText mEditTextCoin;

    private EditText mEditTextDesc;

    private TextView mTextViewEditTip;

    private TextView mTextViewTip1;

    private TextView mTextViewTip2;

    private Button mButtonSend;

    /**
     * Coin balance passed in through launch as "totalCoin", 0 if absent; it is the upper bound in
     * checkCoin, shown in the tips, and sets the coin field's length limit.
     */
    private long mTotalCoin;

    /**
     * Set only by checkCoin; shouldSend needs it and numValid both true to enable sending.
     */
    private boolean coinValid = false;

    /**
     * Set only by checkNum; checkCoin also reads it to decide whether to restore balance tips.
     */
    private boolean numValid = false;

    /**
     * Sid of the last send; a success reply acts only if its _sid matches, and onDestroy cancels
     * this send if it is set.
     */
    private String _sid_save = "";

    //自定义软键盘
    private NumberKeyListener numberKeyListener = new NumberKeyListener() {
        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_NUMBER;
        }

        @Override
        protected char[] getAcceptedChars() {
            // Digits only, so no sign or decimal point can be typed and the fields hold plain
            // digit strings for the valueOf parses below.
            char[] numberChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
            return numberChars;
        }

    };

    // 字段名即上行 JSON 的键名
    private class SendObj implements Serializable {
        public SendObj(String _sid, long c, int p, int t, String s) {
            this._sid = _sid;
            this.c = c;
            this.p = p;
            this.t = t;
            this.s = s;
        }

        public String _sid;
        /**
         * Total coins for the whole packet, as computed in onClickSendRedPacket for either split
         * mode.
         */
        public long c;
        /**
         * Packet count, taken from the count field.
         */
        public int p;
        public int t;// 红包类型 0-固定金额红包 1-拼手气红包
        public String s;//红包描述
    }

    /**
     * NEW_TASK lets this start from a non-Activity context; the two extras are read back in
     * initViews.
     */
    public static void launch(Context context, int viewPagerHeight, long coins) {
        Intent mIntent = new Intent(context, SendRedPacketActivityV2.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("ViewPagerHeight", viewPagerHeight);
        mIntent.putExtra("totalCoin", coins);
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.lf_send_packet_layout);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.space).setOnClickListener(finishOnClickListener);
        RelativeLayout mRLayout = (RelativeLayout) findViewById(R.id.content);
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mRLayout.getLayoutParams();
        // Content height is the pager height plus 46dp; with no extra it falls back to 309dp,
        // giving 355dp.
        mParams.height = getIntent().getIntExtra("ViewPagerHeight", Utils.DpToPx(309)) + Utils.DpToPx(46);
        mRLayout.setLayoutParams(mParams);

        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_id);
        mTextViewEditTip = (TextView) findViewById(R.id.tv_edit2_tip_id);// 总星币
        mTextViewTip1 = (TextView) findViewById(R.id.id_tv_tip1);
        mTextViewTip2 = (TextView) findViewById(R.id.id_tv_tip2);
        mEditTextNum = (EditText) findViewById(R.id.editText_red_num_id);//红包个数
        mEditTextCoin = (EditText) findViewById(R.id.editText_red_coin_id);//每个个数
        mEditTextDesc = (EditText) findViewById(R.id.editText_red_desc_id);//红包描述
        mButtonSend = (Button) findViewById(R.id.btn_send_id);

        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mEditTextNum.addTextChangedListener(mTextWatcherNum);
        mEditTextCoin.addTextChangedListener(mTextWatcherCoin);

        mTotalCoin = getIntent().getLongExtra("totalCoin", 0);

        // The send button starts disabled and dimmed; only shouldSend turns it on, after both
        // fields pass their checks.
        mEditTextNum.requestFocus();// 获得焦点,并弹出键盘
        mButtonSend.setEnabled(false);
        ViewHelper.setAlpha(mButtonSend, 0.6f);

        // Max length is the balance's digit count plus one; e.g. a balance of 1500 allows 5
        // digits, so a value above the balance can still be typed and is then flagged by
        // checkCoin.
        mEditTextCoin.setFilters(new InputFilter[]{new InputFilter.LengthFilter((mTotalCoin + "").length() + 1)});

        // Starts with the random-split tips; the radio listener swaps layouts later.
        setRandomDefaultUi();

        mEditTextCoin.setKeyListener(numberKeyListener);
        mEditTextNum.setKeyListener(numberKeyListener);
    }

    public void onClickSendRedPacket(View view) {
        // shouldSend enables the button only when numValid and coinValid are true, and both need
        // non-empty digit text in these fields.
        int num = Integer.valueOf(mEditTextNum.getText().toString().trim());
        long coin = Long.valueOf(mEditTextCoin.getText().toString().trim());
        // In random mode the coin field is the total, so it must cover at least one coin per
        // packet; e.g. 3 coins for 5 packets is refused.
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_random_id && coin < num) {
            ToastUtil.showToast(this, "总星币数不能小于红包个数.");
            return;
        }
        String desc = mEditTextDesc.getText().toString();
        // An empty description falls back to the default string resource.
        if (TextUtils.isEmpty(desc))
            desc = getResources().getString(R.string.lf_send_red_packet_desc);
        try {
            //发送
            WaitingProgressDialog.show(this, "发放红包中...", true, true);

            String eventKey = "AssignRedpack";
            // A fresh sid is taken per send and kept so the reply can be matched and a pending
            // send cancelled.
            _sid_save = SocketIOClient.getInstance().getSid(eventKey);

            // Random mode sends the typed total with type 1; even mode sends count times
            // per-packet coins with type 0, e.g. 5 packets of 20 gives c = 100.
            SendObj sendObj = new SendObj(_sid_save, mRadioGroup.getCheckedRadioButtonId() == R.id.rb_random_id ? coin : num * coin,
                    num, mRadioGroup.getCheckedRadioButtonId() == R.id.rb_random_id ? 1 : 0, desc);

            // Serialized with FastJson and reparsed into an org.json object because sendUp takes a
            // JSONObject.
            String temp = FastJsonTools.serialize(sendObj);
            org.json.JSONObject jObject = new org.json.JSONObject(temp);
            SocketIOClient.getInstance().sendUp(_sid_save, eventKey, jObject);

        } catch (Exception e) {
            e.printStackTrace();
            // Closing the dialog on failure keeps the screen usable for another try.
            WaitingProgressDialog.close();
            ToastUtil.showToast(this, "数据异常了");
        }
    }

    /**
     * Called by EventBus on the main thread with the send result.
     */
    public void onEventMainThread(ImUpDownEvents.SendRedPacketResultEvent event) {
        WaitingProgressDialog.close();

        // On timeout the screen stays open so the user can retry.
        if (event.isTimeOut) {
            ToastUtil.showToast(this, "数据超时了,请稍候重试");
        } else {
            try {
                org.json.JSONObject responseJson = new org.json.JSONObject(event.responseArgs);
                org.json.JSONObject body = responseJson.optJSONObject("body");
                // A missing cd reads as -1 and is handled as a failure.
                if (body.optInt("cd", -1) == 0) {// 发送成功
                    String _sid = body.optString("_sid", "");
                    // A success carrying a different _sid is ignored with no toast and no close.
                    if (_sid.equals(_sid_save)) {
                        MobclickAgent.onEvent(this, "");
                        // Even-split sends log a second analytics event on top of the first.
                        if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_avg_id)
                            MobclickAgent.onEvent(this, "");

                        ToastUtil.showToast(this, body.optString("m", "数据异常了"));
                        //发送成功,自动关闭当前页面
                        onBackPressed();
                    }
                } else {
                    // Shows the server's message "m", or the fallback text if it has none.
                    ToastUtil.showToast(this, body.optString("m", "数据异常了"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(this, "数据异常了");
            }

        }
    }

    //生成了，关闭了红包
    public void onEventMainThread(ImDownEvents.RedPackComingResponseEvent event) {
        // Closes without inspecting the event, so any incoming packet ends this screen.
        onBackPressed();
    }

    /**
     * In random mode the coin field holds the total; tip1 shows the balance, and tip2 is hidden
     * but keeps its space.
     */
    private void setRandomDefaultUi() {
        mEditTextCoin.setHint(getResources().getString(R.string.lf_send_red_packet_edit_hint2));// 总星币
        mTextViewEditTip.setText(getResources().getString(R.string.lf_send_red_packet_tv_coin_tip));
        mTextViewTip1.setVisibility(View.VISIBLE);
        mTextViewTip2.setVisibility(View.INVISIBLE);
        String defaultTip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), ShowNumberUtils.fixCoinsShow(mTotalCoin));
        mTextViewTip1.setText(Html.fromHtml(defaultTip));
    }

    /**
     * In even mode the coin field holds the per-packet amount; tip1 shows the computed total,
     * starting at 0, and tip2 shows the balance.
     */
    private void setAvgDefaultUi() {
        mEditTextCoin.setHint(getResources().getString(R.string.lf_send_red_packet_edit_hint3));// 平均数
        mTextViewEditTip.setText(getResources().getString(R.string.lf_send_red_packet_tv_coin_avg_tip));
        mTextViewTip1.setVisibility(View.VISIBLE);
        mTextViewTip2.setVisibility(View.VISIBLE);
        String defaultTip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2), "0");
        mTextViewTip1.setText(Html.fromHtml(defaultTip));
        String defaultTip2 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), ShowNumberUtils.fixCoinsShow(mTotalCoin));
        mTextViewTip2.setText(Html.fromHtml(defaultTip2));
    }

    /**
     * Random mode shows count messages in tip1; even mode uses tip2, because tip1 holds the total
     * there. This method only disables the button and leaves enabling to shouldSend.
     */
    private void checkNum() {
        String numString = mEditTextNum.getText().toString().trim();
        // Empty count: disable the button and, in even mode, reset the total tip to 0, since no
        // total can be computed.
        if (numString.length() == 0) {
            mButtonSend.setEnabled(false);
            ViewHelper.setAlpha(mButtonSend, 0.6f);
            numValid = false;
            if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_avg_id) {
                String defaultTip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2), "0");
                mTextViewTip1.setText(Html.fromHtml(defaultTip));
            }
            return;
        }

        int num = Integer.valueOf(numString);
        // Valid counts are 1 to 50; e.g. "00" parses to 0 and 51 is too many, both invalid.
        if (num == 0 || num > 50) {
            mButtonSend.setEnabled(false);
            ViewHelper.setAlpha(mButtonSend, 0.6f);
            if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_random_id) {
                String defaultTip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip4), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                mTextViewTip1.setText(Html.fromHtml(defaultTip));
            } else {
                String defaultTip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip4), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                mTextViewTip2.setText(Html.fromHtml(defaultTip));
            }
            numValid = false;
        } else {
            if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_random_id) {
                String defaultTip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                mTextViewTip1.setText(Html.fromHtml(defaultTip));
            } else {
                String defaultTip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                mTextViewTip2.setText(Html.fromHtml(defaultTip));
            }
            numValid = true;
        }
    }

    /**
     * Random mode compares the typed total with the balance; even mode needs the count to compute
     * count times coin and compares that with the balance.
     */
    private void checkCoin() {
        String coinString = mEditTextCoin.getText().toString().trim();
        if (coinString.length() == 0) {
            mButtonSend.setEnabled(false);
            ViewHelper.setAlpha(mButtonSend, 0.6f);
            coinValid = false;
            if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_avg_id) {
                String defaultTip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2), "0");
                mTextViewTip1.setText(Html.fromHtml(defaultTip));
            }
            return;
        }

        if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_random_id) {
            long coin = Long.valueOf(coinString);
            // A total above the balance swaps tip1 to the over-balance message.
            if (coin > mTotalCoin) {
                mButtonSend.setEnabled(false);
                ViewHelper.setAlpha(mButtonSend, 0.6f);
                String defaultTip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip3), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                mTextViewTip1.setText(Html.fromHtml(defaultTip));
                coinValid = false;
            } else {
                String defaultTip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                // tip1 also holds checkNum's count error, so the balance text is restored only
                // when the count is valid or empty.
                if (numValid || mEditTextNum.getText().toString().trim().length() == 0) {
                    mTextViewTip1.setText(Html.fromHtml(defaultTip));
                }
                coinValid = true;
            }
        } else {
            // Without a count no total can be computed, so the coin is invalid and the tips are
            // left as they are.
            if (mEditTextNum.getText().toString().trim().length() == 0) {
                coinValid = false;
                return;
            }

            long coin = Long.valueOf(mEditTextCoin.getText().toString().trim());
            int num = Integer.valueOf(mEditTextNum.getText().toString().trim());
            long sum = coin * num;
            // E.g. 20 coins times 5 packets is 100; against a balance of 80, tip1 shows the total
            // of 100, tip2 shows the over-balance message, and the coin is invalid.
            if (coin * num > mTotalCoin) {
                String defaultTip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2), ShowNumberUtils.fixCoinsShow(sum));
                mTextViewTip1.setText(Html.fromHtml(defaultTip));
                defaultTip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip3), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                mTextViewTip2.setText(Html.fromHtml(defaultTip));
                coinValid = false;
            } else {
                String defaultTip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2), ShowNumberUtils.fixCoinsShow(sum));
                mTextViewTip1.setText(Html.fromHtml(defaultTip));
                defaultTip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                // tip2 is shared with checkNum's count error, so the balance text returns only
                // when the count is valid.
                if (numValid) {
                    mTextViewTip2.setText(Html.fromHtml(defaultTip));
                }
                // A per-packet amount of 0, such as "00", keeps the coin invalid.
                coinValid = coin > 0;
            }
        }
    }

    /**
     * The only place the button is enabled; disabled buttons are dimmed to 0.6 alpha.
     */
    private void shouldSend() {
        if (coinValid && numValid) {
            mButtonSend.setEnabled(true);
            ViewHelper.setAlpha(mButtonSend, 1f);
        } else {
            mButtonSend.setEnabled(false);
            ViewHelper.setAlpha(mButtonSend, 0.6f);
        }
    }

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Watchers are detached while the mode UI is rebuilt and rechecked, then attached
            // again.
            mEditTextNum.removeTextChangedListener(mTextWatcherNum);
            mEditTextCoin.removeTextChangedListener(mTextWatcherCoin);

            if (checkedId == R.id.rb_random_id) {//拼手气
                // 总星币
                setRandomDefaultUi();
            } else if (checkedId == R.id.rb_avg_id) {//平均
                // 平均数
                setAvgDefaultUi();
            }

            // The checks rerun because the coin field changes meaning between total and
            // per-packet, and the tip slots move; checkNum runs first because checkCoin reads
            // numValid.
            checkNum();
            checkCoin();
            shouldSend();

            mEditTextNum.addTextChangedListener(mTextWatcherNum);
            mEditTextCoin.addTextChangedListener(mTextWatcherCoin);
        }
    };

    private TextWatcher mTextWatcherNum = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Empty text or a lone "0" clears the field; the delete fires this watcher again with
            // empty text, so typing 0 leaves an empty field and a disabled button.
            if (TextUtils.isEmpty(text) || text.equals("0")) {
                mEditTextNum.getEditableText().delete(0, s.length());
                // checkNum runs before checkCoin because checkCoin reads the numValid flag it
                // sets.
                checkNum();
                checkCoin();
                shouldSend();
                return;
            }

            checkNum();
            checkCoin();
            shouldSend();
        }
    };

    private TextWatcher mTextWatcherCoin = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Same clearing as the count field: a lone "0" is removed, so the field is never left
            // holding just 0.
            if (TextUtils.isEmpty(text) || text.equals("0")) {
                mEditTextCoin.getEditableText().delete(0, s.length());
                checkNum();
                checkCoin();
                shouldSend();
                return;
            }

            checkNum();
            checkCoin();
            shouldSend();
        }
    };

    /**
     * Attached to the space view outside the content area, so tapping there closes the screen.
     */
    View.OnClickListener finishOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Shared exit path for the outside tap, a successful send and an incoming packet.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Exit slides out from the bottom with no enter animation.
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later result events; if a send was made, it is cancelled by its sid.
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(_sid_save))
            SocketIOClient.getInstance().cancelSend(_sid_save);
    }
}

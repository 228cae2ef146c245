/*
 * Shows a form for sending red packets of coins to a live room, checks the count and amount as the
 * user types, and sends the request over the socket connection. Text watchers and the mode radio
 * group run checkNum, then checkCoin, then shouldSend, which share the numValid and coinValid
 * flags and turn the send button on only when both hold. A send stores its request id in
 * _sid_save, and the result event is matched against that id before the window closes. The
 * activity registers on EventBus in onCreate, unregisters in onDestroy, and there cancels any send
 * still pending under the stored id.
 */
package com.youku.crazytogether.app.modules.livehouse.redpacket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 发送红包的窗口
 */
public class SendRedPacketActivity extends giftParticleHelperBaseActivity
{
    /**
     * Random and even-split modes are told apart by the checked radio button id, which every check
     * and the send read again instead of caching.
     */
    private RadioGroup mRadioGroup;
    private TextView mTextViewEditTip, mTextViewTip1, mTextViewTip2;
    private EditText mEditTextNum, mEditTextCoin, mEditTextDesc;
    private Button mButtonSend;
    /**
     * Coin balance passed in by launch (0 if absent); it is the upper bound for the amount checks
     * and is shown in the balance tips.
     */
    private long mTotalCoin;
    /**
     * Set by checkNum and checkCoin and read together by shouldSend; both start false, so the
     * button stays off until both fields pass.
     */
    private boolean coinValid = false, numValid = false;
    /**
     * Empty until the first send; afterwards it holds the request id used to match the result
     * event and to cancel the send in onDestroy.
     */
    private String _sid_save = "";

    /**
     * The new-task flag lets a non-activity context start this window; the height sizes the
     * content panel and the balance bounds the amount checks.
     */
    public static void launch(Context context, int viewpagerHeight, long totalCoin)
    {
        Intent intent = new Intent(context, SendRedPacketActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ViewPagerHeight",viewpagerHeight);
        intent.putExtra("totalCoin", totalCoin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered before any send can happen, so a result event cannot arrive while the
        // activity is not listening.
        EventBus.getDefault().register(this);
        setContentView(R.layout.lf_send_packet_layout);
        initViews();
    }

    /**
     * Shared by both number fields; it accepts only the ten digits, so the text never holds a
     * sign, point or space when parsed.
     */
    private NumberKeyListener numberKeyListener = new NumberKeyListener() {

        @Override
        public int getInputType() {
            return android.text.InputType.TYPE_CLASS_NUMBER;
        }

        @Override
        protected char[] getAcceptedChars() {
            char[] chars = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                    '9'};
            return chars;

        }
    };

    private void initViews()
    {
        findViewById(R.id.space).setOnClickListener(finishOnClickListener);
        RelativeLayout content = (RelativeLayout) findViewById(R.id.content);
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // Panel height is the passed view pager height plus 46dp, defaulting to 309dp when the
        // extra is missing, e.g. 309dp + 46dp = 355dp.
        contentLayoutParams.height = getIntent().getIntExtra("ViewPagerHeight", Utils.DpToPx(309)) + Utils.DpToPx(46);
        content.setLayoutParams(contentLayoutParams);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_id);
        mTextViewEditTip = (TextView) findViewById(R.id.tv_edit2_tip_id);
        mTextViewTip1 = (TextView) findViewById(R.id.id_tv_tip1);
        mTextViewTip2 = (TextView) findViewById(R.id.id_tv_tip2);
        mEditTextNum = (EditText) findViewById(R.id.editText_red_num_id);
        mEditTextCoin = (EditText) findViewById(R.id.editText_red_coin_id);
        mEditTextDesc = (EditText) findViewById(R.id.editText_red_desc_id);
        mButtonSend = (Button) findViewById(R.id.btn_send_id);
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mEditTextNum.addTextChangedListener(mTextWatcherNum);
        mEditTextCoin.addTextChangedListener(mTextWatcherCoin);
        mTotalCoin = getIntent().getLongExtra("totalCoin",0);
        // The button starts off and dimmed to 0.6 alpha, since no field has been checked yet.
        mEditTextNum.requestFocus();
        mButtonSend.setEnabled(false);
        ViewHelper.setAlpha(mButtonSend,0.6f);
        // Caps the amount at one more digit than the balance has, e.g. a balance of 1500 (4
        // digits) allows 5 characters; the real limit is enforced by checkCoin.
        mEditTextCoin.setFilters(new InputFilter[] { new InputFilter.LengthFilter(("" + mTotalCoin).length() + 1) });
        // Sets up the random mode tips without waiting for a radio change, so the first screen
        // matches that mode.
        setRandomDefaultUi();

        // Set after the length filter; both fields end up digit-only.
        mEditTextCoin.setKeyListener(numberKeyListener);
        mEditTextNum.setKeyListener(numberKeyListener);
    }

    /**
     * Reached only through the enabled button, so both fields hold digits that passed checkNum and
     * checkCoin. In random mode the amount is the total, so it must cover one coin per packet,
     * e.g. 3 packets with 2 coins is refused.
     */
    public void onClickSendRedPacket(View view)
    {
        int num = Integer.valueOf(mEditTextNum.getText().toString().trim());
        long coin = Long.valueOf(mEditTextCoin.getText().toString().trim());

        if(mRadioGroup.getCheckedRadioButtonId() == R.id.rb_random_id && coin < num) {
            Toast.makeText(this, "总星币数不能小于红包个数.", Toast.LENGTH_SHORT).show();
            return;
        }

        String desc = mEditTextDesc.getText().toString();
        if(TextUtils.isEmpty(desc))
            desc = getResources().getString(R.string.lf_send_red_packet_desc);
        try
        {
            WaitingProgressDialog.show(this, "发放红包中...", true, true);

            String send_type = "AssignRedpack";
            // A fresh request id is taken for each send and kept, so a late answer to an older
            // send will not match.
            _sid_save = SocketIOClient.getInstance().getSid(send_type);
            // Random mode sends the typed total with type 1; even mode sends count times
            // per-packet amount with type 0, e.g. 5 packets of 10 coins sends 50.
            SendObj body = new SendObj(_sid_save,mRadioGroup.getCheckedRadioButtonId() == R.id.rb_random_id ? coin : num * coin, num, mRadioGroup.getCheckedRadioButtonId() == R.id.rb_random_id ? 1 : 0 , desc);
            // The object is serialized by FastJson and then re-parsed, because sendUp takes a
            // JSONObject.
            String bodyStr = FastJsonTools.serialize(body);
            JSONObject bodyJSON = new JSONObject(bodyStr);
            SocketIOClient.getInstance().sendUp(_sid_save,send_type, bodyJSON);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Closes the progress dialog opened above, since no result event will follow a send
            // that failed here.
            WaitingProgressDialog.close();
            Toast.makeText(this, "数据异常了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the progress dialog before any branch, so timeouts, errors and unmatched answers all
     * leave the form usable.
     */
    public void onEventMainThread(ImUpDownEvents.SendRedPacketResultEvent easyEvent)
    {
        WaitingProgressDialog.close();

        if(easyEvent.isTimeOut) {
            Toast.makeText(this, "数据超时了,请稍候重试", Toast.LENGTH_SHORT).show();
            return;
        }
        try
        {
            // A response without "body" throws here and is caught below, which toasts the error.
            JSONObject body_obj = new JSONObject(easyEvent.responseArgs).optJSONObject("body");
            // A missing "cd" counts as -1 and goes to the error branch, which shows the server's
            // "m" message or the generic text.
            int code = body_obj.optInt("cd", -1);

            if(code == 0)
            {
                String _sid = body_obj.optString("_sid","");
                // Success for another request id is ignored without a message, and the window
                // stays open.
                if(_sid.equals(_sid_save)) {

                    // Both analytics events use an empty event id; the second is sent only in
                    // even-split mode.
                    MobclickAgent.onEvent(this, "");
                    if(mRadioGroup.getCheckedRadioButtonId() == R.id.rb_avg_id)
                        MobclickAgent.onEvent(this, "");

                    Toast.makeText(this, body_obj.optString("m", "数据异常了"), Toast.LENGTH_SHORT).show();
                    // On success the window closes through onBackPressed, with its slide-out
                    // animation.
                    onBackPressed();
                }
            } else {
                Toast.makeText(this, body_obj.optString("m", "数据异常了"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "数据异常了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any incoming red packet event also closes this window, whether or not this user sent it.
     */
    public void onEventMainThread(ImDownEvents.RedPackComingResponseEvent easyEvent)
    {
        onBackPressed();
    }

    /**
     * 字段名即为发送的JSON键名
     */
    private class SendObj implements Serializable
    {
        public String _sid;
        public long c;
        public int p;
        public int t;
        public String s;

        public SendObj(String  _sid, long amount, int packetCount, int type, String description)
        {
            this._sid          = _sid;
            this.c             = amount;
            this.p             = packetCount;
            this.t             = type;
            this.s             = description;
        }
    }

    /**
     * Detaches both watchers while the mode tips are rebuilt and re-checked, then reattaches them.
     * checkNum runs before checkCoin because checkCoin reads numValid, and shouldSend runs last to
     * set the button from both flags.
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            mEditTextNum.removeTextChangedListener(mTextWatcherNum);
            mEditTextCoin.removeTextChangedListener(mTextWatcherCoin);
            if (checkedId == R.id.rb_random_id)
                setRandomDefaultUi();
            else if (checkedId == R.id.rb_avg_id)
                setAvgDefaultUi();
            checkNum();
            checkCoin();
            shouldSend();
            mEditTextNum.addTextChangedListener(mTextWatcherNum);
            mEditTextCoin.addTextChangedListener(mTextWatcherCoin);
        }
    };

    /**
     * A lone "0" is cleared at once, so the count cannot start with zero; then all three checks
     * run the same way as for any other text.
     */
    private TextWatcher mTextWatcherNum = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (content.length() == 0 || content.equals("0")) {
                mEditTextNum.getEditableText().delete(0, s.length());
                checkNum();
                checkCoin();
                shouldSend();
            } else {
                checkNum();
                checkCoin();
                shouldSend();
            }
        }
    };

    /**
     * Same handling as the count watcher: a lone "0" is cleared, and both fields are re-checked on
     * every change, because in even mode the amount check depends on the count.
     */
    private TextWatcher mTextWatcherCoin = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (content.length() == 0 || content.equals("0")) {
                mEditTextCoin.getEditableText().delete(0, s.length());
                checkNum();
                checkCoin();
                shouldSend();
            } else {
                checkNum();
                checkCoin();
                shouldSend();
            }
        }
    };

    /**
     * 设置拼手气红包界面默认UI显示
     */
    private void setRandomDefaultUi()
    {
        mEditTextCoin.setHint(getResources().getString(R.string.lf_send_red_packet_edit_hint2));
        mTextViewEditTip.setText(getResources().getString(R.string.lf_send_red_packet_tv_coin_tip));
        mTextViewTip1.setVisibility(View.VISIBLE);
        mTextViewTip2.setVisibility(View.INVISIBLE);

        String msg1 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), ShowNumberUtils.fixCoinsShow(mTotalCoin));
        mTextViewTip1.setText(Html.fromHtml(msg1));
    }

    /**
     * 设置平分红包界面默认UI显示
     */
    private void setAvgDefaultUi()
    {
        mEditTextCoin.setHint(getResources().getString(R.string.lf_send_red_packet_edit_hint3));
        mTextViewEditTip.setText(getResources().getString(R.string.lf_send_red_packet_tv_coin_avg_tip));
        mTextViewTip1.setVisibility(View.VISIBLE);
        mTextViewTip2.setVisibility(View.VISIBLE);

        String msg2 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2),"0");
        mTextViewTip1.setText(Html.fromHtml(msg2));

        String msg1 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), ShowNumberUtils.fixCoinsShow(mTotalCoin));
        mTextViewTip2.setText(Html.fromHtml(msg1));
    }

    /**
     * 红包个数检测
     */
    private void checkNum()
    {
        // An empty count always clears numValid and dims the button; in even mode the total line
        // falls back to "0".
        if(mEditTextNum.getText().toString().trim().length() == 0)
        {
            mButtonSend.setEnabled(false);
            ViewHelper.setAlpha(mButtonSend,0.6f);
            numValid = false;
            if(mRadioGroup.getCheckedRadioButtonId() == R.id.rb_avg_id)
            {
                String msg2 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2),"0");
                mTextViewTip1.setText(Html.fromHtml(msg2));
            }
        }
        else
        {
            int num = Integer.valueOf(mEditTextNum.getText().toString().trim());
            if (num != 0 && num <= 50)
            {
                if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_random_id) {
                    String msg1 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                    mTextViewTip1.setText(Html.fromHtml(msg1));
                } else {
                    String msg1 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                    mTextViewTip2.setText(Html.fromHtml(msg1));
                }
                numValid = true;
            }
            else
            {
                mButtonSend.setEnabled(false);
                ViewHelper.setAlpha(mButtonSend,0.6f);
                if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_random_id) {
                    String msg4 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip4), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                    mTextViewTip1.setText(Html.fromHtml(msg4));
                } else {
                    String msg4 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip4), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                    mTextViewTip2.setText(Html.fromHtml(msg4));
                }
                numValid = false;
            }
        }
    }

    /**
     * 红包金额检测
     */
    private void checkCoin()
    {
        if(mEditTextCoin.getText().toString().trim().length() == 0)
        {
            mButtonSend.setEnabled(false);
            ViewHelper.setAlpha(mButtonSend,0.6f);
            coinValid = false;
            if(mRadioGroup.getCheckedRadioButtonId() == R.id.rb_avg_id)
            {
                String msg2 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2),"0");
                mTextViewTip1.setText(Html.fromHtml(msg2));
            }
        }
        else
        {
            if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_random_id)
            {
                long send_coin = Long.valueOf(mEditTextCoin.getText().toString().trim());

                if (send_coin > mTotalCoin)
                {
                    mButtonSend.setEnabled(false);
                    ViewHelper.setAlpha(mButtonSend,0.6f);
                    String msg3 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip3), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                    mTextViewTip1.setText(Html.fromHtml(msg3));
                    coinValid = false;
                }
                else
                {
                    String msg1 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                    // The balance tip is put back only if the count is valid or empty, so a tip4
                    // count warning set by checkNum stays visible.
                    if (numValid || mEditTextNum.getText().toString().trim().length() == 0)
                        mTextViewTip1.setText(Html.fromHtml(msg1));
                    coinValid = true;
                }
            }
            else
            {
                // In even mode the amount cannot be judged without a count, so it counts as
                // invalid, but the tip lines are left unchanged.
                if(mEditTextNum.getText().toString().trim().length() == 0)
                {
                    coinValid = false;
                }
                else
                {
                    long send_coin = Long.valueOf(mEditTextCoin.getText().toString().trim());
                    int num = Integer.valueOf(mEditTextNum.getText().toString().trim());
                    long total_coin = send_coin * num;
                    // Over the balance, the first line still shows the computed total and the
                    // second shows the tip3 warning with the balance.
                    if ((num * send_coin) > mTotalCoin)
                    {
                        String msg2 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2),ShowNumberUtils.fixCoinsShow(total_coin));
                        mTextViewTip1.setText(Html.fromHtml(msg2));
                        String msg3 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip3), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                        mTextViewTip2.setText(Html.fromHtml(msg3));
                        coinValid = false;
                    }
                    else
                    {
                        String msg2 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2),ShowNumberUtils.fixCoinsShow(total_coin));
                        mTextViewTip1.setText(Html.fromHtml(msg2));
                        String msg1 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), ShowNumberUtils.fixCoinsShow(mTotalCoin));
                        // The second line is reset to the balance only when the count is valid, so
                        // a count warning in that line is kept.
                        if (numValid)
                            mTextViewTip2.setText(Html.fromHtml(msg1));
                        coinValid = true;
                    }
                }
            }
        }
    }

    /**
     * 发送按钮是否可点击
     */
    private void shouldSend()
    {
        if(coinValid && numValid)
        {
            mButtonSend.setEnabled(true);
            ViewHelper.setAlpha(mButtonSend,1.0f);
        }
        else
        {
            mButtonSend.setEnabled(false);
            ViewHelper.setAlpha(mButtonSend,0.6f);
        }
    }

    /**
     * Attached to the space view in initViews, so a tap outside the content panel closes the
     * window the same way as the back key.
     */
    View.OnClickListener finishOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            onBackPressed();
        }
    };

    @Override
    public void onBackPressed()
    {
        // Every exit path also runs the overridden finish, so the window always slides out to the
        // bottom with no enter animation.
        super.onBackPressed();
        finish();
        this.overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page session to Umeng analytics, paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters so events no longer reach a destroyed activity; if a send was made, its
        // request id is handed to cancelSend.
        EventBus.getDefault().unregister(this);
        if(!TextUtils.isEmpty(_sid_save))
            SocketIOClient.getInstance().cancelSend(_sid_save);
    }
}

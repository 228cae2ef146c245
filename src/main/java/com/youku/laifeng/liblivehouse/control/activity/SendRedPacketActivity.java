/*
 * Lets the user fill in a red-packet form in either a random-split or an equal-split mode, and
 * sends it as an AssignRedpack request. The form holds a packet count, a coin amount and an
 * optional note. Two text watchers re-check the count and the amount on each edit, store the
 * results in countValid and coinValid, and rewrite the tip lines; the send button is enabled only
 * while both flags hold. Sending builds a SendObj under a fresh session id, turns it into JSON and
 * hands it to LevelRequestManager. The reply comes back as a RedPacketResponseEvent on the main
 * thread and is matched against that id, and onDestroy drops any request still kept under it.
 */
package com.youku.laifeng.liblivehouse.control.activity;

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
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.b.a_2;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.AnimIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.StringIds;
import com.youku.laifeng.liblivehouse.request.LevelRequestManager;
import com.youku.laifeng.liblivehouse.event.AssignRedPackEvent;
import com.youku.laifeng.liblivehouse.event.RedPacketResponseEvent;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleHelperBaseActivity;
import com.youku.laifeng.sword.utils.CoinFormatter;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.io.Serializable;

public class SendRedPacketActivity extends giftParticleHelperBaseActivity {

    private RadioGroup radioGroup;
    private TextView coinTipView;
    private TextView tip1View;
    private TextView tip2View;
    EditText redNumEdit;
    EditText redCoinEdit;
    private EditText redDescEdit;
    private Button sendButton;
    //用户总共拥有星币数目
    private long totalCoin;
    //星币是否合法
    private boolean coinValid = false;
    //个数是否合法
    private boolean countValid = false;

    /**
     * Stays empty until the first send and is replaced on each send; onDestroy removes a pending
     * request only when this is non-empty, and a reply counts as this page's only when its _sid
     * equals it.
     */
    private String sessionId = "";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this page from a non-Activity context; both extras
     * are read back in initViews.
     */
    public static void start(Context context, int ViewPagerHeight, long totalCoin) {
        Intent intent = new Intent(context, SendRedPacketActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ViewPagerHeight", ViewPagerHeight);
        intent.putExtra("totalCoin", totalCoin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibAppApplication.addActivity(this);
        EventBus.getDefault().a(this);
        setContentView(LayoutIds.lf_send_packet_layout);
        initViews();
    }

    private void initViews() {
        findViewById(IdRes.space).setOnClickListener(clickListener);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(IdRes.content);
        LayoutParams layoutParams = (LayoutParams) relativeLayout.getLayoutParams();
        // The content panel height is the caller's pager height plus 46dp, falling back to 309dp
        // when the extra is absent, so 309dp gives 355dp in all.
        int ViewPagerHeight = DensityUtil.dip2px(309.0f);
        int ViewPagerHeight2 = getIntent().getIntExtra("ViewPagerHeight", ViewPagerHeight);
        layoutParams.height = ViewPagerHeight2 + DensityUtil.dip2px(46.0f);
        relativeLayout.setLayoutParams(layoutParams);
        radioGroup = (RadioGroup) findViewById(IdRes.radioGroup_id);
        coinTipView = (TextView) findViewById(IdRes.tv_edit2_tip_id);
        tip1View = (TextView) findViewById(IdRes.id_tv_tip1);
        tip2View = (TextView) findViewById(IdRes.id_tv_tip2);
        redNumEdit = (EditText) findViewById(IdRes.editText_red_num_id);
        redCoinEdit = (EditText) findViewById(IdRes.editText_red_coin_id);
        redDescEdit = (EditText) findViewById(IdRes.editText_red_desc_id);
        sendButton = (Button) findViewById(IdRes.btn_send_id);
        radioGroup.setOnCheckedChangeListener(checkedListener);
        redNumEdit.addTextChangedListener(numWatcher);
        redCoinEdit.addTextChangedListener(coinWatcher);

        // Defaults to 0 when the extra is missing, and then any positive amount fails the coin
        // check.
        totalCoin = getIntent().getLongExtra("totalCoin", 0);

        redNumEdit.requestFocus();
        // Both validity flags start false, so the button starts disabled to match what
        // updateSendButton would set.
        sendButton.setEnabled(false);
        a_2.a(sendButton, 0.6f);

        // Allows one digit more than the balance has. For example, a balance of 12345 allows 6
        // digits, so an amount above the balance can be typed and is then reported by validateCoin
        // rather than blocked here.
        int length = (("" + totalCoin).length() + 1);
        redCoinEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

        // The page opens with the random-mode hints and the balance shown in tip1View.
        showRandomTips();

        // Both number fields accept only the digits 0 to 9, so the Integer and Long parsing later
        // never meets signs or letters; the phone input type picks a numeric keypad.
        redCoinEdit.setKeyListener(numberKeyListener);
        redNumEdit.setKeyListener(numberKeyListener);
    }

    private NumberKeyListener numberKeyListener = new NumberKeyListener() {
        @Override
        protected char[] getAcceptedChars() {
            return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_PHONE;
        }
    };

    /**
     * 点击发送红包
     */
    public void onClickSendRedPacket(View view) {
        // The button is enabled only when both fields passed validation, so both hold digits here,
        // with a count from 1 to 50.
        int redNum = Integer.valueOf(redNumEdit.getText().toString().trim());
        long redCoin = Long.valueOf(redCoinEdit.getText().toString().trim());
        // Only random mode needs this check. For example, 3 coins cannot be split over 5 packets,
        // so the user gets a toast and nothing is sent.
        if (radioGroup.getCheckedRadioButtonId() == IdRes.rb_random_id) {
            if (redCoin < redNum) {
                Toast.makeText(this, "总星币数不能小于红包个数.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String desc = redDescEdit.getText().toString();
        desc = TextUtils.isEmpty(desc) ? getResources().getString(StringIds.lf_send_red_packet_desc) : desc;
        try {
            WaitingProgressDialog.show(this, "发放红包中...", true, true);
            // A new id is made for every attempt, so a late reply to an earlier attempt no longer
            // matches sessionId.
            sessionId = LevelRequestManager.getInstance().generateSid("AssignRedpack");
            // In random mode c is the typed total and t is 1. In equal mode the typed value is per
            // packet, so 20 coins times 5 packets sends c=100, p=5, t=0.
            SendObj sendObj = new SendObj(sessionId,
                    radioGroup.getCheckedRadioButtonId() == IdRes.rb_random_id ? redCoin : redCoin * redNum,
                    redNum,
                    radioGroup.getCheckedRadioButtonId() == IdRes.rb_random_id ? 1 : 0,
                    desc);
            String json = JsonParser.toJson(sendObj);
            JSONObject jsonObject = new JSONObject(json);
            LevelRequestManager.getInstance().sendRequest(sessionId, "AssignRedpack", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
            Toast.makeText(this, "数据异常了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The waiting dialog is closed first in every case, whether the reply timed out, failed or
     * belongs to another attempt.
     */
    public void onEventMainThread(RedPacketResponseEvent redPacketResponseEvent) {
        WaitingProgressDialog.close();
        if (redPacketResponseEvent.timeout) {
            Toast.makeText(this, "数据超时了,请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(redPacketResponseEvent.data);
                JSONObject bodyObject = jsonObject.optJSONObject("body");
                int cd = bodyObject.optInt("cd", -1);
                // On cd 0 the page closes only if the reply carries this page's session id; a
                // successful reply for another id is ignored without a message.
                if (cd == 0) {
                    String sid = bodyObject.optString("_sid", "");
                    if (sid.equals(sessionId)) {
                        MobclickAgent.onEvent(this, "community_click_sendrp_all");
                        // The equal-mode analytics event is sent in addition to the general one,
                        // and the radio group still shows the mode that was sent.
                        if (radioGroup.getCheckedRadioButtonId() == IdRes.rb_avg_id) {
                            MobclickAgent.onEvent(this, "community_click_sendrp_constant");
                        }
                        String msg = bodyObject.optString("m", "数据异常了");
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                } else {
                    // Any non-zero cd shows the server message, or a default text when "m" is
                    // missing, whatever the session id.
                    String msg = bodyObject.optString("m", "数据异常了");
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "数据异常了", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Closes the page with the same exit animation as the back key.
     */
    public void onEventMainThread(AssignRedPackEvent assignRedPackEvent) {
        onBackPressed();
    }

    /**
     * In random mode only tip1View is shown, and it carries the balance.
     */
    final void showRandomTips() {
        redCoinEdit.setHint(getResources().getString(StringIds.lf_send_red_packet_edit_hint2));
        coinTipView.setText(getResources().getString(StringIds.lf_send_red_packet_tv_coin_tip));
        tip1View.setVisibility(View.VISIBLE);
        tip2View.setVisibility(View.INVISIBLE);

        String output = String.format(getResources().getString(StringIds.lf_send_red_packet_format_tip1), CoinFormatter.formatCoin(totalCoin));
        tip1View.setText(Html.fromHtml(output));
    }

    /**
     * Equal mode shows both lines. tip1View starts with a total of "0" until validateCoin works
     * out count times amount, and tip2View carries the balance.
     */
    final void showAvgTips() {
        redCoinEdit.setHint(getResources().getString(StringIds.lf_send_red_packet_edit_hint3));
        coinTipView.setText(getResources().getString(StringIds.lf_send_red_packet_tv_coin_avg_tip));
        tip1View.setVisibility(View.VISIBLE);
        tip2View.setVisibility(View.VISIBLE);
        String output = String.format(getResources().getString(StringIds.lf_send_red_packet_format_tip2), "0");
        tip1View.setText(Html.fromHtml(output));
        String output2 = String.format(getResources().getString(StringIds.lf_send_red_packet_format_tip1), CoinFormatter.formatCoin(totalCoin));
        tip2View.setText(Html.fromHtml(output2));
    }

    //红包个数的监听
    TextWatcher numWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The count is checked first so that countValid is current before it decides whether
            // the amount needs checking again.
            validateCount();
            // In average mode the total depends on the count, so the amount is checked again.
            if (countValid && radioGroup.getCheckedRadioButtonId() == IdRes.rb_avg_id) {
                validateCoin();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // afterTextChanged runs after onTextChanged for the same edit, so the button reads
            // flags that were just updated.
            updateSendButton();
        }
    };

    /**
     * A valid count is 1 to 50. An empty field also resets the equal-mode total tip to "0", and an
     * out-of-range count puts the count error in the mode's balance line: tip1View in random mode,
     * tip2View in equal mode.
     */
    final void validateCount() {
        if (redNumEdit.getText().toString().trim().length() == 0) {
            sendButton.setEnabled(false);
            a_2.a(sendButton, 0.6f);
            countValid = false;
            if (radioGroup.getCheckedRadioButtonId() == IdRes.rb_avg_id) {
                String output = String.format(getResources().getString(StringIds.lf_send_red_packet_format_tip2), "0");
                tip1View.setText(Html.fromHtml(output));
            }
        } else {
            int num = Integer.valueOf(redNumEdit.getText().toString().trim());
            // Both 0 and 51 fail here, while 50 passes.
            if (num == 0 || num > 50) {
                sendButton.setEnabled(false);
                a_2.a(sendButton, 0.6f);
                if (radioGroup.getCheckedRadioButtonId() == IdRes.rb_random_id) {
                    String output = String
                            .format(getResources().getString(StringIds.lf_send_red_packet_format_tip4), CoinFormatter.formatCoin(totalCoin));
                    tip1View.setText(Html.fromHtml(output));
                } else {
                    String orgSrtr = String
                            .format(getResources().getString(StringIds.lf_send_red_packet_format_tip4), CoinFormatter.formatCoin(totalCoin));
                    tip2View.setText(Html.fromHtml(orgSrtr));
                }
                countValid = false;
            } else {
                if (radioGroup.getCheckedRadioButtonId() == IdRes.rb_random_id) {
                    String output = String.format(getResources().getString(StringIds.lf_send_red_packet_format_tip1), CoinFormatter.formatCoin(totalCoin));
                    tip1View.setText(Html.fromHtml(output));
                } else {
                    String output = String.format(getResources().getString(StringIds.lf_send_red_packet_format_tip1), CoinFormatter.formatCoin(totalCoin));
                    tip2View.setText(Html.fromHtml(output));
                }
                countValid = true;
            }
        }
    }

    //星币监听
    TextWatcher coinWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit of the amount re-runs the check, including the clear done when the mode
            // changes.
            validateCoin();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSendButton();
        }
    };

    /**
     * Random mode compares the typed total with the balance. Equal mode compares count times
     * per-packet amount with the balance and needs a count to work with.
     */
    final void validateCoin() {
        if (redCoinEdit.getText().toString().trim().length() == 0) {
            sendButton.setEnabled(false);
            a_2.a(sendButton, 0.6f);
            coinValid = false;
            if (radioGroup.getCheckedRadioButtonId() == IdRes.rb_avg_id) {
                String output = String.format(getResources().getString(StringIds.lf_send_red_packet_format_tip2), "0");
                tip1View.setText(Html.fromHtml(output));
            }
        } else {
            if (radioGroup.getCheckedRadioButtonId() == IdRes.rb_random_id) {
                long coin = Long.valueOf(redCoinEdit.getText().toString().trim());
                if (coin > totalCoin) {
                    sendButton.setEnabled(false);
                    a_2.a(sendButton, 0.6f);
                    String output = String.format(getResources().getString(StringIds.lf_send_red_packet_format_tip3), CoinFormatter.formatCoin(totalCoin));
                    tip1View.setText(Html.fromHtml(output));
                    coinValid = false;
                } else {
                    String output = String.format(getResources().getString(StringIds.lf_send_red_packet_format_tip1), CoinFormatter.formatCoin(totalCoin));
                    // The balance line is restored only when no count error is on it, so a count
                    // error shown in tip1View is not overwritten by a later amount edit.
                    if (countValid || redNumEdit.getText().toString().trim().length() == 0)
                        tip1View.setText(Html.fromHtml(output));
                    coinValid = true;
                }
            } else {
                // Without a count the equal-mode total cannot be worked out, so the amount counts
                // as invalid until a count is typed.
                if (redNumEdit.getText().toString().trim().length() != 0) {

                    long single = Long.valueOf(redCoinEdit.getText().toString().trim());
                    int singleCount = Integer.valueOf(redNumEdit.getText().toString().trim());
                    long singleCoin = 0;
                    singleCoin = single * singleCount;
                    // For example, 20 coins times 5 packets is 100; with a balance of 80 the total
                    // 100 still shows in tip1View, while tip2View shows the over-balance message.
                    if (single * singleCount > totalCoin) {
                        String output = String.format(getResources().getString(StringIds.lf_send_red_packet_format_tip2), CoinFormatter.formatCoin(singleCoin));
                        tip1View.setText(Html.fromHtml(output));
                        String output2 = String.format(getResources().getString(StringIds.lf_send_red_packet_format_tip3), CoinFormatter.formatCoin(totalCoin));
                        tip2View.setText(Html.fromHtml(output2));
                        coinValid = false;
                    } else {

                        String output = String.format(getResources().getString(StringIds.lf_send_red_packet_format_tip2), CoinFormatter.formatCoin(singleCoin));
                        tip1View.setText(Html.fromHtml(output));
                        String output2 = String.format(getResources().getString(StringIds.lf_send_red_packet_format_tip1), CoinFormatter.formatCoin(totalCoin));
                        // As in random mode, the balance line is rewritten only while the count is
                        // valid, so a count error in tip2View stays visible.
                        if (countValid)
                            tip2View.setText(Html.fromHtml(output2));
                        coinValid = true;
                    }
                } else {
                    coinValid = false;
                }
            }
        }
    }

    /**
     * This is the only place that enables the button; the validate methods can only disable it.
     */
    final void updateSendButton() {
        if (coinValid && countValid) {
            sendButton.setEnabled(true);
            a_2.a(sendButton, 1.0f);
        } else {
            sendButton.setEnabled(false);
            a_2.a(sendButton, 0.6f);
        }
    }

    private OnCheckedChangeListener checkedListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == IdRes.rb_random_id) {
                // Clearing the amount fires coinWatcher, which sets coinValid to false and
                // disables the button, because the amount means a total in one mode and a
                // per-packet value in the other.
                redCoinEdit.setText("");
                showRandomTips();
            } else if (checkedId == IdRes.rb_avg_id) {
                redCoinEdit.setText("");
                showAvgTips();
            }
        }
    };

    // tapping the empty area closes the page
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * The base call closes the activity; the custom slide-out animation is applied after it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, AnimIds.umeng_socialize_slide_out_from_bottom);
    }

    /**
     * Setting the exit animation here also covers closes that do not go through onBackPressed.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, AnimIds.umeng_socialize_slide_out_from_bottom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppStatisticsUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LibAppApplication.removeActivity(this);
        EventBus.getDefault().d(this);
        // The request is removed only after at least one send, so a request never made is not
        // removed.
        if (!TextUtils.isEmpty(sessionId)) {
            LevelRequestManager.getInstance().removeRequest(sessionId);
        }
    }

    /**
     * c holds the total coins sent, p the packet count, t is 1 for random or 0 for equal split,
     * and s holds the note, which onClickSendRedPacket fills with a default text when empty.
     */
    class SendObj implements Serializable {
        // field names are the keys of the serialized request
        public String _sid;
        public long c;
        public int p;
        public int t;
        public String s;

        public SendObj(String _sid, long coin, int packetCount, int type,
                String desc) {
            super();
            this._sid = _sid;
            this.c = coin;
            this.p = packetCount;
            this.t = type;
            this.s = desc;
        }
    }
}

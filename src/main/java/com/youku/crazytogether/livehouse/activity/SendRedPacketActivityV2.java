/*
 * Lets the user hand out a red packet of coins, either random (one total split across the packets)
 * or average (a fixed amount per packet), and sends it over the IM session. The launch intent
 * carries the panel height and the user's coin balance, and initViews builds the form and limits
 * what can be typed. checkNumInput and checkCoinInput recompute numValid, coinValid and the tip
 * texts, and updateSendButton turns those two flags into the send button's enabled state.
 * onClickSendRedPacket builds a SendObj under a fresh session id kept in sid. The
 * RedPacketResponseEvent handler closes the screen on success only when the reply's _sid matches
 * that id.
 */
package com.youku.crazytogether.livehouse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.im.ImSession;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.event.AssignRedPackEvent;
import com.youku.laifeng.liblivehouse.event.RedPacketResponseEvent;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleHelperBaseActivity;
import com.youku.laifeng.sword.util.CoinFormatter;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class SendRedPacketActivityV2 extends giftParticleHelperBaseActivity {

    private RadioGroup radioGroup;
    private TextView coinTipView;
    private TextView tip1View;
    private TextView tip2View;
    EditText redNumEdit;
    EditText redCoinEdit;
    private EditText descEdit;
    private Button sendButton;

    /**
     * The user's coin balance from the "totalCoin" extra, defaulting to 0; it caps the coin
     * field's length and is the limit that both modes check against.
     */
    private long totalCoin;

    /**
     * Both flags start false, so the send button stays off until each field has passed its own
     * check; updateSendButton needs both to be true.
     */
    private boolean coinValid = false;
    private boolean numValid = false;

    /**
     * Session id of the latest AssignRedpack request; it is empty until the first send, replaced
     * on each send, and removed from ImSession before it is replaced and again in onDestroy.
     */
    private String sid = "";

    private NumberKeyListener numberKeyListener = new SendRedPacketNumberKeyListener(this);

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this screen; pagerHeight sizes the
     * content panel in initViews.
     */
    public static void start(Context context, int pagerHeight, long totalCoin) {
        Intent intent = new Intent(context, SendRedPacketActivityV2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ViewPagerHeight", pagerHeight);
        intent.putExtra("totalCoin", totalCoin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibAppApplication.addActivity(this);
        EventBus.a().a(this);
        setContentView(R.layout.lf_send_packet_layout);
        initViews();
    }

    private void initViews() {

        findViewById(R.id.space).setOnClickListener(clickListener);

        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content);
        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
        // The panel is the passed height plus 46dp; without the extra it falls back to 309dp,
        // giving 309dp + 46dp = 355dp.
        lp.height = getIntent().getIntExtra("ViewPagerHeight", DensityUtil.dp2px(309.0F)) + DensityUtil.dp2px(46.0F);
        contentLayout.setLayoutParams(lp);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup_id);
        coinTipView = (TextView) findViewById(R.id.tv_edit2_tip_id);
        tip1View = (TextView) findViewById(R.id.id_tv_tip1);
        tip2View = (TextView) findViewById(R.id.id_tv_tip2);
        redNumEdit = (EditText) findViewById(R.id.editText_red_num_id);
        redCoinEdit = (EditText) findViewById(R.id.editText_red_coin_id);
        descEdit = (EditText) findViewById(R.id.editText_red_desc_id);
        sendButton = (Button) findViewById(R.id.btn_send_id);

        radioGroup.setOnCheckedChangeListener(checkedListener);
        redNumEdit.addTextChangedListener(numWatcher);
        redCoinEdit.addTextChangedListener(coinWatcher);

        totalCoin = getIntent().getLongExtra("totalCoin", 0);
        redNumEdit.requestFocus();
        sendButton.setEnabled(false);
        ViewHelper.a(sendButton, 0.6f);

        // The filter allows one digit more than the balance has, e.g. a balance of 5000 (4 digits)
        // accepts up to 5 digits, so an over-balance total can still be typed and then rejected by
        // checkCoinInput with its tip.
        redCoinEdit.setFilters(new InputFilter[] {
                new LengthFilter(String.valueOf(totalCoin).length() + 1)
        });

        // The form opens with the random-mode hint and tips.
        showRandomTips();

        redCoinEdit.setKeyListener(numberKeyListener);
        redNumEdit.setKeyListener(numberKeyListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    public void onClickSendRedPacket(View v) {

        int count = Integer.valueOf(redNumEdit.getText().toString().trim());
        long coin = Long.valueOf(redCoinEdit.getText().toString().trim());

        // In random mode the total must be at least the packet count, so that each packet can get
        // at least one coin; e.g. 3 coins across 5 packets is refused here.
        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_random_id && coin < count) {
            Toast.makeText(this, "总星币数不能小于红包个数.", Toast.LENGTH_SHORT).show();
            return;
        }

        String desc = descEdit.getText().toString();
        // An empty description falls back to the default string resource.
        desc = TextUtils.isEmpty(desc) ? getResources().getString(R.string.lf_send_red_packet_desc) : desc;
        try {
            WaitingProgressDialog.show(this, "发放红包中...", true, true);
            // The old session id is dropped before a new one is made, so a late reply to an
            // earlier send no longer matches sid in the response handler.
            if (!TextUtils.isEmpty(sid)) {
                ImSession.getInstance().removeSid(sid);
            }
            sid = ImSession.getInstance().createSid("AssignRedpack");
            // Average mode sends the per-packet amount times the count with type 0, and random
            // mode sends the entered total with type 1; e.g. 10 coins each in 5 packets sends
            // c=50, p=5, t=0.
            SendRedPacketActivityV2$SendObj obj = new SendRedPacketActivityV2$SendObj(this, sid, radioGroup.getCheckedRadioButtonId() != R.id.rb_random_id ? coin * count : coin, count, radioGroup.getCheckedRadioButtonId() != R.id.rb_random_id ? 0 : 1, desc);
            String objStr = JsonParser.toJson(obj);
            JSONObject content = new JSONObject(objStr);
            ImSession.getInstance().send(sid, "AssignRedpack", content);
        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
            Toast.makeText(this, "数据异常了", Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(RedPacketResponseEvent event) {
        // The dialog closes on every reply, including a timeout.
        WaitingProgressDialog.close();
        if (event.timeout) {
            Toast.makeText(this, "数据超时了,请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject obj = new JSONObject(event.data);
                JSONObject body = obj.optJSONObject("body");
                // A cd of 0 means success; a missing cd defaults to -1 and is handled as failure,
                // showing the server's m text.
                if (body.optInt("cd", -1) == 0) {
                    String rid = body.optString("_sid", "");
                    // Only a success reply for the current sid counts; a success for any other
                    // session is ignored with no toast.
                    if (rid.equals(sid)) {
                        MobclickAgent.onEvent(this, "community_click_sendrp_all");
                        // The overall send event is always logged on a matching success, and a
                        // second event is logged when average mode is selected.
                        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_avg_id) {
                            MobclickAgent.onEvent(this, "community_click_sendrp_constant");
                        }
                        String info = body.optString("m", "数据异常了");
                        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                } else {
                    String info = body.optString("m", "数据异常了");
                    Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "数据异常了", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Any AssignRedPackEvent closes the screen, whatever it carries.
     */
    public void onEventMainThread(AssignRedPackEvent event) {
        onBackPressed();
    }

    private RadioGroup.OnCheckedChangeListener checkedListener = new SendRedPacketTypeListener(this);
    /**
     * Random mode shows only tip1 with the balance; tip2 is made INVISIBLE, so it keeps its space
     * in the layout.
     */
    final void showRandomTips() {
        redCoinEdit.setHint(getResources().getString(R.string.lf_send_red_packet_edit_hint2));
        coinTipView.setText(getResources().getString(R.string.lf_send_red_packet_tv_coin_tip));

        tip1View.setVisibility(View.VISIBLE);
        tip2View.setVisibility(View.INVISIBLE);

        String str = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), CoinFormatter.format(totalCoin));
        tip1View.setText(Html.fromHtml(str));
    }

    /**
     * Average mode uses tip1 for the required total, starting at "0", and tip2 for the balance.
     */
    final void showAvgTips() {
        redCoinEdit.setHint(getResources().getString(R.string.lf_send_red_packet_edit_hint3));
        coinTipView.setText(getResources().getString(R.string.lf_send_red_packet_tv_coin_avg_tip));

        tip1View.setVisibility(View.VISIBLE);
        tip2View.setVisibility(View.VISIBLE);

        String str = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2), "0");
        tip1View.setText(Html.fromHtml(str));

        str = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), CoinFormatter.format(totalCoin));
        tip2View.setText(Html.fromHtml(str));
    }

    TextWatcher numWatcher = new SendRedPacketNumWatcher(this);

    /**
     * Sets numValid from the packet count, which must be 1 to 50. An error or balance tip goes to
     * tip1 in random mode and to tip2 in average mode, matching where the show*Tips methods put
     * the balance. This method only ever disables the button; enabling is left to
     * updateSendButton.
     */
    final void checkNumInput() {
        // An empty count also resets the average-mode total in tip1 to "0".
        if (redNumEdit.getText().toString().trim().length() == 0) {
            sendButton.setEnabled(false);
            ViewHelper.a(sendButton, 0.6f);
            numValid = false;
            if (radioGroup.getCheckedRadioButtonId() == R.id.rb_avg_id) {
                String str = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2), "0");
                tip1View.setText(Html.fromHtml(str));
            }
        } else {
            int num = Integer.valueOf(redNumEdit.getText().toString().trim());
            if (num == 0 || num > 50) {
                sendButton.setEnabled(false);
                ViewHelper.a(sendButton, 0.6f);

                if (radioGroup.getCheckedRadioButtonId() == R.id.rb_random_id) {
                    String str = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip4), CoinFormatter.format(totalCoin));
                    tip1View.setText(Html.fromHtml(str));
                } else {
                    String str = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip4), CoinFormatter.format(totalCoin));
                    tip2View.setText(Html.fromHtml(str));
                }
                numValid = false;
            } else {
                if (radioGroup.getCheckedRadioButtonId() == R.id.rb_random_id) {
                    String str = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), CoinFormatter.format(totalCoin));
                    tip1View.setText(Html.fromHtml(str));
                } else {
                    String str = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), CoinFormatter.format(totalCoin));
                    tip2View.setText(Html.fromHtml(str));
                }
                numValid = true;

            }

        }
    }

    TextWatcher coinWatcher = new SendRedPacketCoinWatcher(this);
    /**
     * Sets coinValid. Random mode compares the entered total with the balance, while average mode
     * compares the per-packet amount times the count with it.
     */
    final void checkCoinInput() {
        if (redCoinEdit.getText().toString().trim().length() == 0) {
            sendButton.setEnabled(false);
            ViewHelper.a(sendButton, 0.6f);
            coinValid = false;
            if (radioGroup.getCheckedRadioButtonId() == R.id.rb_avg_id) {
                String str = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2), "0");
                tip1View.setText(Html.fromHtml(str));
            }
            return;
        }
        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_random_id) {
            long coin = Long.valueOf(redCoinEdit.getText().toString().trim());
            if (coin > totalCoin) {
                sendButton.setEnabled(false);
                ViewHelper.a(sendButton, 0.6f);
                String str = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip3), CoinFormatter.format(totalCoin));
                tip1View.setText(Html.fromHtml(str));

                coinValid = false;
            } else {
                String str = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), CoinFormatter.format(totalCoin));
                // The balance tip is restored only when the count is valid or empty, so a tip4
                // left by an out-of-range count stays visible.
                if (numValid || redNumEdit.getText().toString().trim().length() == 0) {
                    tip1View.setText(Html.fromHtml(str));
                }
                coinValid = true;
            }
        } else {
            // In average mode the total depends on the count, so an empty count leaves coinValid
            // false without touching the tips.
            if (redNumEdit.getText().toString().trim().length() == 0) {
                coinValid = false;
                return;
            } else {
                long coin = Long.valueOf(redCoinEdit.getText().toString().trim());
                int num = Integer.valueOf(redNumEdit.getText().toString().trim());
                // E.g. 20 coins each across 5 packets needs 100; with a balance of 80, tip1 shows
                // 100, tip2 shows the over-balance tip, and the amount is marked invalid.
                long totalNeed = coin * num;
                if (coin * num > totalCoin) {
                    String str = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2), CoinFormatter.format(totalNeed));
                    tip1View.setText(Html.fromHtml(str));

                    str = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip3), CoinFormatter.format(totalCoin));
                    tip2View.setText(Html.fromHtml(str));

                    coinValid = false;
                } else {
                    String str = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2), CoinFormatter.format(totalNeed));
                    tip1View.setText(Html.fromHtml(str));

                    str = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), CoinFormatter.format(totalCoin));
                    if (numValid) {
                        tip2View.setText(Html.fromHtml(str));
                    }

                    // A per-packet amount of 0 is rejected even though it fits within the balance.
                    coinValid = coin > 0;
                }
            }
        }
    }

    /**
     * This is the only place the button is enabled, and it requires both flags to be true.
     */
    final void updateSendButton() {
        if (coinValid && numValid) {
            sendButton.setEnabled(true);
            ViewHelper.a(sendButton, 1f);
        } else {
            sendButton.setEnabled(false);
            ViewHelper.a(sendButton, 0.6f);
        }
    }

    OnClickListener clickListener = new SendRedPacketClickListener(this);

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppStatisticsUtil.onActivityResumed();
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
        EventBus.a().d(this);
        // Removes the last request's session id from ImSession once the screen is destroyed.
        if (!TextUtils.isEmpty(sid)) {
            ImSession.getInstance().removeSid(sid);
        }
    }
}

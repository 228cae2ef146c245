/*
 * Runs a bottom sheet where the user sets a red packet's count, coin amount and optional message,
 * in random or equal-split mode, and sends it through SocketIOClient. Every edit to the count or
 * coin field runs updateCountValidity, then updateCoinValidity, then updateSendButton. These share
 * the countValid and coinValid flags and rewrite the two tip lines, and the send button is enabled
 * only when both flags are true. Sending serialises a SendObj tagged with a session id, and the
 * SendRedPacketResultEvent that EventBus delivers closes the wait dialog and, on success for that
 * id, the screen. Most methods first offer their call to $ipChange under a string key and skip
 * their own body when it is accepted.
 */
package com.youku.laifeng.livestudio.helper.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.application.IApplication;
import com.youku.laifeng.lib.diff.service.giftshowwidget.ISendRedPacketActivityV3;
import com.youku.laifeng.livestudio.R;

import java.io.Serializable;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class SendRedPacketActivityV2 extends giftParticleHelperBaseActivity {
    /**
     * When AndroidInstantRuntime.support accepts this object for a method's key, that method
     * passes the receiver and boxed arguments to ipc$dispatch and skips its own body. Methods that
     * return a value return the dispatched result instead.
     */
    private static transient IpChange $ipChange;
    /**
     * Each format takes one %1$s argument, the coin text from ShowNumberUtils.fixCoinsShow, and is
     * passed through Html.fromHtml so the label and the number get different colours.
     */
    public static String balanceHtmlFormat = "<font color=\"#f39700\" >小金库余额：  </font><font color=\"#b2b2b2\" >%1$s星币</font>";
    public static String totalHtmlFormat = "<font color=\"#f39700\" >红包总额：  </font><font color=\"#b2b2b2\" >%1$s星币</font>";
    /**
     * Replaces the plain balance line when the requested coins exceed totalCoin, adding the
     * insufficient-balance note.
     */
    public static String balanceShortHtmlFormat = "<font color=\"#f39700\" >小金库余额：  </font><font color=\"#b2b2b2\" >%1$s星币</font><font color=\"#f39700\" > (余额不足)</font>";
    /**
     * Replaces the plain balance line when the packet count is 0 or above 50.
     */
    public static String packetLimitHtmlFormat = "<font color=\"#f39700\" >小金库余额：  </font><font color=\"#b2b2b2\" >%1$s星币</font><font color=\"#f39700\" > (红包数最大50个)</font>";

    private static final String TAG = SendRedPacketActivityV2.class.getSimpleName();
    private RadioGroup typeGroup;
    private TextView amountLabel;
    private TextView tipView1; //显示红包总额 或 小金库余额
    private TextView tipView2; //显示小金库余额
    private EditText countEdit;
    private EditText coinEdit;
    private EditText descEdit;
    private Button sendButton;
    /**
     * Balance read from the launching intent. It bounds the random-mode total and the average-mode
     * per-packet × count, and it sets how many digits coinEdit accepts.
     */
    private long totalCoin;
    private int roomType;
    /**
     * Both flags are rewritten on each edit or mode change by the validity methods, and
     * updateSendButton enables sending only when both are true.
     */
    private boolean coinValid = false;
    private boolean countValid = false;
    /**
     * Empty until a send. It then holds the session id used to match the result event and to
     * cancel the pending send in onDestroy.
     */
    private String sid = "";
    private boolean finished = false;

    // remaining length allowed for the description
    private int mSpace = 30;

    /**
     * Does nothing unless context is an Activity. Only ViewPagerHeight and totalCoin are put in
     * the extras, so roomType falls back to 0 in onCreate for launches made through this method.
     */
    public static void start(Context context, int ViewPagerHeight, long totalCoin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49167")) {
            ipChange.ipc$dispatch("49167", new Object[]{context, Integer.valueOf(ViewPagerHeight), Long.valueOf(totalCoin)});
        } else if (context instanceof Activity) {
            Intent intent = new Intent(context, SendRedPacketActivityV2.class);
            intent.setFlags(268435456);
            intent.putExtra("ViewPagerHeight", ViewPagerHeight);
            intent.putExtra("totalCoin", totalCoin);
            ((Activity) context).startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49168")) {
            ipChange.ipc$dispatch("49168", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        // Registered before the views are built and paired with the unregister in onDestroy; the
        // onEventMainThread methods below receive its events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.lf_ls_giftshow_send_packet_layout);
        StatusBarUtils.setTranslucentStatus(this);
        // Room type 8 keeps the description label, gets its own description hint, and sends a
        // different request type in onClickSendRedPacket; other room types hide the label.
        this.roomType = getIntent().getIntExtra("roomType", 0);
        if (this.roomType != 8) {
            findViewById(R.id.lf_tv_desc_sendpacket).setVisibility(4);
        }
        initViews();
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49172")) {
            ipChange.ipc$dispatch("49172", new Object[]{this});
            return;
        }
        findViewById(R.id.lf_space_sendpacket).setOnClickListener(this.backListener);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.lf_content_sendpacket);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Sheet height is the caller's ViewPagerHeight plus 46dp; if the extra is missing it is
        // 309dp + 46dp, i.e. 355dp.
        params.height = getIntent().getIntExtra("ViewPagerHeight", Utils.DpToPx(309.0f)) + Utils.DpToPx(46.0f);
        relativeLayout.setLayoutParams(params);
        this.typeGroup = (RadioGroup) findViewById(R.id.lf_radioGroup_id_sendpacket);
        this.amountLabel = (TextView) findViewById(R.id.lf_tv_edit2_tip_id_sendpacket);
        this.tipView1 = (TextView) findViewById(R.id.lf_id_tv_tip1_sendpacket);
        this.tipView2 = (TextView) findViewById(R.id.lf_id_tv_tip2_sendpacket);
        this.countEdit = (EditText) findViewById(R.id.lf_editText_red_num_id_sendpacket);
        this.coinEdit = (EditText) findViewById(R.id.lf_editText_red_coin_id_sendpacket);
        this.descEdit = (EditText) findViewById(R.id.lf_editText_red_desc_id_sendpacket);
        if (this.roomType == 8) {
            this.descEdit.setHint("分享越多,红包越大哦");
        }
        this.sendButton = (Button) findViewById(R.id.lf_btn_send_id_sendpacket);
        this.typeGroup.setOnCheckedChangeListener(this.checkedListener);
        this.countEdit.addTextChangedListener(this.countWatcher);
        this.coinEdit.addTextChangedListener(this.coinWatcher);
        // Must be read before the length filter and switchToRandomMode below, which both use it.
        this.totalCoin = getIntent().getLongExtra("totalCoin", 0L);
        this.countEdit.requestFocus();
        this.sendButton.setEnabled(false);
        this.sendButton.setAlpha(0.6f);
        // Caps the digits at one more than the balance has. A balance of 1200 has 4 digits, so up
        // to 5 digits can be typed. A value above the balance can therefore still be entered, and
        // updateCoinValidity then shows the shortage line.
        this.coinEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(("" + this.totalCoin).length() + 1)});
        // Random mode is the starting mode; this sets the hint and the balance tip before any
        // watcher has fired.
        switchToRandomMode();
        // Both number fields accept only the digits 0 to 9, so the parse calls elsewhere see no
        // signs or separators.
        this.coinEdit.setKeyListener(this.numberKeyListener);
        this.countEdit.setKeyListener(this.numberKeyListener);
        this.descEdit.addTextChangedListener(new TextWatcher() {
            private static transient IpChange $ipChange;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "49250")) {
                    ipChange2.ipc$dispatch("49250", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "49254")) {
                    ipChange2.ipc$dispatch("49254", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "49256")) {
                    ipChange2.ipc$dispatch("49256", new Object[]{this, s});
                    return;
                }
                // mSpace is 30 minus the rounded length that NumberUtil.getLength gives for the
                // text after ExpressionConfig converts it. For example, a measured length of 31
                // gives mSpace -1.
                SendRedPacketActivityV2.this.mSpace = 30 - ((int) Math.round(NumberUtil.getLength(ExpressionConfig.getInstance().getConvertStringWithResName(s.toString()))));
                if (SendRedPacketActivityV2.this.mSpace < 0) {
                    // The cursor end is used so the most recently typed character is removed. If
                    // the end is at 0 or past the text, the last character is removed instead.
                    int end = Selection.getSelectionEnd(s);
                    if (end <= 0 || end > s.length()) {
                        end = s.length();
                    }
                    // Editing the Editable inside afterTextChanged calls this watcher again.
                    // Deletion therefore repeats, one character and one toast per pass, until
                    // mSpace is no longer negative.
                    s.delete(end - 1, end);
                    ToastUtil.showToast(SendRedPacketActivityV2.this.getApplicationContext(), "输入超过三十字了呦");
                }
            }
        });
    }

    /**
     * Builds and sends the red packet request, then waits for SendRedPacketResultEvent. The wait
     * dialog opened here is closed only by that event or by the catch below.
     */
    public void onClickSendRedPacket(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49174")) {
            ipChange.ipc$dispatch("49174", new Object[]{this, view});
            return;
        }
        int count = Integer.parseInt(this.countEdit.getText().toString().trim());
        long totalCoin2 = Long.parseLong(this.coinEdit.getText().toString().trim());
        // In random mode the total must be at least the packet count; for example, 3 coins for 5
        // packets is refused with a toast and nothing is sent. Average mode skips this check.
        if (this.typeGroup.getCheckedRadioButtonId() != R.id.rb_random_id || totalCoin2 >= count) {
            String desc = this.descEdit.getText().toString();
            if (TextUtils.isEmpty(desc)) {
                // A blank message is replaced by a default text, so s in the request is never
                // empty.
                desc = "分享越多,红包越大哦~";
            }
            try {
                WaitingProgressDialog.show(this, "发放红包中...", true, true);
                String type = "AssignRedpack";
                if (this.roomType == 8) {
                    type = "PeopleLiveAssignRedpack";
                }
                // The id comes from SocketIOClient for this request type. It is stored so the
                // result handler can ignore replies for other sends and so onDestroy can cancel
                // it.
                this.sid = SocketIOClient.getInstance().getSid(type);
                // In random mode the typed value is the total and t is 1. In average mode it is
                // per packet, so c is value × count and t is 0; for example, 10 coins × 5 packets
                // sends c=50, p=5, t=0.
                SendObj sendObj = new SendObj(this.sid, this.typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id ? totalCoin2 : totalCoin2 * ((long) count), count, this.typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id ? 1 : 0, desc);
                JSONObject jSONObject = new JSONObject(FastJsonTools.serialize(sendObj));
                SocketIOClient.getInstance().sendUp(this.sid, type, jSONObject);
            } catch (Exception e) {
                e.printStackTrace();
                WaitingProgressDialog.close();
                ToastUtil.showToast(getApplicationContext(), "数据异常了");
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), "总星币数不能小于红包个数.");
        }
    }

    /**
     * Result of a send. The wait dialog is closed first, whatever the outcome.
     */
    public void onEventMainThread(ImUpDownEvents.SendRedPacketResultEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49178")) {
            ipChange.ipc$dispatch("49178", new Object[]{this, event});
            return;
        }
        WaitingProgressDialog.close();
        if (event.isTimeOut) {
            ToastUtil.showToast(getApplicationContext(), "数据超时了,请稍候重试");
            return;
        }
        try {
            // If body is missing, optInt is called on null, and the resulting exception falls to
            // the catch and its generic toast.
            JSONObject body = new JSONObject(event.responseArgs).optJSONObject("body");
            if (body.optInt("cd", -1) == 0) {
                // A success code whose _sid differs from the stored sid is ignored silently, and
                // the screen stays open.
                if (body.optString("_sid", "").equals(this.sid)) {
                    this.finished = true;
                    // Analytics runs for every successful send, and a second call is added for
                    // average mode; the server's message m is then toasted before closing.
                    ServiceLocator.getService(ISendRedPacketActivityV3.class).onEvent_COMMUNITY_CLICK_SENDRP_ALL(this);
                    if (this.typeGroup.getCheckedRadioButtonId() == R.id.rb_avg_id) {
                        ServiceLocator.getService(ISendRedPacketActivityV3.class).onEvent_COMMUNITY_CLICK_SENDRP_CONSTANT(this);
                    }
                    ToastUtil.showToast(getApplicationContext(), body.optString("m", "数据异常了"));
                    onBackPressed();
                }
            } else {
                // A non-zero code shows the server's message, or a generic error if m is absent,
                // and keeps the form open for another try.
                ToastUtil.showToast(getApplicationContext(), body.optString("m", "数据异常了"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(getApplicationContext(), "数据异常了");
        }
    }

    /**
     * An incoming red packet closes this screen unless AppContext.skipRedPackComing is set.
     */
    public void onEventMainThread(ImDownEvents.RedPackComingResponseEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49182")) {
            ipChange.ipc$dispatch("49182", new Object[]{this, event});
        } else if (!AppContext.skipRedPackComing) {
            this.finished = true;
            onBackPressed();
        }
    }

    /**
     * In random mode the amount field means the whole total. tipView1 shows the balance, and
     * tipView2 is not used.
     */
    private void switchToRandomMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49184")) {
            ipChange.ipc$dispatch("49184", new Object[]{this});
            return;
        }
        this.coinEdit.setHint("请填写大于红包个数的整数");
        this.amountLabel.setText("红包总额");
        this.tipView1.setVisibility(0);
        this.tipView2.setVisibility(4);
        this.tipView1.setText(Html.fromHtml(String.format(balanceHtmlFormat, ShowNumberUtils.fixCoinsShow(this.totalCoin))));
    }

    /**
     * In average mode the amount field means coins per packet. tipView1 shows the running total
     * (starting at 0), and tipView2 shows the balance.
     */
    private void switchToAverageMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49187")) {
            ipChange.ipc$dispatch("49187", new Object[]{this});
            return;
        }
        this.coinEdit.setHint("请填写大于0的整数");
        this.amountLabel.setText("每份红包金额");
        this.tipView1.setVisibility(0);
        this.tipView2.setVisibility(0);
        this.tipView1.setText(Html.fromHtml(String.format(totalHtmlFormat, "0")));
        this.tipView2.setText(Html.fromHtml(String.format(balanceHtmlFormat, ShowNumberUtils.fixCoinsShow(this.totalCoin))));
    }

    /**
     * Sets countValid from the count field and, for the current mode, rewrites whichever tip line
     * shows the balance. Random mode uses tipView1 and average mode uses tipView2.
     */
    private void updateCountValidity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49189")) {
            ipChange.ipc$dispatch("49189", new Object[]{this});
        } else if (this.countEdit.getText().toString().trim().length() == 0) {
            this.sendButton.setEnabled(false);
            this.sendButton.setAlpha(0.6f);
            this.countValid = false;
            if (this.typeGroup.getCheckedRadioButtonId() == R.id.rb_avg_id) {
                this.tipView1.setText(Html.fromHtml(String.format(totalHtmlFormat, "0")));
            }
        } else {
            // Digits only reach here, so a value like "00" parses to 0 and is treated as invalid
            // by the next check.
            int count = Integer.valueOf(this.countEdit.getText().toString().trim()).intValue();
            LogUtil.d(TAG, "count = " + count);
            // Valid range is 1 to 50 packets. For example, 51 disables sending and shows the
            // packet-limit line in place of the balance.
            if (count == 0 || count > 50) {
                this.sendButton.setEnabled(false);
                this.sendButton.setAlpha(0.6f);
                if (this.typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id) {
                    this.tipView1.setText(Html.fromHtml(String.format(packetLimitHtmlFormat, ShowNumberUtils.fixCoinsShow(this.totalCoin))));
                } else {
                    this.tipView2.setText(Html.fromHtml(String.format(packetLimitHtmlFormat, ShowNumberUtils.fixCoinsShow(this.totalCoin))));
                }
                this.countValid = false;
            } else {
                if (this.typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id) {
                    this.tipView1.setText(Html.fromHtml(String.format(balanceHtmlFormat, ShowNumberUtils.fixCoinsShow(this.totalCoin))));
                } else {
                    this.tipView2.setText(Html.fromHtml(String.format(balanceHtmlFormat, ShowNumberUtils.fixCoinsShow(this.totalCoin))));
                }
                this.countValid = true;
            }
        }
    }

    /**
     * Sets coinValid from the amount field. It reads countValid, so updateCountValidity must run
     * first.
     */
    private void updateCoinValidity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49193")) {
            ipChange.ipc$dispatch("49193", new Object[]{this});
        } else if (this.coinEdit.getText().toString().trim().length() == 0) {
            this.sendButton.setEnabled(false);
            this.sendButton.setAlpha(0.6f);
            this.coinValid = false;
            if (this.typeGroup.getCheckedRadioButtonId() == R.id.rb_avg_id) {
                this.tipView1.setText(Html.fromHtml(String.format(totalHtmlFormat, "0")));
            }
        } else if (this.typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id) {
            // Random mode compares the typed total with the balance. For example, 1500 against a
            // balance of 1200 shows the shortage line and clears coinValid.
            if (Long.valueOf(this.coinEdit.getText().toString().trim()).longValue() > this.totalCoin) {
                this.sendButton.setEnabled(false);
                this.sendButton.setAlpha(0.6f);
                try {
                    this.tipView1.setText(Html.fromHtml(String.format(balanceShortHtmlFormat, ShowNumberUtils.fixCoinsShow(this.totalCoin))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.coinValid = false;
                return;
            }
            try {
                // The plain balance line is restored only when the count is valid or empty, so the
                // packet-limit line set by updateCountValidity is not overwritten.
                if (this.countValid || this.countEdit.getText().toString().trim().length() == 0) {
                    this.tipView1.setText(Html.fromHtml(String.format(balanceHtmlFormat, ShowNumberUtils.fixCoinsShow(this.totalCoin))));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            this.coinValid = true;
        } else if (this.countEdit.getText().toString().trim().length() == 0) {
            this.coinValid = false;
        } else {
            // Total cost is per-packet coins × count. For example, 20 × 5 = 100 against a balance
            // of 80 shows a total of 100, puts the shortage line in tipView2, and clears
            // coinValid.
            long totalCost = Long.valueOf(this.coinEdit.getText().toString().trim()).longValue() * ((long) Integer.valueOf(this.countEdit.getText().toString().trim()).intValue());
            if (totalCost > this.totalCoin) {
                this.tipView1.setText(Html.fromHtml(String.format(totalHtmlFormat, ShowNumberUtils.fixCoinsShow(totalCost))));
                this.tipView2.setText(Html.fromHtml(String.format(balanceShortHtmlFormat, ShowNumberUtils.fixCoinsShow(this.totalCoin))));
                this.coinValid = false;
                return;
            }
            this.tipView1.setText(Html.fromHtml(String.format(totalHtmlFormat, ShowNumberUtils.fixCoinsShow(totalCost))));
            // The balance line is restored only when the count is valid, so that case keeps the
            // packet-limit line.
            if (this.countValid) {
                this.tipView2.setText(Html.fromHtml(String.format(balanceHtmlFormat, ShowNumberUtils.fixCoinsShow(this.totalCoin))));
            }
            // A zero product leaves coinValid false even though the cost fits the balance.
            this.coinValid = totalCost > 0;
        }
    }

    /**
     * Final say on the button state, run after both validity methods, which may already have
     * disabled it in their failing branches.
     */
    private void updateSendButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49197")) {
            ipChange.ipc$dispatch("49197", new Object[]{this});
        } else if (this.coinValid && this.countValid) {
            this.sendButton.setEnabled(true);
            this.sendButton.setAlpha(1.0f);
        } else {
            this.sendButton.setEnabled(false);
            this.sendButton.setAlpha(0.6f);
        }
    }

    /**
     * Closes the sheet with a slide-out-to-bottom transition. The success handler, the red-packet
     * event and the backdrop click all route through here.
     */
    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49200")) {
            ipChange.ipc$dispatch("49200", new Object[]{this});
            return;
        }
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.lf_silde_out_bottom);
    }

    /**
     * Every close path ends here, including the event handlers that call finish directly, so the
     * IApplication close animation is applied each time.
     */
    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49203")) {
            ipChange.ipc$dispatch("49203", new Object[]{this});
            return;
        }
        super.finish();
        ServiceLocator.getService(IApplication.class).closeActivityAnimation(this, 4);
    }

    /**
     * The resume and pause lifecycle calls are forwarded to the ISendRedPacketActivityV3 service
     * with this activity.
     */
    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49206")) {
            ipChange.ipc$dispatch("49206", new Object[]{this});
            return;
        }
        super.onResume();
        ServiceLocator.getService(ISendRedPacketActivityV3.class).onResume(this);
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49207")) {
            ipChange.ipc$dispatch("49207", new Object[]{this});
            return;
        }
        super.onPause();
        ServiceLocator.getService(ISendRedPacketActivityV3.class).onPause(this);
    }

    /**
     * This event, the kick-out event and the invalid-token event below each close the screen
     * without a transition.
     */
    public void onEventMainThread(ViewerLiveEvents.BitRedPacketShowEvent event) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "49210")) {
            finish();
        } else {
            ipChange.ipc$dispatch("49210", new Object[]{this, event});
        }
    }

    public void onEventMainThread(SopCastLiveEvents.LiveingKickOutEvent event) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "49213")) {
            finish();
        } else {
            ipChange.ipc$dispatch("49213", new Object[]{this, event});
        }
    }

    public void onEventMainThread(LoginEvent.TokenInvalid event) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "49217")) {
            finish();
        } else {
            ipChange.ipc$dispatch("49217", new Object[]{this, event});
        }
    }

    /**
     * Unregisters from EventBus to pair with onCreate. If a send was made, its pending request is
     * cancelled by the stored sid.
     */
    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49219")) {
            ipChange.ipc$dispatch("49219", new Object[]{this});
            return;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(this.sid)) {
            SocketIOClient.getInstance().cancelSend(this.sid);
        }
    }

    // field names are the JSON keys of the request
    private static class SendObj implements Serializable {
        public String _sid;
        /**
         * Coins for the whole batch: the typed total in random mode, or per-packet × count in
         * average mode.
         */
        public long c;
        /**
         * Number of packets, 1 to 50 once the form has passed validation.
         */
        public int p;
        /**
         * 1 for random mode, 0 for average mode.
         */
        public int t;
        /**
         * Message shown with the packet, replaced by a default text when left blank.
         */
        public String s;

        public SendObj() {
        }

        public SendObj(String sid, long coins2, int packetCount2, int type2, String message2) {
            this._sid = sid;
            this.c = coins2;
            this.p = packetCount2;
            this.t = type2;
            this.s = message2;
        }
    }

    /**
     * Shared by the count and amount fields and limits key input to the ten ASCII digits.
     */
    private NumberKeyListener numberKeyListener = new NumberKeyListener() {
        private static transient IpChange $ipChange;

        @Override
        public int getInputType() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "49065") ? ((Integer) ipChange.ipc$dispatch("49065", new Object[]{this})).intValue() : 2;
        }

        @Override
        protected char[] getAcceptedChars() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "49067") ? (char[]) ipChange.ipc$dispatch("49067", new Object[]{this}) : new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        }
    };
    /**
     * Watches the count field. It re-runs all three checks because the average-mode total and the
     * coin check both depend on the count.
     */
    private TextWatcher countWatcher = new TextWatcher() {
        private static transient IpChange $ipChange;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49309")) {
                ipChange.ipc$dispatch("49309", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49313")) {
                ipChange.ipc$dispatch("49313", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49317")) {
                ipChange.ipc$dispatch("49317", new Object[]{this, s});
            } else if (s.toString().length() == 0 || s.toString().equals("0")) {
                SendRedPacketActivityV2.this.countEdit.getEditableText().delete(0, s.length());
                SendRedPacketActivityV2.this.updateCountValidity();
                SendRedPacketActivityV2.this.updateCoinValidity();
                SendRedPacketActivityV2.this.updateSendButton();
            } else {
                SendRedPacketActivityV2.this.updateCountValidity();
                SendRedPacketActivityV2.this.updateCoinValidity();
                SendRedPacketActivityV2.this.updateSendButton();
            }
        }
    };
    /**
     * Watches the amount field with the same clear-then-check rule as countWatcher and the same
     * fixed order of the three checks.
     */
    private TextWatcher coinWatcher = new TextWatcher() {
        private static transient IpChange $ipChange;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49282")) {
                ipChange.ipc$dispatch("49282", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49284")) {
                ipChange.ipc$dispatch("49284", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49289")) {
                ipChange.ipc$dispatch("49289", new Object[]{this, s});
            } else if (s.toString().length() == 0 || s.toString().equals("0")) {
                SendRedPacketActivityV2.this.coinEdit.getEditableText().delete(0, s.length());
                SendRedPacketActivityV2.this.updateCountValidity();
                SendRedPacketActivityV2.this.updateCoinValidity();
                SendRedPacketActivityV2.this.updateSendButton();
            } else {
                SendRedPacketActivityV2.this.updateCountValidity();
                SendRedPacketActivityV2.this.updateCoinValidity();
                SendRedPacketActivityV2.this.updateSendButton();
            }
        }
    };
    /**
     * Switching mode changes what the amount field means: a total in random mode, per packet in
     * average mode. Both checks are therefore run again for the existing text.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49145")) {
                ipChange.ipc$dispatch("49145", new Object[]{this, group, Integer.valueOf(checkedId)});
                return;
            }
            // Watchers are detached while the mode is switched and revalidated, then attached
            // again, so the three checks below run once and in order.
            SendRedPacketActivityV2.this.countEdit.removeTextChangedListener(SendRedPacketActivityV2.this.countWatcher);
            SendRedPacketActivityV2.this.coinEdit.removeTextChangedListener(SendRedPacketActivityV2.this.coinWatcher);
            if (checkedId == R.id.rb_random_id) {
                SendRedPacketActivityV2.this.switchToRandomMode();
            } else if (checkedId == R.id.rb_avg_id) {
                SendRedPacketActivityV2.this.switchToAverageMode();
            }
            SendRedPacketActivityV2.this.updateCountValidity();
            SendRedPacketActivityV2.this.updateCoinValidity();
            SendRedPacketActivityV2.this.updateSendButton();
            SendRedPacketActivityV2.this.countEdit.addTextChangedListener(SendRedPacketActivityV2.this.countWatcher);
            SendRedPacketActivityV2.this.coinEdit.addTextChangedListener(SendRedPacketActivityV2.this.coinWatcher);
        }
    };
    /**
     * Attached to the space outside the sheet in initViews, so tapping there closes the sheet like
     * the back key.
     */
    View.OnClickListener backListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49362")) {
                ipChange.ipc$dispatch("49362", new Object[]{this, v});
            } else {
                SendRedPacketActivityV2.this.onBackPressed();
            }
        }
    };
}

/*
 * Runs a page where the user enters a red-packet count, a coin amount and an optional description,
 * then sends a red-packet assignment request through SocketIOClient and waits on the EventBus for
 * the reply. The caller hands over the content height, the coin balance and the room type as
 * Intent extras in startActivity, and onCreate and initViews read them back. Each edit to the
 * count or coin field, and each mode switch, runs updateCountState, updateCoinState and
 * updateSendButton in that order. Those three keep countValid, coinValid and the tip texts in
 * step, and only both flags together enable the send button. The sid of the last request is kept
 * in a field: the result handler matches replies against it and onDestroy cancels it.
 */
package com.youku.laifeng.lib.gift.redpacket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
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
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.giftshowwidget.ISendRedPacketActivityV3;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.json.JSONObject;

// 发红包页面
public class SendRedPacketActivityV3 extends giftParticleHelperBaseActivity {
    /**
     * Hook read by the guard at the top of most methods below: when AndroidInstantRuntime.support
     * accepts it for the method's key, the arguments go to ipc$dispatch and the method body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "SendRedPacketActivityV3";
    /**
     * Budget for the description length, counted after expressions are converted; the description
     * watcher subtracts the measured length from it.
     */
    private final static int SAMSUNG_SPACE = 30;
    private TextView coinTipView;
    private TextView tip1View;
    private TextView tip2View;
    private EditText countEdit;
    private EditText coinEdit;
    private EditText descEdit;
    private Button   sendButton;
    
    private RadioGroup typeGroup;
    
    // 直播间类型
    private int roomType;  
    
    /**
     * Coin balance taken from the "totalCoin" extra; it bounds the coin input, both by length
     * filter and by value checks, and is shown in the balance tips.
     */
    private long totalCoin;
    
    /**
     * Budget left for the description, recomputed on every description edit; a negative value
     * means the text is too long.
     */
    private int mSpace = SAMSUNG_SPACE;
    
    /**
     * 
     * @param context
     * @param viewPagerHeight ViewPager 高度, 用于计算内容区高度
     */
    public static void startActivity(Context context, int viewPagerHeight, long totalCoin, int roomType) {
    	final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39036")) {
            $ipChange.ipc$dispatch("39036", new Object[] { context, viewPagerHeight, totalCoin, roomType });
            return;
        }
        // Only an Activity context starts the page; any other Context makes this call do nothing.
        // The three extras are read back in onCreate and initViews under the same keys.
        if (context instanceof Activity) {
        	Activity activity = (Activity)context;
        	Intent intent = new Intent(context, SendRedPacketActivityV3.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	intent.putExtra("ViewPagerHeight", viewPagerHeight);
        	intent.putExtra("totalCoin", totalCoin);
        	intent.putExtra("roomType", roomType);
            activity.startActivity(intent);
        }
    }
    
    /**
     * Validity flags written by updateCoinState and updateCountState and read by updateSendButton;
     * the send button is enabled only while both are true.
     */
    private boolean coinValid = false;
    private boolean countValid = false;
    /**
     * Sid of the last request sent, or empty before any send; the result handler drops success
     * replies with another sid, and onDestroy cancels a non-empty one.
     */
    private String sid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39038")) {
            $ipChange.ipc$dispatch("39038", new Object[] { this, savedInstanceState });
        }
        else {
        	super.onCreate(savedInstanceState);
            // Portrait is forced on every API level except Build.VERSION_CODES.O, where the
            // requested orientation is left unchanged.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Registered before the views exist so the onEventMainThread handlers can close the
            // page; the matching unregister is in onDestroy.
            EventBus.getDefault().register(this);
            setContentView(R.layout.lf_giftshow_send_packet_layout);
            StatusBarUtils.setTranslucentStatus(this);
            // roomType must be read before initViews, which uses it to choose the description
            // hint; with no extra it is 0, so the description label is hidden.
            roomType = getIntent().getIntExtra("roomType", 0);
            if (roomType != 8) {
                // INVISIBLE rather than GONE, so the label still takes its space in the layout.
                findViewById(R.id.lf_tv_desc_sendpacket).setVisibility(View.INVISIBLE);
            }
            initViews();
        }
    }
	
    private void initViews() {
    	final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39040")) {
            $ipChange.ipc$dispatch("39040", new Object[] { this });
        }
        else {
        	// A tap on the space view closes the page through onBackPressed.
        	findViewById(R.id.lf_space_sendpacket).setOnClickListener(backListener);
        	
        	// set content height
        	RelativeLayout sendContentlayout = (RelativeLayout) findViewById(R.id.lf_content_sendpacket);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sendContentlayout.getLayoutParams();
            // Content height is the passed ViewPager height plus 46dp; with no extra it falls back
            // to 309dp, giving 355dp in total.
            layoutParams.height = getIntent().getIntExtra("ViewPagerHeight", Utils.DpToPx(309f)) + Utils.DpToPx(46f);
            sendContentlayout.setLayoutParams(layoutParams);
            
            typeGroup = (RadioGroup) findViewById(R.id.lf_radioGroup_id_sendpacket);
            coinTipView = (TextView) findViewById(R.id.lf_tv_edit2_tip_id_sendpacket);
            tip1View = (TextView) findViewById(R.id.lf_id_tv_tip1_sendpacket);
            tip2View = (TextView) findViewById(R.id.lf_id_tv_tip2_sendpacket);

            countEdit = (EditText) findViewById(R.id.lf_editText_red_num_id_sendpacket);
            coinEdit = (EditText) findViewById(R.id.lf_editText_red_coin_id_sendpacket);
            descEdit = (EditText) findViewById(R.id.lf_editText_red_desc_id_sendpacket);
            if (roomType == 8) {
            	descEdit.setHint(R.string.lf_send_red_packet_desc_people);
            }
            sendButton = (Button) findViewById(R.id.lf_btn_send_id_sendpacket);
    
            typeGroup.setOnCheckedChangeListener(typeListener);
            countEdit.addTextChangedListener(countWatcher);
            coinEdit.addTextChangedListener(coinWatcher);
    
            // totalCoin has to be set before the length filter and showRandomMode below, which
            // both read it.
            totalCoin = getIntent().getLongExtra("totalCoin", 0);
    
            countEdit.requestFocus();
            // Both fields start empty, so the button starts disabled and dimmed until the watchers
            // validate input.
            sendButton.setEnabled(false);
            sendButton.setAlpha(0.6f);
            // Coin input is capped at one digit more than the balance has, so a value above the
            // balance can still be typed and then flagged. For example, totalCoin 12345 has 5
            // digits and allows 6 characters; a balance of 0 allows 2.
            coinEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(String.valueOf(totalCoin).length() + 1) });
            // Random mode is the starting mode, so its hint and tips are set up here without going
            // through the radio listener.
            this.showRandomMode();
            coinEdit.setKeyListener(this.digitsKeyListener);
            countEdit.setKeyListener(this.digitsKeyListener);   //  只允许输入数字
            
            descEdit.addTextChangedListener(new TextWatcher() {
                private static transient IpChange $ipChange;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                	final IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "39030")) {
                        change.ipc$dispatch("39030", new Object[] { this, charSequence, start, count, after });
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                	final IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "39031")) {
                        change.ipc$dispatch("39031", new Object[] { this, s, start, before, count });
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                	final IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "39033")) {
                        change.ipc$dispatch("39033", new Object[] { this, editable });
                        return;
                    }
                    // 转换表情后的字数
	                String desc = ExpressionConfig.getInstance().getConvertStringWithResName(editable.toString());
	                // Budget left is 30 minus the rounded converted length; for example, a
	                // converted length of 31 gives -1 and takes the branch below.
	                mSpace = SAMSUNG_SPACE - (int) Math.round(NumberUtil.getLength(desc));
	                // 超过最大字数时删掉最后一个字符并提示
	                if (mSpace < 0) {
	                	// Only the final character is removed per callback. The removal edits the
	                	// Editable again and the watcher recomputes mSpace, repeating until the
	                	// text fits.
	                	editable.delete(editable.length() - 1, editable.length());
	                	ToastUtil.showToast(getApplicationContext(), "输入超过三十字了呦");
	                }
                }
            });
        }

    }

    /**
     * 点击发送红包
     * @param view
     */
    public void onClickSendRedPacket(View view) {
        final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39043")) {
            $ipChange.ipc$dispatch("39043", new Object[] { this, view });
            return;
        }
        
        // Reached only while the button is enabled, so both fields hold non-empty digit text that
        // has passed the count and coin checks.
        int count = Integer.valueOf(countEdit.getText().toString().trim());
        long coin = Long.valueOf(coinEdit.getText().toString().trim());
        // Random mode splits the entered total across the packets, so each packet needs at least
        // one coin; for example, 5 packets with 3 coins are rejected here. Average mode is not
        // checked because its per-packet amount is already above zero.
        if (typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id && coin < count) {
            ToastUtil.showToast(getApplicationContext(), "总星币数不能小于红包个数.");
            
            return;
        }
        
        String desc = descEdit.getText().toString();
        // An empty description is replaced with the default string resource for the room type, so
        // the request never carries an empty description.
        if (TextUtils.isEmpty(desc)) {
            if (roomType == 8) {
                desc = getResources().getString(R.string.lf_send_red_packet_desc_people);
            } else {
                desc = getResources().getString(R.string.lf_send_red_packet_desc);
            }
        }
        
        try {
        	// The dialog stays up until the result handler closes it on a reply or timeout, or
        	// until the catch below closes it.
        	WaitingProgressDialog.show(this, "发放红包中...", true, true);
        	
        	// roomType 8 selects a different sub-header, and that sub-header is used both to get
        	// the sid and to send the request.
        	String subHeader = roomType == 8 ? "PeopleLiveAssignRedpack" : "AssignRedpack";
			sid = SocketIOClient.getInstance().getSid(subHeader);
			// Random mode sends the entered coins as the total, and average mode sends count times
			// per-packet coins: for example, 5 packets at 20 coins send c=100, p=5, t=0. Random
			// mode sends t=1.
			SendObj item = new SendObj(sid, typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id ? coin : (count * coin), 
					count, typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id ? 1 : 0, desc);
            // SendObj is serialized to a JSON string and parsed into an org.json JSONObject,
            // because sendUp takes a JSONObject.
            String content = FastJsonTools.serialize(item);
            JSONObject jo = new JSONObject(content);
            SocketIOClient.getInstance().sendUp(sid, subHeader, jo);
        } catch (Exception e) {
        	e.printStackTrace();
        	// A failure here closes the dialog and shows an error.
        	WaitingProgressDialog.close();
        	ToastUtil.showToast(getApplicationContext(), "数据异常了");
        }
       
    }
    
    public void onEventMainThread(ImUpDownEvents.SendRedPacketResultEvent event) {
        final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39047")) {
            $ipChange.ipc$dispatch("39047", new Object[] { this, event });
            return;
        }
        // The dialog is closed before any checks, so it goes away on timeout, failure or success
        // alike.
        WaitingProgressDialog.close();
        if (event.isTimeOut) {
            ToastUtil.showToast(getApplicationContext(), "数据超时了,请稍候重试");
            return;
        }
        try {
            JSONObject jo = new JSONObject(event.responseArgs);
            JSONObject body = jo.optJSONObject("body");
            // A missing "cd" reads as -1 and is handled as a failure. A missing body throws and is
            // caught below, which shows an error.
            int cd = body.optInt("cd", -1);
            if (cd == 0) {
                final String tmpSid = body.optString("_sid", "");
                // The sid check is applied only on success; a failure reply shows its message
                // whatever its sid.
                if (!tmpSid.equals(sid)) { // 只处理本页发出的请求
                    return;
                }
                redPacketSent = true;
                // Both service calls are made for every matched success, and the second only in
                // average mode. They run before the toast and before the page closes.
                ServiceLocator.getService(ISendRedPacketActivityV3.class).onEvent_COMMUNITY_CLICK_SENDRP_ALL(this);
                if (typeGroup.getCheckedRadioButtonId() == R.id.rb_avg_id) {
                    ServiceLocator.getService(ISendRedPacketActivityV3.class).onEvent_COMMUNITY_CLICK_SENDRP_CONSTANT(this);
                }
                // On success the server's "m" text is shown, falling back to a generic error text
                // if it is missing.
                ToastUtil.showToast(getApplicationContext(), body.optString("m", "数据异常了"));
                onBackPressed();
            } else {
            	ToastUtil.showToast(getApplicationContext(), body.optString("m", "数据异常了"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(getApplicationContext(), "数据异常了");
        }
    }
    
    /**
     * Set to true just before the page closes after a matched success or an incoming red packet.
     */
    private boolean redPacketSent = false;
    public void onEventMainThread(ImDownEvents.RedPackComingResponseEvent event) {
        final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39049")) {
            $ipChange.ipc$dispatch("39049", new Object[] { this, event });
            return;
        }
        // With AppContext.ignoreRedPackComing set, the incoming red-packet event leaves the page
        // open; otherwise the page closes.
        if (AppContext.ignoreRedPackComing) {
        	return;
        }
        redPacketSent = true;
        this.onBackPressed();
    }

    /**
     * Shared by the count and coin fields: it accepts only the keys 0–9 and asks for a numeric
     * keyboard through TYPE_CLASS_NUMBER.
     */
    private NumberKeyListener digitsKeyListener = new NumberKeyListener() {
        private static transient IpChange $ipChange;

        //定义输入的内容
        @Override
        protected char[] getAcceptedChars() {
            final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39018")) {
                return (char[]) change.ipc$dispatch("39018", new Object[]{this});
            }
            return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',};
        }

        @Override
        public int getInputType() {
            final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39016")) {
                return (int) change.ipc$dispatch("39016", new Object[]{this});
            }
            return InputType.TYPE_CLASS_NUMBER;
        }
    };
    
    // 随机红包模式, 默认模式
    private void showRandomMode() {
    	final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39053")) {
            $ipChange.ipc$dispatch("39053", new Object[]{this});
            return;
        }
        // In random mode the coin field holds the total; tip1 shows the balance and tip2 is hidden
        // but keeps its space.
        coinEdit.setHint(getResources().getString(R.string.lf_send_red_packet_edit_hint2));
        coinTipView.setText(getResources().getString(R.string.lf_send_red_packet_tv_coin_tip));
        tip1View.setVisibility(View.VISIBLE);
        tip2View.setVisibility(View.INVISIBLE);
        
        String str = String.format(RedPacketTextFormats.BALANCE_TIP, ShowNumberUtils.fixCoinsShow(totalCoin));
        tip1View.setText(Html.fromHtml(str));
    }

    private void showAverageMode() {
    	final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39055")) {
            $ipChange.ipc$dispatch("39055", new Object[]{this});
            return;
        }
        // In average mode the coin field holds the per-packet amount. tip1 shows the total to be
        // spent, starting at 0, and tip2 shows the balance.
        coinEdit.setHint(getResources().getString(R.string.lf_send_red_packet_edit_hint3));
        coinTipView.setText(getResources().getString(R.string.lf_send_red_packet_tv_coin_avg_tip));
        tip1View.setVisibility(View.VISIBLE);
        tip2View.setVisibility(View.VISIBLE);
        
        String str = String.format(RedPacketTextFormats.TOTAL_INPUT_TIP, "0");
        tip1View.setText(Html.fromHtml(str));
        str = String.format(RedPacketTextFormats.BALANCE_TIP, ShowNumberUtils.fixCoinsShow(totalCoin));
        tip2View.setText(Html.fromHtml(str));
    }


    private TextWatcher countWatcher = new TextWatcher() {
        private static transient IpChange $ipChange;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        	final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39124")) {
                change.ipc$dispatch("39124", new Object[]{this, charSequence, start, count, after});
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        	final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39128")) {
                change.ipc$dispatch("39128", new Object[]{this, charSequence, start, before, count});
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        	final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39131")) {
                change.ipc$dispatch("39131", new Object[]{this, editable});
                return;
            }

            // A lone "0" is cleared as if the field were empty. The delete re-enters this watcher
            // with empty text, and both passes run the three updates.
            final String txt = editable.toString();
            if (txt.length() == 0 || txt.equals("0")) {
                countEdit.getEditableText().delete(0, editable.length());
            }
            // The order matters: updateCoinState reads the countValid value just written by
            // updateCountState, and updateSendButton reads both flags.
            updateCountState();
            updateCoinState();
            updateSendButton();
        }
    };

    private TextWatcher coinWatcher = new TextWatcher() {
        private static transient IpChange $ipChange;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        	final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39027")) {
                change.ipc$dispatch("39027", new Object[]{this, charSequence, start, count, after});
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        	final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39028")) {
                change.ipc$dispatch("39028", new Object[]{this, charSequence, start, before, count});
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        	final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39029")) {
                change.ipc$dispatch("39029", new Object[]{this, editable});
                return;
            }
            // Same clearing and update order as the count watcher, since the coin checks also
            // depend on the current count.
            final String txt = editable.toString();
            if (txt.length() == 0 || txt.equals("0")) {
                coinEdit.getEditableText().delete(0, editable.length());
            }
            updateCountState();
            updateCoinState();
            updateSendButton();
        }
    };

    private void updateCountState() {
        final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39058")) {
            $ipChange.ipc$dispatch("39058", new Object[]{this});
        }
        else if (countEdit.getText().toString().trim().length() == 0) {
        	sendButton.setEnabled(false);
        	sendButton.setAlpha(0.6f);
            countValid = false;
            if (typeGroup.getCheckedRadioButtonId() == R.id.rb_avg_id) {
                String str = String.format(RedPacketTextFormats.TOTAL_INPUT_TIP, "0");
                tip1View.setText(Html.fromHtml(str));
            }
        } else {
            int m = Integer.valueOf(countEdit.getText().toString().trim());
            LogUtil.d(TAG, "count = " + m);
            // Valid counts are 1 to 50; for example, 51 is rejected. The invalid-count tip goes to
            // whichever tip view shows the balance in the current mode: tip1 in random mode, tip2
            // in average mode.
            if (m == 0 || m > 50) { // 最多50个红包
                sendButton.setEnabled(false);
                sendButton.setAlpha(0.6f);

                if (typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id) {
                	String str = String.format(RedPacketTextFormats.COUNT_INVALID_TIP, ShowNumberUtils.fixCoinsShow(totalCoin));
                	tip1View.setText(Html.fromHtml(str));
                } else {
                    String str = String.format(RedPacketTextFormats.COUNT_INVALID_TIP, ShowNumberUtils.fixCoinsShow(totalCoin));
                    tip2View.setText(Html.fromHtml(str));
                }
                countValid = false;
            } else {
                // A valid count puts the balance tip back in place of any earlier invalid-count
                // tip.
                if (typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id) {
                    String str = String.format(RedPacketTextFormats.BALANCE_TIP, ShowNumberUtils.fixCoinsShow(totalCoin));
                    tip1View.setText(Html.fromHtml(str));
                } else {
                    String str = String.format(RedPacketTextFormats.BALANCE_TIP, ShowNumberUtils.fixCoinsShow(totalCoin));
                    tip2View.setText(Html.fromHtml(str));
                }
                countValid = true;
            }
        }
    }

    private void updateCoinState() {
        final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39061")) {
            $ipChange.ipc$dispatch("39061", new Object[]{this});
        }
        else if (coinEdit.getText().toString().trim().length() == 0) {
        	sendButton.setEnabled(false);
        	sendButton.setAlpha(0.6f);
            coinValid = false;
            if (typeGroup.getCheckedRadioButtonId() == R.id.rb_avg_id) {
                String str = String.format(RedPacketTextFormats.TOTAL_INPUT_TIP, "0");
                tip1View.setText(Html.fromHtml(str));
            }
            // Returns early, so an empty coin field leaves the tips for the count alone.
            return;
        } else if (typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id) {
            // In random mode the entered total is compared directly with the balance; for example,
            // 200 against a balance of 150 is invalid.
            if (Long.valueOf(coinEdit.getText().toString().trim()) > totalCoin) {
                sendButton.setEnabled(false);
                sendButton.setAlpha(0.6f);
                try {
	                String str = String.format(RedPacketTextFormats.BALANCE_NOT_ENOUGH_TIP, ShowNumberUtils.fixCoinsShow(totalCoin));
	                tip1View.setText(Html.fromHtml(str));
                } catch (Exception e) {
                	e.printStackTrace();
                } 
                coinValid = false;
            } else {
                try {
                	String str = String.format(RedPacketTextFormats.BALANCE_TIP, ShowNumberUtils.fixCoinsShow(totalCoin));
                	// The balance tip is written only if the count is valid or empty. In random
                	// mode both share tip1, so an invalid-count tip is not overwritten.
                	if (countValid || countEdit.getText().toString().trim().length() == 0) {
                		tip1View.setText(Html.fromHtml(str));
                	}
                } catch (Exception e) {
                	e.printStackTrace();
                }
                coinValid = true;
            }
        } else {
            // In average mode the total cannot be computed without a count, so coin stays invalid
            // and the tips are left as they are.
            if (countEdit.getText().toString().trim().length() == 0) {
                coinValid = false;
            } else {
                // Average-mode total is per-packet coins times count; for example, 40 × 3 = 120.
                // Against a balance of 100 that total is shown in tip1, and tip2 shows the
                // not-enough tip.
                long m = Long.valueOf(coinEdit.getText().toString().trim()) * Integer.valueOf(countEdit.getText().toString().trim());
                if (m > totalCoin) {
                    String str = String.format(RedPacketTextFormats.TOTAL_INPUT_TIP, ShowNumberUtils.fixCoinsShow(m));
                    tip1View.setText(Html.fromHtml(str));
                    
                    str = String.format(RedPacketTextFormats.BALANCE_NOT_ENOUGH_TIP, ShowNumberUtils.fixCoinsShow(totalCoin));
                    tip2View.setText(Html.fromHtml(str));
                    
                    coinValid = false;
                } else {
                	String str = String.format(RedPacketTextFormats.TOTAL_INPUT_TIP, ShowNumberUtils.fixCoinsShow(m));
                    tip1View.setText(Html.fromHtml(str));
                    
                    str = String.format(RedPacketTextFormats.BALANCE_TIP, ShowNumberUtils.fixCoinsShow(totalCoin));
                    // tip2 is rewritten only while the count is valid, so an invalid-count tip
                    // there is kept.
                    if (countValid) {
                        tip2View.setText(Html.fromHtml(str));
                    }
                    
                    // Valid only for a positive total that is within the balance.
                    coinValid = m > 0;
                }
            }
        }
    }

    private void updateSendButton() {
        final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39066")) {
            $ipChange.ipc$dispatch("39066", new Object[]{this});
        }
        else if (coinValid && countValid) {
            sendButton.setEnabled(true);
            sendButton.setAlpha(1.0f);
        } else {
            sendButton.setEnabled(false);
            sendButton.setAlpha(0.6f);
        }
    }


    private RadioGroup.OnCheckedChangeListener typeListener = new RadioGroup.OnCheckedChangeListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38981")) {
                change.ipc$dispatch("38981", new Object[]{this, group, checkedId});
                return;
            }
            
            // The watchers are detached while the mode switches and the three updates run, and
            // reattached afterwards. Edits made in this window do not start another update pass.
            countEdit.removeTextChangedListener(countWatcher);
            coinEdit.removeTextChangedListener(coinWatcher);

            if (checkedId == R.id.rb_random_id) {
                showRandomMode();
            } else if (checkedId == R.id.rb_avg_id) {
                showAverageMode();
            }

            // The updates are rerun because the same numbers mean something different in the new
            // mode: a total in random mode, a per-packet amount in average mode.
            updateCountState();
            updateCoinState();
            updateSendButton();
            countEdit.addTextChangedListener(countWatcher);
            coinEdit.addTextChangedListener(coinWatcher);
        }
    };


    View.OnClickListener backListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
        	final IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39025")) {
                change.ipc$dispatch("39025", new Object[]{this, v});
                return;
            }
            // The tap on the space outside the content closes the page the same way as the back
            // key.
            onBackPressed();
        }
    };

    @Override
    public void onBackPressed() {
        final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39068")) {
            $ipChange.ipc$dispatch("39068", new Object[]{this});
        } else {
            // After the default back handling, finish is called and the exit uses the
            // slide-out-bottom animation, with no enter animation.
            super.onBackPressed();
            this.finish();
            overridePendingTransition(0, R.anim.lf_silde_out_bottom);
        }
    }

    @Override
    public void finish() {
        final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39071")) {
            $ipChange.ipc$dispatch("39071", new Object[]{this});
        } else {
            super.finish();                        // 关掉界面
        }
    }

    @Override
    protected void onResume() {
        final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39072")) {
            $ipChange.ipc$dispatch("39072", new Object[]{this});
            return;
        }
        super.onResume();
        // Resume and pause are passed to the ISendRedPacketActivityV3 service together with this
        // activity.
        ServiceLocator.getService(ISendRedPacketActivityV3.class).onResume(this);
    }

    @Override
    protected void onPause() {
        final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39073")) {
            $ipChange.ipc$dispatch("39073", new Object[]{this});
            return;
        }
        super.onPause();
        ServiceLocator.getService(ISendRedPacketActivityV3.class).onPause(this);
    }
    
    public void onEventMainThread(ViewerLiveEvents.BitRedPacketShowEvent event) {
        final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39076")) {
            $ipChange.ipc$dispatch("39076", new Object[]{this, event});
            return;
        }
        // This event, the kick-out event and the invalid-token event below each close the page
        // without the slide-out animation.
        this.finish();
    }
    
    public void onEventMainThread(SopCastLiveEvents.LiveingKickOutEvent event) {
        final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39079")) {
            $ipChange.ipc$dispatch("39079", new Object[] { this, event });
            return;
        }
        this.finish();
    }
    
    public void onEventMainThread(LoginEvent.TokenInvalid event){
        final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39080")) {
            $ipChange.ipc$dispatch("39080", new Object[] { this, event });
            return;
        }
        this.finish();
    }

    @Override
    protected void onDestroy() {
        final IpChange $ipChange = SendRedPacketActivityV3.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39083")) {
            $ipChange.ipc$dispatch("39083", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Unregistering here matches the register in onCreate. The bus holds this activity until
        // this call.
        EventBus.getDefault().unregister(this);
        // sid is non-empty only after a send attempt; a pending send under it is cancelled when
        // the page goes away.
        if (!TextUtils.isEmpty(sid)) {
        	SocketIOClient.getInstance().cancelSend(sid);
        }
    }
    
    /**
     * 发红包请求体, 字段名即 JSON 键名
     */
    private static class SendObj implements Serializable {
	    
	    /**
	     * Request id from SocketIOClient.getSid, which the result handler compares with the
	     * reply's "_sid".
	     */
	    public String _sid;
	    
	    /** The coin. */
	    public long c;
	    
	    /** The count. */
	    public int p;
	    
	    /** The type. */
	    public int t;
	    
	    /** The desc. */
	    public String s;
	    
    	public SendObj() {
	        
	    }
	    
	    /**
	     * Values are stored as given. The caller has already chosen between the entered total and
	     * count × per-packet coins for n, and set tp to 1 for random or 0 for average.
	     */
	    public SendObj(String sd, long n, int cnt, int tp, String d) {
	        this._sid = sd;
	        this.c = n;
	        this.p = cnt;
	        this.t = tp;
	        this.s = d;
	    }
    }


}

/*
 * Runs a screen where the user sets up and sends a red packet of coins in a live room: how many
 * packets, how many coins, whether they are split at random or evenly, and an optional
 * description. Text watchers and the radio group check the count and coin fields. They store the
 * results in countValid and coinValid, and updateSendButton combines those two flags to enable
 * sending. Sending builds a SendObj, turns it into JSON and passes it to ImManager under a fresh
 * sid. The reply comes back as a SendResultEvent on EventBus, which is matched to that sid and
 * closes the screen on success. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy, which also releases the sid.
 */
package com.youku.crazytogether.app.modules.livehouse_new.redpacket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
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
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.live.ActiveStageGetEvent.SendResultEvent;
import com.youku.crazytogether.app.events.live.RoomEvents.RedPacketSentEvent;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.gift_effect.giftParticleHelperBaseActivity;
import com.youku.crazytogether.app.modules.livehouse_new.events.LiveHouseEvents.CloseActivityEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.LiveHouseExitEvent;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.utils.NumberUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import java.io.Serializable;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class SendRedPacketActivityV3 extends giftParticleHelperBaseActivity
{


    private static final String TAG = SendRedPacketActivityV3.class.getSimpleName();


    // field names are the keys of the serialized request
    private static class SendObj implements Serializable
    {
        public String _sid;
        public long c; //总价
        public int p;
        public int t; // [ 0:一样多, 1: 随机 ]
        public String s;

        public SendObj()
        {
        }

        public SendObj(String sid, long coin, int count, int type, String desc)
        {
            this._sid = sid;
            this.c = coin;
            this.p = count;
            this.t = type;
            this.s = desc;
        }
    }


    private RadioGroup typeGroup;

    private TextView coinTipView;
    private TextView tip1View;//tip
    private TextView tip2View;//tip

    EditText countEdit;
    EditText coinEdit;
    EditText descEdit;

    private Button sendButton;

    /**
     * Read from the "totalCoin" extra in initViews, defaulting to 0; it is the upper bound for
     * both coin checks and is shown in the tips.
     */
    private long totalCoin;//最大星币数

    /**
     * Only updateSendButton combines these flags, and the send button is enabled only when both
     * are true; both start false, matching the button being disabled at start.
     */
    private boolean coinValid = false;
    private boolean countValid = false;
    /**
     * Stays empty until a send; each send replaces it, replies are accepted only when their _sid
     * equals it, and onDestroy releases it when it is non-empty.
     */
    private String sid = "";
    private boolean sent = false;
    int defaultLimit = 30;

    /**
     * The value 8 selects the people-room variant: a visible description label, a different hint
     * and default description, and the "PeopleLiveAssignRedpack" action.
     */
    private int roomType = 0; //房间类型

    /**
     * Does nothing unless the context is an Activity; the extra keys written here must match the
     * ones read in onCreate and initViews.
     */
    public static void start(Context context, int viewPagerHeight, long coin, int roomType)
    {
        if (context instanceof Activity)
        {
            Activity activityContext = (Activity) context;
            Intent intent = new Intent(context, SendRedPacketActivityV3.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ViewPagerHeight", viewPagerHeight);
            intent.putExtra("totalCoin", coin);
            intent.putExtra("roomType",roomType);
            activityContext.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered before any events can arrive so that the onEventMainThread handlers receive
        // replies; this is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.lf_send_packet_layout);
        roomType = getIntent().getIntExtra("roomType",0);
        if(roomType != 8){
            // INVISIBLE hides the label but keeps its layout space.
            findViewById(R.id.tv_desc).setVisibility(View.INVISIBLE);
        }

        initViews();
    }

    /*
    * 初始化view，以及总星币大小，同时绑定各种事件
    * */
    private void initViews()
    {
        findViewById(R.id.space).setOnClickListener(clickListener);

        RelativeLayout mContentView = (RelativeLayout) findViewById(R.id.content);
        RelativeLayout.LayoutParams rps = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();

        // The panel height is the passed pager height, or 309dp when the extra is missing, plus
        // 46dp.
        rps.height = getIntent().getIntExtra("ViewPagerHeight", DensityUtils.dpToPx(309.0f)) + DensityUtils.dpToPx(46.0f);

        mContentView.setLayoutParams(rps);

        typeGroup = (RadioGroup) findViewById(R.id.radioGroup_id);
        coinTipView = (TextView) findViewById(R.id.tv_edit2_tip_id);
        tip1View = (TextView) findViewById(R.id.id_tv_tip1);
        tip2View = (TextView) findViewById(R.id.id_tv_tip2);
        countEdit = (EditText) findViewById(R.id.editText_red_num_id);
        coinEdit = (EditText) findViewById(R.id.editText_red_coin_id);
        descEdit = (EditText) findViewById(R.id.editText_red_desc_id);
        if(roomType == 8){
            descEdit.setHint(R.string.lf_send_red_packet_desc_people);
        }

        sendButton = (Button) findViewById(R.id.btn_send_id);

        typeGroup.setOnCheckedChangeListener(checkedListener);

        countEdit.addTextChangedListener(countWatcher);
        coinEdit.addTextChangedListener(coinWatcher);

        // Must be read before maxLength and updateCoinHint below, because both use it.
        totalCoin = getIntent().getLongExtra("totalCoin", 0);
        countEdit.requestFocus();
        sendButton.setEnabled(false);
        ViewHelper.setAlpha(sendButton, 0.6f);

        // The limit is one digit longer than the balance; for example, a totalCoin of 12345 gives
        // the string "12345" of length 5, so up to 6 digits can be typed and amounts over the
        // balance can still reach the over-limit tips.
        int maxLength = (totalCoin + "").length() + 1;
        coinEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        updateCoinHint();

        // The key listener limits both fields to digits and gives them the phone input type.
        coinEdit.setKeyListener(numberKeyListener);
        countEdit.setKeyListener(numberKeyListener);

        descEdit.addTextChangedListener(new DescTextWatcher(this));
    }


    private NumberKeyListener numberKeyListener = new NumberKeyFilter(this);

    /*
    * 不允许输入0开头的数字
    * */
    private static class NumberKeyFilter extends NumberKeyListener
    {

        private NumberKeyFilter(Context ctx)
        {
        }

        @Override
        protected char[] getAcceptedChars()
        {
            return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
        }

        @Override
        public int getInputType()
        {
            return InputType.TYPE_CLASS_PHONE;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            // NumberKeyListener.filter removes the characters that are not accepted.
            CharSequence result = super.filter(source, start, end, dest, dstart, dend);
            // a null result means the input is accepted unchanged
            CharSequence input = result != null ? result : source.subSequence(start, end);
            // dend == 0 means the edit ends at position 0, so the text is going in at the start of
            // the field; for example, typing 0 into an empty field gives "". Pasted text such as
            // "05" is not exactly "0" and is let through.
            if (dend == 0 && "0".equals(input.toString()))
                return "";

            return result;
        }
    }

    /*
    * 个数的输入监控
    * */
    TextWatcher countWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            updateCountState();

            // In average mode the total depends on the count, so a count change must revalidate
            // the coin amount. This is skipped while the coin field is empty or the count is invalid.
            if (typeGroup.getCheckedRadioButtonId() == R.id.rb_avg_id)
            {
                if (countValid && coinEdit.getText().toString().trim().length() > 0)
                    updateCoinState();
            }

            // This runs in every case, so the button follows the current flags even when the coin
            // check was skipped.
            updateSendButton();
        }
    };
    /*
    * 每个星币的个数监控
    * */
    TextWatcher coinWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {


            String minCoinStr = coinEdit.getText().toString();
            if (!TextUtils.isEmpty(minCoinStr))
            {

                // A leading zero that got past the key filter, for example from pasted "05",
                // clears the field. setText fires this watcher again with empty text, and that
                // second call does the validation, so the return stops it from running twice.
                if (minCoinStr.charAt(0) == '0')
                {
                    coinEdit.setText("");
                    return;
                }
            }

            updateCoinState();
            updateSendButton();
        }

    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        this.overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /*
    * 发红包的点击事件
    * */
    public void onClickSendRedPacket(View v)
    {
        int count = Integer.valueOf(countEdit.getText().toString().trim());
        long ecoin = Long.valueOf(coinEdit.getText().toString().trim());
        // In random mode every packet needs at least one coin; for example, 10 packets with 5
        // coins are refused with a toast. In even mode updateCoinState already requires at least
        // one coin per packet.
        if (typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id && ecoin < count)
        {
            ViewUtils.showToast("总星币数不能小于红包个数.");
            return;
        }

        String desc = descEdit.getText().toString();

        // An empty description is replaced by a default string that depends on the room type.
        if (TextUtils.isEmpty(desc))
            if(roomType == 8){//人群房
                desc = getResources().getString(R.string.lf_send_red_packet_desc_people);
            }else{
                desc = getResources().getString(R.string.lf_send_red_packet_desc);
            }//end if

        try
        {
            // The dialog is closed either by the SendResultEvent handler or by the catch below
            // when building or sending fails.
            WaitingProgressDialog.show(this, "发放红包中...", true, true);
            String action = roomType == 8 ? "PeopleLiveAssignRedpack"
                    : "AssignRedpack";

            // The sid is kept in the field so the asynchronous reply can be matched to this
            // request and released later.
            sid = ImManager.getInstance().createSid(action);

            // The coin total is the typed amount in random mode and the amount times the count in
            // even mode; for example, 20 coins × 5 packets gives c = 100 with t = 0.
            SendObj obj = new SendObj(sid,
                    typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id ? ecoin : ecoin * count,
                    count,
                    typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id ? 1 : 0,
                    desc);

            // The object is turned into JSON text and parsed back into a JSONObject, because send
            // takes the body as a JSONObject.
            String sObj = JsonParser.toJson(obj);
            JSONObject body = new JSONObject(sObj);
            ImManager.getInstance().send(sid, action, body);

        } catch (Exception e)
        {
            e.printStackTrace();
            WaitingProgressDialog.close();
        }//end try
    }

    /**
     * The dialog is closed first and a timeout only shows a toast. With cd 0 and a matching _sid
     * the screen shows the server's "m" message and closes; with cd 0 and a different _sid nothing
     * happens; any other cd shows "m" or a default message. Parse errors, including a missing
     * body, are caught and only printed.
     */
    public void onEventMainThread(SendResultEvent result)
    {
        WaitingProgressDialog.close();
        if (result.timeout)
        {
            ViewUtils.showToast("数据超时了,请稍候重试");
        } else
        {
            try
            {
                JSONObject resp = new JSONObject(result.response);
                JSONObject body = resp.optJSONObject("body");

                int cd = body.optInt("cd", -1);

                if (cd == 0)
                {
                    if (body.optString("_sid", "").equals(sid))
                    {
                        sent = true; // if cd ==0
                        // Analytics events are recorded on success, with an extra one when the
                        // even mode was chosen.
                        MobclickAgent.onEvent(this,"");
                        if(typeGroup.getCheckedRadioButtonId() == R.id.rb_avg_id){
                            MobclickAgent.onEvent(this ,"");
                        }
                        ViewUtils.showToast(body.optString("m", "数据异常了"));
                        onBackPressed();
                    }
                } else
                {
                    ViewUtils.showToast(body.optString("m", "数据异常了"));
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * A sent notice arriving from elsewhere closes the screen the same way a successful reply
     * does.
     */
    public void onEventMainThread(RedPacketSentEvent event){
        sent = true;
        onBackPressed();
    }


    /**
     * Tapping the space outside the panel closes the screen with the same exit animation as Back.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            int id = v.getId();

            switch (id)
            {
                case R.id.space:
                    finish();
                    overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
                    break;
            }
        }
    };

    /*
    * 根据选择的按钮，切换成等额或者随机，同时切换hint
    * */
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            switch (checkedId)
            {
                case R.id.rb_random_id:
                    updateCoinHint();
                    break;
                case R.id.rb_avg_id:
                    setAvgTips();
                    break;
                default:
                    break;
            }

            updateCoinState();
            updateSendButton();
        }
    };

    /*
    * 待发放红包信息
    * */
    final void updateCoinHint()
    {
        coinEdit.setHint(getResources().getString(R.string.lf_send_red_packet_edit_hint2));
        coinTipView.setText(getResources().getString(R.string.lf_send_red_packet_tv_coin_tip));
        tip1View.setVisibility(View.VISIBLE);
        tip2View.setVisibility(View.INVISIBLE);
        String tip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), NumberUtils.formatNumber(totalCoin));
        tip1View.setText(Html.fromHtml(tip));
    }

    /*
    *
    * 等额红包的提示
    * */
    final void setAvgTips()
    {
        coinEdit.setHint(getResources().getString(R.string.lf_send_red_packet_edit_hint3));
        coinTipView.setText(getResources().getString(R.string.lf_send_red_packet_tv_coin_avg_tip));
        tip1View.setVisibility(View.VISIBLE);
        tip2View.setVisibility(View.VISIBLE);
        String tip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2), "0");
        tip1View.setText(Html.fromHtml(tip));

        tip = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), NumberUtils.formatNumber(totalCoin));
        tip2View.setText(Html.fromHtml(tip));
    }

    /*
    * 更新个数状态
    * */
    final void updateCountState()
    {
        if (countEdit.getText().toString().trim().length() == 0)
        {
            sendButton.setEnabled(false);
            ViewHelper.setAlpha(sendButton, 0.6f);
            countValid = false;
            if (typeGroup.getCheckedRadioButtonId() == R.id.rb_avg_id)
            {
                String tip2 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2), "0");
                tip1View.setText(Html.fromHtml(tip2));
            }
        } else
        {
            int count = Integer.valueOf(countEdit.getText().toString().trim());
            Logger.log(TAG, "count = " + count);
            if (count == 0 || count > 50)
            {
                sendButton.setEnabled(false);
                ViewHelper.setAlpha(sendButton, 0.6f);

                if (typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id)
                {
                    String tip1 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip4), NumberUtils.formatNumber(totalCoin));
                    tip1View.setText(Html.fromHtml(tip1));
                } else
                {
                    String tip2 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip4), NumberUtils.formatNumber(totalCoin));
                    tip2View.setText(Html.fromHtml(tip2));
                }

                countValid = false;
            } else
            {
                if (typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id)
                {
                    String tip1 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), NumberUtils.formatNumber(totalCoin));
                    tip1View.setText(Html.fromHtml(tip1));
                } else
                {
                    String tip2 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), NumberUtils.formatNumber(totalCoin));
                    tip2View.setText(Html.fromHtml(tip2));
                }
                countValid = true;
            }
        }
    }

    /*
    * 根据情况更新状态
    * */
    final void updateCoinState()
    {
        if (coinEdit.getText().toString().trim().length() == 0)
        {
            sendButton.setEnabled(false);
            ViewHelper.setAlpha(sendButton, 0.6f);
            coinValid = false;
            if (typeGroup.getCheckedRadioButtonId() == R.id.rb_avg_id)
            {
                String tip2 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2), "0");
                tip1View.setText(Html.fromHtml(tip2));
            }
        } else if (typeGroup.getCheckedRadioButtonId() == R.id.rb_random_id)
        {
            if (Long.valueOf(coinEdit.getText().toString().trim()) > totalCoin)
            {
                sendButton.setEnabled(false);
                ViewHelper.setAlpha(sendButton, 0.6f);
                String tip1 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip3), NumberUtils.formatNumber(totalCoin));
                tip1View.setText(Html.fromHtml(tip1));
                coinValid = false;
            } else
            {
                String tipTotal = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), NumberUtils.formatNumber(totalCoin));
                // The balance tip is restored only when the count is not showing its own tip4
                // error, so that error stays visible.
                if (countValid || countEdit.getText().toString().trim().length() == 0)
                {
                    tip1View.setText(Html.fromHtml(tipTotal));
                }
                coinValid = true;
            }
        } else
        {
            // Without a count the total cannot be computed, so the amount is marked invalid and
            // the tips are left as they are.
            if (countEdit.getText().toString().trim().length() == 0)
            {
                coinValid = false;
                return;
            }

            long per = Long.valueOf(coinEdit.getText().toString().trim());
            int count = Integer.valueOf(countEdit.getText().toString().trim());

            if (per * count > totalCoin)
            {
                String tip1 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2), NumberUtils.formatNumber(per * count));
                tip1View.setText(Html.fromHtml(tip1));
                String tip2 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip3), NumberUtils.formatNumber(totalCoin));
                tip2View.setText(Html.fromHtml(tip2));
                coinValid = false;
            } else
            {
                String tip1 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip2), NumberUtils.formatNumber(per * count));
                tip1View.setText(Html.fromHtml(tip1));
                String tip2 = String.format(getResources().getString(R.string.lf_send_red_packet_format_tip1), NumberUtils.formatNumber(totalCoin));
                // As in random mode, tip2 is overwritten only when the count is valid, so the
                // count's error message survives.
                if (countValid)
                {
                    tip2View.setText(Html.fromHtml(tip2));
                }
                // The amount must be positive, although the leading-zero rules already keep it at
                // least 1.
                coinValid = per > 0;
            }
        }
    }

    /**
     * The only method that enables the button; a disabled button is also dimmed to 0.6 alpha.
     */
    final void updateSendButton()
    {
        if (coinValid && countValid)
        {
            sendButton.setEnabled(true);
            ViewHelper.setAlpha(sendButton, 1f);
        } else
        {
            sendButton.setEnabled(false);
            ViewHelper.setAlpha(sendButton, 0.6f);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts and pauses the analytics session together with the activity lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * External close requests and leaving the live room both finish this screen.
     */
    public void onEventMainThread(CloseActivityEvent event){
        finish();
    }

    public void onEventMainThread(LiveHouseExitEvent event){
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering stops further event delivery, and the sid is released only if a send
        // created one.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(sid))
            ImManager.getInstance().release(sid); // 清除资源
    }

}

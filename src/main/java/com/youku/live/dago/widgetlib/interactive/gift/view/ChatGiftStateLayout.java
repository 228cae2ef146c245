/*
 * Inflates the chat room gift panel's bottom bar: a coin balance, a coin icon and label, a
 * selected-quantity area, a recharge button and a send button. Taps on the quantity area, the
 * recharge button and the send button go to one OnGiftStateClickListener. Send passes mSendNum,
 * which setSelNum keeps in step with the quantity label. updateCoins parses a balance string,
 * stores it and shows a shortened form. Views are looked up once in the constructor, so the public
 * setters rely on construction having finished.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.utils.ColorUtil;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.ParseUtils;
import com.youku.live.dago.widgetlib.interactive.gift.config.GiftTheme;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;
import com.youku.live.dago.widgetlib.interactive.utils.ThemeUtils;

import java.math.BigDecimal;

/**
 * 页面：聊天室礼物面板发送按钮布局
 */
public class ChatGiftStateLayout extends RelativeLayout {
    private static final String TAG = "GiftStateLayout";
    public interface OnPropClickListener{
        void onSendPropClick(int num);
        void onPropMissionClick();
        void onShowNumKeyBoard();
    }
    private TextView mSendBtn;
    private LinearLayout mSendBtnLayout;
    private RelativeLayout mSendGiftLayout;
    private TextView mTvCoin;
    private ImageView mIvCoin;
    private TextView mTvCoinDec;

    private TextView mChargeBtn;

    // show the select num
    private TextView mTvNum;
    // 点击展示礼物数量配置layout
    private RelativeLayout mNumShowLayout;

    /**
     * Rebuilt on every updateTheme call. The pressed state gets the flat drawable and every other
     * state gets the gradient.
     */
    private StateListDrawable sendPropBtnBg;

    private StateListDrawable sendPropHalfBtnBg;

    /**
     * The count handed to onSendGiftClick. It starts at 1 and is replaced by setSelNum without any
     * range check.
     */
    private long mSendNum = 1L;


    /**
     * The last balance parsed by updateCoins. getCoins returns it unformatted.
     */
    private long mCoins = 0;

    /**
     * May be null. Every click handler checks it before calling, so taps before a listener is set
     * do nothing.
     */
    private OnGiftStateClickListener listener;

    public ChatGiftStateLayout(Context context) {
        this(context, null);
    }

    public ChatGiftStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which lets
     * findViewById in initView resolve them.
     */
    public ChatGiftStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.chat_gift_coin_layout, this, true);
        initView();
        // Runs after initView() because it writes to mTvNum, so the label starts at the default
        // count until a real count is set.
        setSelNum(mSendNum);
    }

    private void initView() {
        initGiftLayout();
    }

    /**
     * ===========================礼物面板控制==========================
     */
    private void initGiftLayout() {
        mSendGiftLayout = (RelativeLayout) findViewById(R.id.send_gift_layout);
        mTvCoin = (TextView) findViewById(R.id.id_coin);
        mIvCoin = (ImageView) findViewById(R.id.id_coin_icon);
        mTvCoinDec = (TextView) findViewById(R.id.id_coin_icon_txt);

        mTvNum = (TextView) findViewById(R.id.id_tv_selected_num);
        mNumShowLayout = (RelativeLayout) findViewById(R.id.id_sel_num_layout);

        mSendBtnLayout = (LinearLayout) findViewById(R.id.send_layout);

        // Only asks the listener to show quantity options. A chosen count must come back through
        // setSelNum before the send button uses it.
        mNumShowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onShowGiftNumConfig();
                }
            }
        });

        mChargeBtn = (TextView) findViewById(R.id.id_charge);
        mChargeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The checked flag is always false from this button.
                    listener.onRechargeClick(false);
                }
            }
        });

        mSendBtn = (TextView) findViewById(R.id.id_gift_send_btn);
        mSendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Reads mSendNum at tap time, so the latest setSelNum value is sent as is.
                    // Unlike getTvNum, it is not raised to at least 1.
                    listener.onSendGiftClick(mSendNum);
                }
            }
        });

    }

    /**
     * Colors are fixed literals here. Of what is built, only the recharge text color and the
     * quantity area background reach a view.
     */
    public void updateTheme(){
        GiftTheme giftTheme = new GiftTheme();
        giftTheme.themeColor = ColorUtil.parseColor("#FFFFFF", Color.TRANSPARENT);

        giftTheme.btnGiantStartColor = ColorUtil.parseColor("#FF6BF2", Color.TRANSPARENT);
        giftTheme.btnGiantEndColor = ColorUtil.parseColor("#FF3A98", Color.TRANSPARENT);
        giftTheme.btnGiantProgressBgColor = ColorUtil.getColorWithAlpha(0.8f, giftTheme.themeColor);
        giftTheme.themeTextColor = Color.parseColor("#FFAC00");

        // sh is 1dp in pixels and serves as the stroke width, with radii of 15 times that. On a
        // density-3 screen sh is 3, so the radius is 45px.
        int sh = DensityUtil.dip2px(getContext(), 1);
        int stroke = giftTheme.themeTextColor;
        mChargeBtn.setTextColor(stroke);
        int textColor = giftTheme.themeColor;
        //数量选择区的背景色

        GradientDrawable gradientDrawable = ThemeUtils.getRadiusDrawable(Color.TRANSPARENT, textColor, sh, 15 * sh,
                0, 0, 15 * sh);
        GradientDrawable shapeDrawable = ThemeUtils.getRadiusDrawable(Color.TRANSPARENT, giftTheme.themeColor, sh, 15 * sh,
                0, 0, 15 * sh);

        int defaultColor = Color.TRANSPARENT;
        int strokewidth = sh;

        int start = (giftTheme.btnGiantStartColor);
        int end = (giftTheme.btnGiantEndColor);
        int direction = (giftTheme.themeColor);

        int radius = 15 * sh;

        sendPropBtnBg = new StateListDrawable();
        sendPropHalfBtnBg = new StateListDrawable();
        GradientDrawable defaultColor_15radius = ThemeUtils.getDrawable(direction, defaultColor, 0, radius);
        GradientDrawable pressColor_15radius = ThemeUtils.getGradientDrawable(start, end,
                GradientDrawable.Orientation.LEFT_RIGHT, direction, strokewidth, radius);

        // StateListDrawable picks the first entry whose states match, so the pressed entry must
        // come before the empty catch-all. In the other order, the catch-all would match every
        // state.
        sendPropBtnBg.addState(new int[]{android.R.attr.state_pressed}, defaultColor_15radius);
        sendPropBtnBg.addState(new int[]{}, pressColor_15radius);


        GradientDrawable pressColor_15radius_LEFT = ThemeUtils.getGradientDrawable(start, end,
                GradientDrawable.Orientation.LEFT_RIGHT, direction, strokewidth, 0, radius, radius, 0);

        // Both entries share one drawable, so pressing does not change the look.
        sendPropHalfBtnBg.addState(new int[]{android.R.attr.state_pressed}, pressColor_15radius_LEFT);
        sendPropHalfBtnBg.addState(new int[]{}, pressColor_15radius_LEFT);

        mNumShowLayout.setBackground(gradientDrawable);

    }

    /**
     * Clamps to at least 1. For example, 0 or -5 gives 1 and 66 gives 66.
     */
    public long getTvNum() {
        return mSendNum > 1 ? mSendNum : 1;
    }

    /**
     * A parsed value of zero or less is shown as "0" by formatNumber, but mCoins keeps the parsed
     * value.
     */
    public void updateCoins(String amount) {
        MyLog.d("chat-gift","updateCoins = " + amount);
        mCoins = ParseUtils.parse2Long(amount);
        String s = formatNumber(mCoins);
        mTvCoin.setText(s);
    }

    /**
     * Up to 9999 the number shows as plain digits. Below 10^8 it is divided by 10^4 and gets 万,
     * and beyond that it is divided by 10^8 and gets 亿. For example, 123456 becomes 12.3456, is
     * cut to 12.34 and shows as "12.34万". 50000 becomes 5.0 as a double and shows as "5.0万".
     */
    private String formatNumber(long number) {
        if (number <= 0) {
            return "0";
        } else if (number < 10000) {
            StringBuilder sb = new StringBuilder();
            sb.append(number);
            return sb.toString();
        } else if (number < 100000000) {
            BigDecimal b = BigDecimal.valueOf(number).movePointLeft(4);
            // ROUND_DOWN truncates rather than rounds, so 99999999 gives "9999.99万" instead of
            // rounding up to 10000.
            double v = b.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
            return v + "万";
        } else {
            BigDecimal b = BigDecimal.valueOf(number).movePointLeft(8);
            double v = b.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
            return v + "亿";
        }
    }

    /**
     * A null or empty url returns early, leaving the icon and the label as they were. Otherwise
     * the image loads into mIvCoin and the "星币" label is shown.
     */
    public void setCoinIcon(String url) {
        MyLog.i("chat-gift", "coin url = " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DagoImageLoader.getInstance().showDefault(getContext(), url, mIvCoin);
        mTvCoinDec.setText("星币 ");
        mTvCoinDec.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles only the quantity area. The send button's visibility is set through
     * setSendBtnVisible.
     */
    public void switchSendButton(boolean isShowConfig){
        if(isShowConfig){
            mNumShowLayout.setVisibility(View.VISIBLE);
        }else{
            mNumShowLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Hides the whole send bar, including the balance, quantity, recharge and send views inside
     * it.
     */
    public void hideAll(){
        mSendGiftLayout.setVisibility(View.GONE);
    }

    public long getCoins() {
        return mCoins;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Besides storing the count and updating the label, it re-enables the quantity area and
     * restores its full opacity on every call.
     */
    public void setSelNum(long num){
        this.mSendNum = num;
        mTvNum.setText(String.valueOf(num));
        mNumShowLayout.setEnabled(true);
        mNumShowLayout.setAlpha(1);
    }

    public void setSendBtnVisible(boolean flag){
        mSendBtnLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * The cast needs send_gift_layout's parent in the inflated layout to be a FrameLayout. With
     * canFullScreen false, the existing params are set back unchanged.
     */
    public void setChildLayoutParams(boolean canFullScreen){
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mSendGiftLayout.getLayoutParams();
        if(canFullScreen){
            layoutParams.setMargins(0,0,0,0);
        }
        mSendGiftLayout.setLayoutParams(layoutParams);
    }


    /**
     * Called from the click handlers above, so callbacks arrive on the UI thread.
     */
    public interface OnGiftStateClickListener{
        /**
         * 发送礼物
         * @param num
         */
        public void onSendGiftClick(long num);

        /**
         * 显示礼物数量配置选项
         */
        public void onShowGiftNumConfig();

        /**
         * 点击充值按钮
         * @param checked
         */
        public void onRechargeClick(boolean checked);
    }

    /**
     * Replaces any earlier listener. Passing null turns all three callbacks off, because each
     * handler checks for null.
     */
    public void setOnGiftStateClickListener(OnGiftStateClickListener listener){
        this.listener = listener;
    }
}

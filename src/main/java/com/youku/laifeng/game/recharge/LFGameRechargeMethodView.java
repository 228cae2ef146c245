/*
 * Shows a payment-method picker with two tappable selection icons and a confirm button, inside a
 * FrameLayout. The chosen method is kept as a string code: "3" for the wechat icon and "2" for the
 * alipay icon. Each tap on an icon redraws both icons and reports a click to
 * LFGameRechargeUTHelper. Confirm passes the current code to the registered listener and then
 * reports a button click. The host fills in the price texts through updatePriceTexts.
 */
package com.youku.laifeng.game.recharge;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.game.R;
import com.youku.laifeng.game.tracker.LFGameRechargeUTHelper;

/**
 * 支付视图
 *
 */
public class LFGameRechargeMethodView extends FrameLayout implements View.OnClickListener {

    private ImageView wechatSelectStatus;
    private ImageView alipaySelectStatus;
    private LinearLayout confirmButton;

    private TextView confirmTitle;
    private TextView confirmSubtitle;

    private TextView protocolText;

    /**
     * Starts on the wechat code. refreshSelectionIcons is not called during setup, so the icons
     * first look however the layout draws them.
     */
    private String paymentType = "3";

    /**
     * Stays null until setLFGameRechargeListener is called, and confirm taps are ignored until
     * then.
     */
    private LFGameRechargeMethodListener listener;

    public LFGameRechargeMethodView(Context context) {
        this(context, null);
    }

    public LFGameRechargeMethodView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so initView runs once for each construction.
     */
    public LFGameRechargeMethodView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent, so its root's own layout attributes are dropped
        // when it is added with addView below.
        View contentView = View.inflate(context, R.layout.lf_game_payment_method_view, null);
        this.wechatSelectStatus = contentView.findViewById(R.id.lf_game_payment_method_wechat_select_status);
        this.alipaySelectStatus = contentView.findViewById(R.id.lf_game_payment_method_alipay_select_status);
        this.confirmButton = contentView.findViewById(R.id.lf_game_payment_method_confirm_button);
        this.confirmTitle = contentView.findViewById(R.id.lf_game_payment_method_confirm_title);
        this.confirmSubtitle = contentView.findViewById(R.id.lf_game_payment_method_confirm_subtitle);
        this.protocolText = contentView.findViewById(R.id.lf_game_payment_protocol);

        // The protocol text is set up before the click listeners are attached.
        ProtocolTextHelper.setupProtocolText(context, this.protocolText, null);

        // One listener, this view, handles all three clickable views, and onClick tells them apart
        // by id.
        this.wechatSelectStatus.setOnClickListener(this);
        this.alipaySelectStatus.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);

        ImageView topImageView = contentView.findViewById(R.id.lf_game_payment_method_view_top_image);
        ViewGroup.LayoutParams layoutParams = topImageView.getLayoutParams();
        layoutParams.width = UIUtil.getScreenWidth(context);
        // Keeps the banner at a 375:96 ratio to the screen width. For example, a width of 1080
        // gives 1080*96/375 = 276 after integer division. Multiplying first matters, since
        // 1080/375*96 would give 192.
        layoutParams.height = UIUtil.getScreenWidth(context) * 96 / 375;
        // The params object is changed in place before the content is attached, so the first
        // layout uses the new size.
        Phenix.instance().load("https://gw.alicdn.com/imgextra/i2/O1CN01w33pgB1StjcWfvsby_!!6000000002305-2-tps-375-96.png").into(topImageView);

        addView(contentView);
        // One exposure pair is reported for each constructed view, not for each time it is shown.
        LFGameRechargeUTHelper.getInstance().reportExposurePaymentMethod();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The stored code and the reported code differ: wechat stores "3" but reports "1".
        if (viewId == R.id.lf_game_payment_method_wechat_select_status) {
            this.paymentType = "3";
            refreshSelectionIcons();
            LFGameRechargeUTHelper.getInstance().reportClickPaymentMethod("1");
        } else if (viewId == R.id.lf_game_payment_method_alipay_select_status) {
            this.paymentType = "2";
            refreshSelectionIcons();
            LFGameRechargeUTHelper.getInstance().reportClickPaymentMethod("2");
        } else if (viewId == R.id.lf_game_payment_method_confirm_button) {
            onConfirmClicked();
        }
    }

    /**
     * The listener runs before tracking, so if the listener throws, no button click is reported.
     */
    private void onConfirmClicked() {
        if (null == this.listener) {
            return;
        }

        this.listener.onPaymentConfirm(this.paymentType);

        // Converts the stored code to the tracking code. "3" becomes "1", and any other value
        // becomes "2".
        String payType = "3".equals(this.paymentType) ? "1" : "2";
        LFGameRechargeUTHelper.getInstance().reportClickPaymentButton(payType);
    }


    //更新 支付数据信息
    public void updatePriceTexts(float price, long lifeCurrency) {

        if (null != this.confirmTitle) {
            // %s prints a float through its toString, so a price of 6 shows as "6.0". The null
            // checks only matter if the layout lacks these ids.
            this.confirmTitle.setText(String.format("确认协议并充值%s元", price));
        }

        if (null != this.confirmSubtitle) {
            this.confirmSubtitle.setText(String.format("兑换%s星币", lifeCurrency));
        }
    }


    public void setLFGameRechargeListener(LFGameRechargeMethodListener listener) {
        this.listener = listener;
    }

    //更新 支付类型 logo
    private void refreshSelectionIcons() {
        // Only "3" selects wechat. Any other value shows alipay as selected.
        if ("3".equals(this.paymentType)) {
            this.wechatSelectStatus.setImageResource(R.drawable.lf_game_payment_method_selected_icon);
            this.alipaySelectStatus.setImageResource(R.drawable.lf_game_payment_method_unselect_icon);
        } else {
            this.wechatSelectStatus.setImageResource(R.drawable.lf_game_payment_method_unselect_icon);
            this.alipaySelectStatus.setImageResource(R.drawable.lf_game_payment_method_selected_icon);
        }
    }
}

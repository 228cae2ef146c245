/*
 * Builds the main login choice page of the dialog and turns each tap into an analytics event plus
 * a call on the inherited viewListener. The constructor inflates the layout, wires click handlers,
 * marks the last-login tags and loads the background, then adjusts the page when a protocol check
 * is required. Provider buttons call loginWithThirdParty with a numeric code and the
 * protocolChecked flag, which the protocol area toggles; the phone button routes by whether a last
 * login account is stored. setHint chooses the title and setProtocol binds the protocol text.
 */
package com.youku.laifeng.module.login.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.module.login.R;
import com.youku.laifeng.module.login.loginenv.LoginEnvironment;
import com.youku.laifeng.module.login.account.LoginAccountHolder;
import com.youku.laifeng.module.login.util.LoginTextBinder;
import com.youku.laifeng.module.login.debug.DebugViewHelper;
import com.youku.laifeng.module.login.ut.LoginNormalUTReporter;
import com.youku.laifeng.module.login.widget.LastLoginTypeTag;

public class ThirdPartyLoginView extends CustomLoginBaseView implements View.OnClickListener {
    private Context mContext;
    private TextView titleText;

    //背景
    private ImageView bgLayer;

    //底部 取消登录
    private Button refuseButton;
    private ImageView protocolCheckbox;

    private LinearLayout protocolLayout;
    private TextView protocolText;

    //支付登录
    private Button alipayButton;

    //微信登陆
    private LinearLayout wechatButton;
    private TextView wechatText;
    private Button weiboButton;
    private LinearLayout qqButton;
    private TextView qqText;

    //手机登录
    private Button phoneButton;

    private String TAG = "ThirdPartyLoginView";

    //UT
    private LoginNormalUTReporter utReporter = new LoginNormalUTReporter();
    /**
     * Starts false and flips on each tap of the protocol area; it is handed unchanged to every
     * loginWithThirdParty call, and this class never blocks a login on it.
     */
    private boolean protocolChecked;//协议勾选

    public ThirdPartyLoginView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
        // Runs after initView because it changes views that initView looks up.
        showLoginTypes();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lf_view_login_thirdparty, null);
        addView(view);
        refuseButton = view.findViewById(R.id.lf_login_button_refuse);
        // A drawable alpha of 10 out of 255 leaves the refuse button background nearly
        // transparent.
        refuseButton.getBackground().setAlpha(10);
        wechatButton = view.findViewById(R.id.lf_login_button_wechat);
        wechatText = view.findViewById(R.id.lf_login_button_wechat_text);
        qqButton = view.findViewById(R.id.lf_login_button_qq);
        qqText = view.findViewById(R.id.lf_login_button_qq_text);
        phoneButton = view.findViewById(R.id.lf_login_button_use_phone);
        alipayButton = view.findViewById(R.id.lf_login_button_alipay);
        weiboButton = view.findViewById(R.id.lf_login_button_weibo);
        protocolText = view.findViewById(R.id.lf_login_text_protocol);
        titleText = view.findViewById(R.id.lf_login_text_title);
        protocolLayout = (LinearLayout) view.findViewById(R.id.lf_login_protocol_layout);
        protocolCheckbox = (ImageView) view.findViewById(R.id.lf_login_protocol_checkbox);
        // One local is reused for all five last-login tags; each gets its type string first and
        // then refreshVisibility is called on it.
        LastLoginTypeTag qqAccountName = (LastLoginTypeTag) view.findViewById(R.id.lf_third_login_wechat_last_type_tag);
        ImageView debugView = view.findViewById(R.id.lf_login_debug);
        DebugViewHelper.setup(mContext, debugView);

        qqAccountName.setType("Wechat");
        qqAccountName.refreshVisibility();

        qqAccountName = (LastLoginTypeTag) view.findViewById(R.id.lf_third_login_qq_last_type_tag);
        qqAccountName.setType("QQ");
        qqAccountName.refreshVisibility();

        qqAccountName = (LastLoginTypeTag) view.findViewById(R.id.lf_third_login_mobile_last_type_tag);
        qqAccountName.setType("Mobile");
        qqAccountName.refreshVisibility();

        qqAccountName = (LastLoginTypeTag) view.findViewById(R.id.lf_third_login_weibo_last_type_tag);
        qqAccountName.setType("Weibo");
        qqAccountName.refreshVisibility();

        qqAccountName = (LastLoginTypeTag) view.findViewById(R.id.lf_third_login_alipay_last_type_tag);
        qqAccountName.setType("Alipay");
        qqAccountName.refreshVisibility();

        refuseButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        alipayButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);
        view.findViewById(R.id.lf_login_dialog_cancel_area).setOnClickListener(this);

        //背景 图片
        bgLayer = view.findViewById(R.id.lf_login_bg_layer);
        // Phenix loads the image named by the lf_login_dialog_bg string resource into the
        // background layer.
        Phenix.instance().load(getResources().getString(R.string.lf_login_dialog_bg))
                .into(bgLayer);

    }

    private void showLoginTypes() {
        // When LoginEnvironment asks for a protocol check, the refuse button is hidden, the
        // checkbox shown and the WeChat and QQ labels replaced; otherwise the layout's defaults
        // stay.
        if (LoginEnvironment.needProtocolCheck(getContext())) {
            refuseButton.setVisibility(GONE);
            protocolCheckbox.setVisibility(VISIBLE);
            wechatText.setText("微信登录");
            qqText.setText("QQ登录");
        }
    }

    @Override
    public void setProtocol(String instruction, String protocolTitle, int protocolType) {
        super.setProtocol(instruction, protocolTitle, protocolType);
        // Instruction and title are always null here, whatever protocolType is; the listener
        // forwards taps on the protocol text to protocolLayout.performClick, so they toggle
        // protocolChecked exactly like taps on the layout.
        LoginTextBinder.bind(mContext, protocolText, true, null, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (protocolLayout != null) {
                    protocolLayout.performClick();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The cancel area and the refuse button both end in onDismiss, but only refuse is reported
        // to utReporter.
        if (view.getId() == R.id.lf_login_dialog_cancel_area) {
            if (viewListener != null) {
                viewListener.onDismiss();
            }
        } else if (view.getId() == R.id.lf_login_button_refuse) {
            utReporter.thirdDisagree();
            if (viewListener != null) {
                viewListener.onDismiss();
            }
        } else if (view.getId() == R.id.lf_login_button_use_phone) {//切换手机号登录
            utReporter.thirdPhone();
            if (viewListener != null) {
                // TextUtils.isEmpty covers both null and an empty string: with no stored last
                // account the listener's onOtherNumber is called, otherwise onStateChange(1,
                // false).
                if (TextUtils.isEmpty(LoginAccountHolder.getInstance().getLastLoginAccount())) {//没有上次登录的账号
                    viewListener.onOtherNumber();
                } else {//切换登录账号
                    viewListener.onStateChange(1, false);
                }
            }
        } else if (view.getId() == R.id.lf_login_button_alipay) {//阿里支付宝登录
            utReporter.thirdAlipay();
            if (viewListener != null) {
                // Each provider button passes its own code, 0 here, 4 for QQ, 2 for Weibo and 3
                // for WeChat, along with the current protocolChecked value.
                viewListener.loginWithThirdParty(0, protocolChecked);
            }
        } else if (view.getId() == R.id.lf_login_button_qq) {//QQ登录
            utReporter.thirdQQ();
            if (viewListener != null) {
                viewListener.loginWithThirdParty(4, protocolChecked);
            }
        } else if (view.getId() == R.id.lf_login_button_weibo) {//微博登录
            utReporter.thirdWeiBo();
            if (viewListener != null) {
                viewListener.loginWithThirdParty(2, protocolChecked);
            }
        } else if (view.getId() == R.id.lf_login_button_wechat) {//微信登录
            utReporter.thirdWeChat();
            if (viewListener != null) {
                viewListener.loginWithThirdParty(3, protocolChecked);
            }
        } else if (view.getId() == R.id.lf_login_protocol_layout) {//协议区域 点击
            // Toggling first and then redrawing keeps the checkbox image in step with the flag; a
            // tap on the protocol text reaches here through performClick.
            protocolChecked = !protocolChecked;
            updateProtocolCheckbox();
        }
    }

    /**
     * Picks the selected or unselected drawable from protocolChecked; it does not change the flag
     * itself.
     */
    public void updateProtocolCheckbox() {
        if (protocolChecked) {
            protocolCheckbox.setImageResource(R.drawable.lf_checkbox_selected);
        } else {
            protocolCheckbox.setImageResource(R.drawable.lf_checkbox_unselect);
        }
    }

    @Override
    public void setHint(String hint) {
        super.setHint(hint);
        // isEmpty also catches null, so contains is never called on null. A hint such as
        // "page_home" or "null" falls back to the default title, while "Log in to comment" is
        // shown as given.
        if (TextUtils.isEmpty(hint) || hint.contains("null") || hint.contains("page")) {
            titleText.setText("登录后解锁更多精彩");
        } else {
            titleText.setText(hint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Page appear and disappear events are sent from attach and detach, so they pair with the
        // view entering and leaving the window.
        utReporter.pageAppear();
        GarbetoInvoker.logger().logd("LoginDialog", "普通登录展示~");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        utReporter.pageDisAppear();
        GarbetoInvoker.logger().logd("LoginDialog", "普通登录隐藏~");
    }
}

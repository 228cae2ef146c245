/*
 * Shows the one-click login dialog: the phone number and carrier line, the agree, refuse,
 * other-number and more-options controls, and a protocol checkbox. The constructor inflates the
 * layout, then adjusts it when the previous login was one-click. A single onClick method serves
 * every clickable view, reporting the tap through LoginOneClickTReporter and forwarding it to the
 * base class's LoginViewListener. The checkbox state stays local and is only handed out as the
 * argument to onAgree, while attaching to and detaching from the window send page appear and
 * disappear events.
 */
package com.youku.laifeng.module.login.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.module.login.R;
import com.youku.laifeng.module.login.util.LoginTextBinder;
import com.youku.laifeng.module.login.debug.DebugViewHelper;
import com.youku.laifeng.module.login.loginenv.LoginEnvironment;
import com.youku.laifeng.module.login.ut.LoginOneClickTReporter;
import com.youku.laifeng.module.login.widget.LastLoginTypeTag;

public class OneClickLoginView extends CustomLoginBaseView implements View.OnClickListener {

    private String TAG = "OneClickLoginView";

    private Button agreeButton;
    private Button refuseButton;

    private boolean protocolChecked = false;
    private TextView protocolText;
    private ImageView protocolCheckbox;
    private LinearLayout protocolLayout;

    private TextView titleText;
    private TextView moreText;     // 更多登录方式
    private TextView otherPhoneText; //其他手机号
    private TextView numberText;
    private TextView operatorText;
    private ImageView backgroundLayer;
    /**
     * The context given to the constructor, kept as an Activity for inflation and the debug
     * helper.
     */
    private Activity mContext;
    private LoginOneClickTReporter reporter = new LoginOneClickTReporter();

    /**
     * The context must be an Activity, or the cast throws ClassCastException. initView must run
     * first, because updateStyleForLastLogin uses the buttons and checkbox that initView finds.
     */
    public OneClickLoginView(@NonNull Context context) {
        super(context);
        mContext = (Activity) context;
        initView();
        updateStyleForLastLogin();
    }

    /**
     * A null or empty operator hides the carrier line; otherwise operator X is shown as 认证服务由X提供.
     */
    public void setNumberAndOperator(String number, String operator) {
        numberText.setText(number);
        if (!TextUtils.isEmpty(operator)) {
            operatorText.setText("认证服务由" + operator + "提供");
            operatorText.setVisibility(View.VISIBLE);
        } else {
            operatorText.setVisibility(View.GONE);
        }
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // Inflated with no parent, so the root's layout_ attributes are not applied when it is
        // added to this view.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.lf_view_login_oneclick, null);
        this.addView(rootView);
        titleText = rootView.findViewById(R.id.lf_login_text_title);
        agreeButton = rootView.findViewById(R.id.lf_login_button_agree);
        refuseButton = rootView.findViewById(R.id.lf_login_button_refuse);
        // An alpha of 10 out of 255 leaves the refuse button's background nearly transparent.
        refuseButton.getBackground().setAlpha(10);
        moreText = rootView.findViewById(R.id.lf_login_text_more);
        otherPhoneText = rootView.findViewById(R.id.lf_login_text_other_phone);
        numberText = rootView.findViewById(R.id.lf_login_text_number);
        operatorText = rootView.findViewById(R.id.lf_login_text_operator);
        protocolText = rootView.findViewById(R.id.lf_login_text_protocol);
        protocolLayout = rootView.findViewById(R.id.lf_login_protocol_layout);
        protocolCheckbox = rootView.findViewById(R.id.lf_login_protocol_checkbox);

        ImageView imgDebug = rootView.findViewById(R.id.lf_login_debug);
        DebugViewHelper.setup(mContext, imgDebug);

        LastLoginTypeTag tag = (LastLoginTypeTag) rootView.findViewById(R.id.lf_onekey_login_last_type_tag);
        // Sets the tag's type to OneKey before refreshVisibility decides whether to show it.
        tag.setType("OneKey");
        tag.refreshVisibility();

        moreText.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        otherPhoneText.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);
        // A tap on the cancel area is routed to onDismiss in onClick.
        rootView.findViewById(R.id.lf_login_dialog_cancel_area).setOnClickListener(this);

        backgroundLayer = rootView.findViewById(R.id.lf_login_bg_layer);
        Phenix.instance().load(getResources().getString(R.string.lf_login_dialog_bg)).into(backgroundLayer);
    }

    private void updateCheckbox() {
        if (protocolChecked) {
            protocolCheckbox.setImageResource(R.drawable.lf_checkbox_selected);
        } else {
            protocolCheckbox.setImageResource(R.drawable.lf_checkbox_unselect);
        }
    }

    /**
     * 满足条件时隐藏拒绝按钮，显示协议勾选框，切换为一键登录样式
     */
    private void updateStyleForLastLogin() {
        // Changes the layout only when LoginEnvironment reports that the last login was one-click;
        // otherwise the inflated defaults stay.
        if (LoginEnvironment.isLastLoginOneClick(getContext())) {
            refuseButton.setVisibility(View.GONE);
            protocolCheckbox.setVisibility(View.VISIBLE);
            agreeButton.setText("一键登录");
        }
    }


    @Override
    public void setProtocol(String title, String url, int type) {
        super.setProtocol(title, url, type);
        // Tapping the bound protocol text clicks protocolLayout, so it toggles the checkbox the
        // same way tapping the row does.
        LoginTextBinder.bind(mContext, protocolText, true, title, url, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (protocolLayout != null) {
                    protocolLayout.performClick();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Log.e("test", "id" + v.getId());
        // Branches compare view ids, so each view registered in initView reaches exactly one
        // branch.
        if (v.getId() == R.id.lf_login_dialog_cancel_area) {
            if (viewListener != null) {
                viewListener.onDismiss();
            }
        } else if (v.getId() == R.id.lf_login_button_agree) {
            reporter.oneClickAgree();
            if (viewListener != null) {
                // The view passes the checkbox state on and does not block when the box is
                // unchecked; the listener decides what an unchecked agree means.
                viewListener.onAgree(protocolChecked);
            }
        } else if (v.getId() == R.id.lf_login_button_refuse) {
            reporter.oneClickDisagree();
            if (viewListener != null) {
                viewListener.onDismiss();
            }
        } else if (v.getId() == R.id.lf_login_text_other_phone) {
            reporter.oneClickOtherNum();
            if (viewListener != null) {
                // Calls onOtherNumber first, then closes this view with onDismiss.
                viewListener.onOtherNumber();
                viewListener.onDismiss();
            }
        } else if (v.getId() == R.id.lf_login_text_more) {
            reporter.oneCLickMore();
            if (viewListener != null) {
                viewListener.onMoreOption(2);
            }
        } else if (v.getId() == R.id.lf_login_protocol_layout) {
            // Flips the local state and redraws the checkbox image; nothing reaches the listener
            // until agree is tapped.
            protocolChecked = !protocolChecked;
            updateCheckbox();
        }
    }

    @Override
    public void setHint(String hint) {
        super.setHint(hint);
        // An empty hint, or one containing null or page, falls back to the default title; for
        // example, page_home shows 登录后解锁更多精彩.
        if (!TextUtils.isEmpty(hint) && !hint.contains("null") && !hint.contains("page")) {
            titleText.setText(hint);
        } else {
            titleText.setText("登录后解锁更多精彩");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Appear and disappear reports are paired with window attach and detach, so one of each is
        // sent for each attach.
        reporter.pageAppear();
        GarbetoInvoker.logger().logd("LoginDialog", "一键登录展示~");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reporter.pageDisAppear();
        GarbetoInvoker.logger().logd("LoginDialog", "一键登录隐藏~");
    }
}

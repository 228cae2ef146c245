/*
 * Account-and-password login screen built on CustomUserLoginFragment. It colors the status bar
 * before the base class creates the view. initViews then adds title, back, feedback and refuse
 * controls on top of the widgets the base class provides. A remote config flag and
 * LoginEnvironment.isProtocolRequired decide whether the refuse button or the agreement checkbox
 * is shown. When the agreement is required, onClick blocks the login button until protocolAgreed
 * is set, and checkSignInable dims that button while the account or password field is empty.
 */
package com.youku.laifeng.module.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.rpc.HistoryAccount;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.login.R;
import com.youku.laifeng.module.login.help.HelpNavigator;
import com.youku.laifeng.module.login.loginenv.LoginEnvironment;
import com.youku.laifeng.module.login.util.LoginTextBinder;
import com.youku.usercenter.passport.ucc.CustomUserLoginFragment;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 账号登录页
 */
public class GarbetoUserLoginFragment extends CustomUserLoginFragment {
    private TextView mTitleView;
    private ImageView closeImage;
    private TextView feedbackView;
    private ImageView protocolCheckbox;
    private LinearLayout protocolLayout;
    private TextView protocolText;
    private boolean protocolAgreed;
    private Button refuseButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (StatusBarUtils.StatusBarLightMode(getActivity()) == 0) {
            StatusBarUtils.setColor(getActivity(), getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(getActivity(), getResources().getColor(R.color.lf_statusbar_bg), 0);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.lf_fragment_user_login_u;
    }

    @Override
    public void initViews(View viewContent) {
        // super.initViews must run first because mLoginBtn, mAccountET, mPasswordET and
        // mForgetPasswordTV are inherited and never assigned here, yet initProtocolView and
        // checkSignInable read them.
        super.initViews(viewContent);
        mTitleView = viewContent.findViewById(R.id.tv_title);
        closeImage = viewContent.findViewById(R.id.iv_close);
        feedbackView = viewContent.findViewById(R.id.tv_Right);
        protocolCheckbox = viewContent.findViewById(R.id.lf_login_protocol_checkbox);
        protocolLayout = viewContent.findViewById(R.id.lf_login_protocol_layout);
        protocolText = viewContent.findViewById(R.id.lf_login_text_protocol);

        // Taps on the agreement text are forwarded to protocolLayout so they toggle the checkbox
        // too. When the agreement is not required, the layout has no click listener and the
        // forwarded click does nothing.
        LoginTextBinder.bind(getContext(), protocolText, true, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                protocolLayout.performClick();
            }
        });

        mTitleView.setText("账号登录");
        closeImage.setImageResource(R.drawable.lf_passport_login_back_icon);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", "https://csc.youku.com/feedback-web/alicare?style=1068");
                // The feedback page is opened by posting an in-app protocol event, with the page
                // address under the "url" key, on the default EventBus rather than by starting a
                // screen here.
                AppEvents.AppInnerProtocolEvent appEvent = new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", params);
                EventBus.getDefault().post(appEvent);
            }
        });

        refuseButton = viewContent.findViewById(R.id.aliuser_login_refuse_btn);
        refuseButton.getBackground().setAlpha(10);
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The remote key isShow defaults to "1", so the refuse button is visible unless the config
        // supplies a different string.
        String isShow = OrangeConfig.getInstance().getConfig("android_garbeto_login", "isShow", "1");
        if ("1".equals(isShow)) {
            refuseButton.setVisibility(View.VISIBLE);
        } else {
            refuseButton.setVisibility(View.GONE);
        }
        // Order matters: initProtocolView runs after the config check so its GONE overrides the
        // config's choice when the agreement is required, and checkSignInable then sets the login
        // button's initial look.
        initProtocolView();
        checkSignInable();
    }

    private void initProtocolView() {
        if (LoginEnvironment.isProtocolRequired(getContext())) {
            refuseButton.setVisibility(View.GONE);
            mLoginBtn.setText("确认登录");
            protocolCheckbox.setVisibility(View.VISIBLE);
            protocolLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // protocolAgreed starts false for each fragment instance, and each tap flips
                    // it and redraws the checkbox, so two taps return to not agreed.
                    protocolAgreed = !protocolAgreed;
                    updateProtocolCheckbox();
                }
            });
        }
    }

    public void updateProtocolCheckbox() {
        if (protocolAgreed) {
            protocolCheckbox.setImageResource(R.drawable.lf_checkbox_selected);
        } else {
            protocolCheckbox.setImageResource(R.drawable.lf_checkbox_unselect);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the login button is gated; other ids go on to the help branch or super.onClick even
        // while the agreement is unticked.
        if (LoginEnvironment.isProtocolRequired(getContext()) && !protocolAgreed && id == R.id.aliuser_login_login_btn) {
            ToastUtil.showCenterToast(getContext(), "请先阅读并同意相关协议");
            return;
        }

        if (id == R.id.passport_help) {
            HelpNavigator.openHelp(getContext());
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void checkSignInable() {
        // The base check runs first and this styling is applied over it. With both fields filled
        // the button gets alpha 255 of 255 and the normal colors; otherwise it gets 127 and the
        // faded colors. For example, account "abc" with an empty password gives 127.
        super.checkSignInable();
        String account = mAccountET.getText().toString();
        String pwd = mPasswordET.getText().toString();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            mLoginBtn.getBackground().setAlpha(255);
            mLoginBtn.setTextColor(getContext().getResources().getColor(R.color.lf_text_color_agree));
            mForgetPasswordTV.setTextColor(getContext().getResources().getColor(R.color.lf_text_sms));
        } else {
            mLoginBtn.getBackground().setAlpha(127);
            mLoginBtn.setTextColor(getContext().getResources().getColor(R.color.lf_text_color_agree_alpha));
            mForgetPasswordTV.setTextColor(getContext().getResources().getColor(R.color.lf_text_sms_alpha));
        }
    }

    /**
     * This and switchMode are empty and do not call super, so neither base implementation runs on
     * this screen.
     */
    @Override
    protected void initMode() {
    }

    @Override
    protected void switchMode(boolean isSwitchToLogin, HistoryAccount curHistory) {
    }
}

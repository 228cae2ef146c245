/*
 * Phone-number and SMS-code login screen built on CustomMobileFragment. It colors the status bar
 * before the view is created, then initViews adds title, back, feedback and refuse controls over
 * the base widgets. Two text watchers share the mobileEntered and smsCodeEntered flags and between
 * them set the login button's opacity. A remote config flag and
 * LoginEnvironment.isProtocolRequired choose between the refuse button and the agreement checkbox,
 * and onClick rejects the login button until protocolAgreed is set. resizeMobileETPadding pads the
 * mobile field around the region label and the clear button once layout has measured them.
 */
package com.youku.laifeng.module.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.data.model.Login2RegParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.ui.widget.CountDownButton;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.login.R;
import com.youku.laifeng.module.login.help.HelpNavigator;
import com.youku.laifeng.module.login.loginenv.LoginEnvironment;
import com.youku.laifeng.module.login.util.LoginTextBinder;
import com.youku.usercenter.passport.ucc.CustomMobileFragment;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 手机登录页
 */

public class GarbetoUserMoblieLoginFragment extends CustomMobileFragment {
    private TextView mTitleView;
    private ImageView closeImage;
    private TextView feedbackView;
    private ImageView protocolCheckbox;
    private LinearLayout protocolLayout;
    private TextView protocolText;
    /**
     * Starts false for each fragment instance and is flipped only by the protocol layout's click
     * listener, which is registered only when the agreement is required.
     */
    private boolean protocolAgreed;
    private Button refuseButton;
    private Button loginButton;
    private EditText mobileEdit;
    private EditText smsCodeEdit;
    /**
     * Each flag tracks whether its field currently holds text; the login button is at full
     * opacity only while both are true.
     */
    private boolean smsCodeEntered = false;
    private boolean mobileEntered = false;
    private View verticalLine;
    private CountDownButton sendSmsCodeButton;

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
        return R.layout.lf_fragment_mobile_login_u;
    }

    @Override
    public void initViews(View viewContent) {
        // super.initViews must run first because mRegionTV, mMobileET and mMobileClearBtn are
        // inherited fields that this class reads but never assigns.
        super.initViews(viewContent);

        mTitleView = viewContent.findViewById(R.id.tv_title);
        closeImage = viewContent.findViewById(R.id.iv_close);
        feedbackView = viewContent.findViewById(R.id.tv_Right);
        protocolCheckbox = viewContent.findViewById(R.id.lf_login_protocol_checkbox);
        protocolLayout = viewContent.findViewById(R.id.lf_login_protocol_layout);
        protocolText = viewContent.findViewById(R.id.lf_login_text_protocol);
        // Taps on the agreement text are forwarded to protocolLayout. When the agreement is not
        // required, the layout has no listener and the tap changes nothing.
        LoginTextBinder.bind(getContext(), protocolText, true, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                protocolLayout.performClick();
            }
        });
        mTitleView.setText("手机快捷登录");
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
                // The feedback page is requested by posting an in-app protocol event, carrying the
                // page address under "url", on the default EventBus instead of opening a screen
                // directly.
                AppEvents.AppInnerProtocolEvent appEvent = new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", params);
                EventBus.getDefault().post(appEvent);
            }
        });

        refuseButton = viewContent.findViewById(R.id.aliuser_login_refuse_btn);
        // Alphas use a 0–255 scale: 10 leaves the refuse button's background nearly transparent,
        // and the vertical line below gets 38, about 15%.
        refuseButton.getBackground().setAlpha(10);

        loginButton = viewContent.findViewById(R.id.aliuser_login_login_btn);
        // Starts at 127 of 255, roughly half opacity, until both fields hold text.
        loginButton.getBackground().setAlpha(127);

        mobileEdit = viewContent.findViewById(R.id.aliuser_login_mobile_et);
        smsCodeEdit = viewContent.findViewById(R.id.aliuser_register_sms_code_et);
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag tracks emptiness on every change, so deleting the last digit sets it
                // false and drops the button back to 127. For example, mobile "1" with an empty
                // code gives 127; typing one code digit then lets the other watcher raise it to
                // 255.
                mobileEntered = s.length() > 0;
                // Every mobile change, including clearing the field, sets the send-code button
                // text to the normal SMS color.
                sendSmsCodeButton.setTextColor(getContext().getResources().getColor(R.color.lf_text_sms));
                // Full opacity only while both fields hold text; the other watcher mirrors this
                // check.
                if (mobileEntered && smsCodeEntered) {
                    loginButton.getBackground().setAlpha(255);
                    loginButton.setTextColor(getContext().getResources().getColor(R.color.lf_text_color_agree));
                } else {
                    loginButton.getBackground().setAlpha(127);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int aft, int before) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the same both-fields rule as the mobile watcher but leaves the send-code
                // button's color unchanged.
                smsCodeEntered = s.length() > 0;
                if (mobileEntered && smsCodeEntered) {
                    loginButton.getBackground().setAlpha(255);
                    loginButton.setTextColor(getContext().getResources().getColor(R.color.lf_text_color_agree));
                } else {
                    loginButton.getBackground().setAlpha(127);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int aft, int before) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        verticalLine = viewContent.findViewById(R.id.lf_login_vertical_line);
        verticalLine.getBackground().setAlpha(38);

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        sendSmsCodeButton = viewContent.findViewById(R.id.aliuser_login_send_smscode_btn);
        // Color 0 is fully transparent, so the send-code button shows no background fill.
        sendSmsCodeButton.setBackgroundColor(0);

        // isShow defaults to "1", so the refuse button stays visible unless the remote config
        // returns another string.
        String isShow = OrangeConfig.getInstance().getConfig("android_garbeto_login", "isShow", "1");
        if ("1".equals(isShow)) {
            refuseButton.setVisibility(View.VISIBLE);
        } else {
            refuseButton.setVisibility(View.GONE);
        }
        // Runs after the config check so that, when the agreement is required, hiding the refuse
        // button overrides whatever the config chose.
        initProtocolView();
    }

    @Override
    protected void resizeMobileETPadding() {
        // View widths are 0 until layout has measured them, so the padding is set inside a global
        // layout callback.
        mRegionTV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before doing any work, so the padding is computed
                // once rather than on every later layout pass.
                mRegionTV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Left padding is the region label width plus UIUtil.dip2px(12), and right padding
                // is the clear button width plus 30 px. For example, a 90 px label with a helper
                // result of 36 gives 126.
                mMobileET.setPadding(mRegionTV.getWidth() + UIUtil.dip2px(12), mMobileET.getPaddingTop(),
                        mMobileClearBtn.getWidth() + 30, mMobileET.getPaddingBottom());
            }
        });
    }

    @Override
    public void onNeedReg(Login2RegParam login2RegParam) {
        // Delegates unchanged to the base implementation.
        super.onNeedReg(login2RegParam);
    }

    private void initProtocolView() {
        if (LoginEnvironment.isProtocolRequired(getContext())) {
            refuseButton.setVisibility(View.GONE);
            loginButton.setText("确认登录");
            protocolCheckbox.setVisibility(View.VISIBLE);
            protocolLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the flag and redraws the checkbox image, so two taps return
                    // to not agreed.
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
        // Only the login button id is blocked, and the check runs before the help branch or
        // super.onClick handles the click.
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

    /**
     * This and switchMode are empty and do not call super, so neither base implementation runs
     * here.
     */
    @Override
    protected void initMode() {
    }

    @Override
    protected void switchMode(boolean isSwitchToLogin, HistoryAccount curHistory) {
    }
}

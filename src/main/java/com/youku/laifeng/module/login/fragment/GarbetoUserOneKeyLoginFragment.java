/*
 * Shows a one-tap phone login screen that is labelled as a phone-binding page, built on the
 * passport one-key login fragment. initParams reads the phone number, the carrier's protocol link
 * and a JSON LoginParam from the fragment arguments, and builds the presenter around that
 * LoginParam. initViews then wires the views from those values and switches the layout by whether
 * agreeing to the protocol is required. A login tap asks NumberAuthService for a carrier token,
 * stores it in the shared LoginParam and hands off to the presenter. If the token request fails,
 * or the user picks another method, the screen opens the full login activity instead.
 */
package com.youku.laifeng.module.login.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.NumAuthTokenCallback;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.module.login.R;
import com.youku.laifeng.module.login.account.LoginAccountHolder;
import com.youku.laifeng.module.login.util.LoginTextBinder;
import com.youku.laifeng.module.login.auth.NumAuthHelper;
import com.youku.laifeng.module.login.track.UtTracker;
import com.youku.laifeng.module.login.loginenv.LoginEnvironment;
import com.youku.usercenter.passport.ucc.CustomOneKeyLoginFragment;
import com.youku.usercenter.passport.ucc.OneKeyLoginPresenter;
import com.youku.usercenter.passport.view.BindProtocolClickSpan;

import java.util.HashMap;

public class GarbetoUserOneKeyLoginFragment extends CustomOneKeyLoginFragment{

    private String phoneNumber;

    private TextView mobileView;

    private Button loginButton;

    private TextView switchLoginView;

    /**
     * Set to true in initViews and flipped by the privacy row's click handler, which also swaps
     * the row's image.
     */
    private boolean mChecked = false;

    private TextView mProtocolView;

    private View privacyCheckLayout;

    private ImageView privacyCheckButton;


    private Button refuseButton;
    private LinearLayout protocolLayout;
    private ImageView protocolCheckbox;
    /**
     * Starts false, so when the protocol is required the login button refuses to act until the
     * user taps the protocol row once.
     */
    private boolean protocolChecked;
    private String protocolName;
    private String protocolUrl;

    /**
     * One instance is shared by the presenter and the token callback, which writes the token into
     * it before calling login.
     */
    private LoginParam mLoginParam;

    private TextView operatorHintView;
    private TextView operatorView;

    @Override
    protected int getLayoutContent() {
        return R.layout.lf_fragment_one_key_login;
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        contentView.findViewById(R.id.iv_back).setOnClickListener(this);
        mobileView = (TextView) contentView.findViewById(R.id.aliuser_login_mobile_tv);
        // phoneNumber and the protocol fields are filled by initParams, so the number and protocol
        // text only show if that has already run.
        mobileView.setText(phoneNumber);
        loginButton = (Button) contentView.findViewById(R.id.aliuser_login_login_btn);
        loginButton.setOnClickListener(this);
        switchLoginView = (TextView) contentView.findViewById(R.id.aliuser_login_switch_more_login);
        switchLoginView.setOnClickListener(this);
        mProtocolView = (TextView) contentView.findViewById(R.id.passport_login_protocol);
        privacyCheckLayout = contentView.findViewById(R.id.privacy_check_layout);
        privacyCheckButton = (ImageView) contentView.findViewById(R.id.privacy_check_btn);
        setupPlainProtocolText();
        if (mAttachedActivity.getSupportActionBar() != null) {
            mAttachedActivity.getSupportActionBar().setTitle("绑定手机");
        }
        // This only sets the flag; the check image is first changed on the first tap of the
        // privacy row.
        mChecked = true;
        privacyCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChecked = !mChecked;
                privacyCheckButton.setImageResource(mChecked ? R.drawable.lf_passport_login_privacy_seclected : R.drawable.lf_passport_register_privacy_unselected);
            }
        });
        operatorHintView = (TextView) contentView.findViewById(R.id.lf_login_text_operator_hint);
        // The operator line is shown only when the account holder has a non-empty operator name,
        // and is removed from layout otherwise.
        if (!TextUtils.isEmpty(LoginAccountHolder.getInstance().getOperator())) {
            operatorHintView.setText("认证服务由" + LoginAccountHolder.getInstance().getOperator() + "提供");
            operatorHintView.setVisibility(View.VISIBLE);
        } else {
            operatorHintView.setVisibility(View.GONE);
        }
        operatorView = (TextView) contentView.findViewById(R.id.lf_login_text_operator);
        String carrierName = NumAuthHelper.getInstance().getCurrentCarrierName();
        NumAuthHelper.CarrierProtocol carrier = NumAuthHelper.getInstance().getCarrierProtocol(carrierName);
        // Tapping the carrier protocol text forwards to protocolLayout, so it toggles the checkbox
        // exactly when updateProtocolLayout has given that row a listener. The null check matters
        // because protocolLayout is only looked up further down, after this listener is built.
        LoginTextBinder.bind(getContext(), operatorView, true, carrier.protocolName,
                carrier.protocolUrl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (protocolLayout != null) {
                            protocolLayout.performClick();
                        }
                    }
                });


        refuseButton = (Button) contentView.findViewById(R.id.aliuser_login_refuse_btn);
        // Alpha is on a 0 to 255 scale, so 10 leaves the button background almost transparent.
        refuseButton.getBackground().setAlpha(10);
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> extras = new HashMap<>();
                extras.put("spm-cnt", UtTracker.instance().getSpm());
                // The refusal is tracked before leaving, with the current page spm added to the
                // event.
                ServiceLocator.getService(IUTService.class).send(UtTracker.instance().buildRefuseParams(extras));
                getActivity().onBackPressed();
            }
        });
        protocolLayout = (LinearLayout) contentView.findViewById(R.id.lf_login_protocol_layout);
        protocolCheckbox = (ImageView) contentView.findViewById(R.id.lf_login_protocol_checkbox);
        // Must come after every view lookup above, since it reads refuseButton, loginButton,
        // protocolCheckbox and protocolLayout.
        updateProtocolLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceLocator.getService(IUTService.class).pageAppear(this.getActivity(), UtTracker.instance());
    }

    @Override
    protected void initParams(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // A missing "number" key gives an empty string rather than null.
                phoneNumber = bundle.getString("number", "");
                NumAuthHelper helper = NumAuthHelper.getInstance();
                NumAuthHelper.CarrierProtocol protocol = helper.getCarrierProtocol(helper.getCurrentCarrierName());
                protocolName = protocol.protocolName;
                protocolUrl = protocol.protocolUrl;

                String loginParam = (String)bundle.get("PARAM_LOGIN_PARAM");
                // The raw JSON is blanked in the arguments once read, so a later call of
                // initParams finds it empty and falls back to a fresh LoginParam.
                bundle.putString("PARAM_LOGIN_PARAM", "");
                if (!TextUtils.isEmpty(loginParam))
                    mLoginParam
                            = JSON.parseObject(loginParam, LoginParam.class);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        if (mLoginParam == null) {
            mLoginParam = new LoginParam();
        }

        presenter = new OneKeyLoginPresenter(this, mLoginParam);
    }


    private void setupPlainProtocolText() {
        // Runs only when both a protocol name and a URL are known; otherwise the protocol view
        // keeps its layout text.
        if (!TextUtils.isEmpty(protocolName) && !TextUtils.isEmpty(protocolUrl)) {
            Resources resources = mAttachedActivity.getResources();
            int color = Color.parseColor("#FF9D00");
            String bind = resources.getString(R.string.passport_bind_protocol2);
            BindProtocolClickSpan span = new BindProtocolClickSpan(mAttachedActivity, protocolUrl, protocolName, color, null);
            String text = bind + protocolName;
            SpannableString spannableString = new SpannableString(text);
            try {
                // The span covers the first occurrence of the name in bind + protocolName. For a
                // 6-character bind string and a 4-character name, it normally spans offsets 6 to
                // 10.
                int lastIndex = text.indexOf(protocolName);
                int length = protocolName.length();
                spannableString.setSpan(span, lastIndex, lastIndex + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            mProtocolView.setText(spannableString);
            // LinkMovementMethod is what routes taps to the clickable span; the transparent
            // highlight hides the tap background.
            mProtocolView.setHighlightColor(Color.TRANSPARENT);
            mProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.aliuser_login_login_btn) {
            // With the protocol required and the box unchecked, a centred toast asks the user to
            // read and accept the agreements, and no token is requested.
            if (LoginEnvironment.isProtocolRequired(getContext()) && !protocolChecked) {
                ToastUtil.showCenterToast(getActivity(), "请先阅读并同意相关协议");
                return;
            }
            startOneKeyLogin();
        } else if (id == R.id.aliuser_login_switch_more_login) {
            openFullLogin();
        } else if (view.getId() == R.id.iv_back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    private void startOneKeyLogin() {
        long currentClickTime = System.currentTimeMillis();
        // Clicks less than 3000 ms after the last accepted one are dropped. mLastClickTime is
        // updated only past this check, so taps at 0 ms, 2500 ms and 3000 ms give accept, reject
        // and accept.
        if (currentClickTime - mLastClickTime < 3000l) {
            //请勿重复点击
            Log.e("loginsdk.oneKeyLogin", "click too fast ,return");
            return;
        }
        HashMap<String, String> extras = new HashMap<>();
        extras.put("spm-cnt", UtTracker.instance().getSpm());
        ServiceLocator.getService(IUTService.class).send(UtTracker.instance().buildClickParams(extras));
        mLastClickTime = currentClickTime;
        // If no NumberAuthService is registered, nothing else happens, but the click is still
        // tracked and counted for the 3-second window.
        if (ServiceFactory.getService(NumberAuthService.class) != null)
            ServiceFactory.getService(NumberAuthService.class).getLoginToken("", new NumAuthTokenCallback() {
                @Override
                public void onGetAuthTokenSuccess(String token) {
                    // Writing the token into mLoginParam is what presenter.login works from, since
                    // it is the instance passed to the presenter in initParams.
                    mLoginParam.tokenType = "NUMBER";
                    mLoginParam.token = token;
                    presenter.login();
                }

                @Override
                public void onGetAuthTokenFail(int code, String msg) {
                    toast(mAttachedActivity.getString(R.string.passport_onekye_login_fail), Toast.LENGTH_SHORT);
                    // A failed token request shows a short toast, then falls back to the full
                    // login screen.
                    openFullLogin();
                }
            });
    }

    private void openFullLogin() {
        // Only the SNS token and type, the bind protocol URL and the oversea-mobile flag carry
        // over; any one-key token already stored in mLoginParam does not.
        LoginParam param = new LoginParam();
        if (mLoginParam != null) {
            param.snsToken = mLoginParam.snsToken;
            param.snsType = mLoginParam.snsType;
            param.bindProtocolUrl = mLoginParam.bindProtocolUrl;
            param.supportOverseaMobile = mLoginParam.supportOverseaMobile;
            HashMap<String, String> extras = new HashMap<>();
            extras.put("spm-cnt", UtTracker.instance().getSpm());
            ServiceLocator.getService(IUTService.class).send(UtTracker.instance().buildJumpParams(extras));
            try {
                if (mAttachedActivity != null) {
                    // The new LoginParam goes to the activity as a JSON string; errors building or
                    // starting the intent are only logged.
                    Intent intent = UserLoginActivity.getCallingIntent(mAttachedActivity, JSON.toJSONString(param), false, true);
                    mAttachedActivity.startActivity(intent);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private void updateProtocolLayout() {
        // When the protocol is required, the refuse button is hidden, the button reads "confirm
        // binding" and the protocol row toggles protocolChecked. Otherwise refuse is shown and the
        // row's listener is cleared, so the forwarded click from the carrier text does nothing.
        if (LoginEnvironment.isProtocolRequired(getContext())) {
            refuseButton.setVisibility(View.GONE);
            loginButton.setText("确认绑定");
            protocolCheckbox.setVisibility(View.VISIBLE);
            protocolLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    protocolChecked = !protocolChecked;
                    updateProtocolCheckbox();
                }
            });
        } else {
            refuseButton.setVisibility(View.VISIBLE);
            protocolCheckbox.setVisibility(View.GONE);
            protocolLayout.setOnClickListener(null);
        }
    }

    /**
     * Only redraws the checkbox from protocolChecked; callers must change the flag first.
     */
    public void updateProtocolCheckbox() {
        if (protocolChecked) {
            protocolCheckbox.setImageResource(R.drawable.lf_checkbox_selected);
        }else {
            protocolCheckbox.setImageResource(R.drawable.lf_checkbox_unselect);
        }
    }
}

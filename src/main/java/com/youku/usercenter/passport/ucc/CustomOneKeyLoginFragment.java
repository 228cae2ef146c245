/*
 * Shows a one-key phone login screen: the bundle supplies a phone number, protocol name and URL,
 * and a serialized LoginParam, which are read into fields and handed to a OneKeyLoginPresenter. A
 * tap on the login button checks the protocol checkbox, ignores repeat taps, asks
 * NumberAuthService for a number token, writes it into the shared LoginParam and calls
 * presenter.login(). The presenter reports back through the BaseLoginView callbacks, which this
 * fragment forwards to the presenter's success, failure, registration and activity-result
 * handlers. When getting the token fails, or a toast carries code 14076, the fragment opens the
 * full login screen with selected fields copied over. Every method first offers the call to the
 * static $ipChange hook and skips its own body when the hook supports that method's key.
 */
package com.youku.usercenter.passport.ucc;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.data.model.Login2RegParam;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.AccountType;
import com.ali.user.mobile.login.presenter.BaseLoginPresenter;
import com.ali.user.mobile.login.ui.BaseLoginFragment;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.NumAuthTokenCallback;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.HuaweiService;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportConfig2;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ScaleUtil;
import com.youku.usercenter.passport.util.ToastUtil2;
import com.youku.usercenter.passport.view.BindProtocolClickSpan;

import java.util.List;

public class CustomOneKeyLoginFragment extends BaseLoginFragment implements BaseLoginView {
    /**
     * Static hook checked at the top of every method; when AndroidInstantRuntime.support accepts a
     * method's key, the call goes to ipc$dispatch and the body below it is skipped.
     */
    private static transient IpChange $ipChange;

    private Button loginButton;

    private TextView switchLoginButton;
    private TextView mobileTextView;
    /**
     * Looked up in initViews but not read anywhere else in this class.
     */
    private EditText fakeTokenView;

    private View protocolContentView;
    private CheckBox protocolCheckBox;

    /**
     * Built in initParams and never null afterwards; the same instance goes to the presenter, and
     * the token callback writes tokenType and token into it before login.
     */
    private LoginParam mLoginParam;
    private String phoneNumber;
    private String protocolName;
    private String protocolUrl;

    /**
     * Time in milliseconds of the last accepted login tap, used by startOneKeyLogin to drop taps
     * that come less than 3000 ms later.
     */
    protected long mLastClickTime;

    private TextView mProtocolView;

    /**
     * Created in initParams, so it is not set until onCreate has run.
     */
    protected BaseLoginPresenter presenter;

    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57609")) {
            ipChange.ipc$dispatch("57609", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // initParams must run here, before initViews, because initViews shows phoneNumber and the
        // click and callback paths use presenter and mLoginParam.
        initParams();

    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57610")) {
            ipChange.ipc$dispatch("57610", new Object[]{this});
            return;
        }
        super.onResume();
        PassportTracker.trackPageView(getActivity(), "page_passportothers_phone", "a2h21.12872909", null);
    }

    @Override
    protected int getLayoutContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57611")) {
            return ((Integer) ipChange.ipc$dispatch("57611", new Object[]{this})).intValue();
        }
        return R.layout.passport_bind_onekey;
    }

    public void initViews(View parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57612")) {
            ipChange.ipc$dispatch("57612", new Object[]{this, parent});
            return;
        }
        super.initViews(parent);
        // The protocol content view and checkbox may be absent from the layout;
        // checkProtocolAgreed passes whenever either is null.
        this.protocolContentView = parent.findViewById(R.id.passport_login_protocol_content);
        this.protocolCheckBox = (CheckBox) parent.findViewById(R.id.passport_login_protocol_checkbox);
        this.mobileTextView = (TextView) parent.findViewById(R.id.aliuser_login_mobile_tv);
        this.mobileTextView.setText(this.phoneNumber);
        this.loginButton = (Button) parent.findViewById(R.id.aliuser_login_login_btn);
        this.loginButton.setOnClickListener(this);
        ScaleUtil.adaptButton(this.loginButton);
        this.switchLoginButton = (TextView) parent.findViewById(R.id.aliuser_login_switch_more_login);
        this.switchLoginButton.setOnClickListener(this);
        ScaleUtil.adaptImage((ImageView) parent.findViewById(R.id.passport_youku_logo));
        this.mProtocolView = (TextView) parent.findViewById(R.id.passport_login_protocol);
        // With a HuaweiService available, the text gets two links (the bind agreement and the
        // named protocol); otherwise it gets only the named protocol link.
        if (ServiceFactory.getService(HuaweiService.class) != null) {
            setupBindProtocolText();
        } else {
            setupPlainProtocolText();
        }
        this.fakeTokenView = (EditText) parent.findViewById(R.id.fake_token);
        // The action bar can be null, so the title is set only when one exists.
        if (this.mAttachedActivity.getSupportActionBar() != null) {
            this.mAttachedActivity.getSupportActionBar().setTitle((CharSequence) getResources().getString(R.string.passport_bind_mobile));
        }
        // The login state is only logged; nothing in this method branches on it.
        Logger.e("isLogining: " + PassportManager.getInstance().isLogining());
        ((TextView) parent.findViewById(R.id.passport_disagree_bind)).setOnClickListener(this);
        MiscUtil.fontScale(getBaseActivity());
    }

    protected void initParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57613")) {
            ipChange.ipc$dispatch("57613", new Object[]{this});
            return;
        }
        // Each missing key falls back to an empty string, so phoneNumber, protocolName and
        // protocolUrl are never null once a bundle is present.
        if (getArguments() != null) {
            try {
                Bundle bundle = getArguments();
                this.phoneNumber = bundle.getString("number", "");
                this.protocolName = bundle.getString("protocolName", "");
                this.protocolUrl = bundle.getString("protocolURL", "");
                String loginParam = (String) bundle.get("PARAM_LOGIN_PARAM");
                // Clears the stored JSON after reading it, so a later initParams call on the same
                // arguments finds an empty string and starts from a new LoginParam.
                getArguments().putString("PARAM_LOGIN_PARAM", "");
                if (!TextUtils.isEmpty(loginParam)) {
                    // A parse error is caught below and leaves mLoginParam null; the string fields
                    // read before it keep their values.
                    this.mLoginParam = JSON.parseObject(loginParam, LoginParam.class);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Covers a missing bundle, empty JSON and a failed parse alike, so the presenter always
        // gets a non-null LoginParam.
        if (this.mLoginParam == null) {
            this.mLoginParam = new LoginParam();
        }
        this.presenter = new OneKeyLoginPresenter(this, this.mLoginParam);
    }

    private void setupPlainProtocolText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57614")) {
            ipChange.ipc$dispatch("57614", new Object[]{this});
            return;
        }
        Resources res = this.mAttachedActivity.getResources();
        // Scale value from ScaleUtil, passed to each click span.
        int scaleValue = ScaleUtil.getScaleValue(res);
        String bind_protocol = res.getString(R.string.passport_bind_protocol2);
        // The bracketed form goes into a local, so the field keeps the plain name.
        String protocolName = "《" + this.protocolName + "》";
        // The text is the localized prefix followed by the bracketed name; for a prefix of length
        // 10 and a bracketed name of length 3, the link covers indexes 10 to 13.
        SpannableString ss = new SpannableString((bind_protocol + protocolName));
        BindProtocolClickSpan clickSpan1 = new BindProtocolClickSpan(this.mAttachedActivity, this.protocolUrl, protocolName, scaleValue, null);
        try {
            // indexOf finds the first match, so if the prefix already contains the same bracketed
            // text, the link lands there instead of on the appended name.
            int spanIndex1 = (bind_protocol + protocolName).indexOf(protocolName);
            // If this throws, the text is still shown,
            // just without the protocol link.
            ss.setSpan(clickSpan1, spanIndex1, protocolName.length() + spanIndex1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Throwable pe) {
            pe.printStackTrace();
        }
        this.mProtocolView.setText(ss);
        // A highlight color of 0 means no colored background flashes when a link is pressed.
        this.mProtocolView.setHighlightColor(0);
        // LinkMovementMethod is what lets taps on the click spans reach them; without it the links
        // would show but not respond.
        this.mProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupBindProtocolText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57615")) {
            ipChange.ipc$dispatch("57615", new Object[]{this});
            return;
        }
        Resources res = this.mAttachedActivity.getResources();
        int scaleValue = ScaleUtil.getScaleValue(res);
        String bind = res.getString(R.string.passport_bind);
        // The bind word is formatted into the protocol string, so it appears inside the prefix and
        // indexOf below can locate it for the first link.
        String bind_protocol = res.getString(R.string.passport_bind_protocol, bind);
        PassportConfig2 config = PassportManager.getInstance().getConfig2();
        // The first link opens the bind protocol URL from PassportConfig2; the second opens
        // protocolUrl from the bundle.
        BindProtocolClickSpan bindProtocolClickSpan = new BindProtocolClickSpan(this.mAttachedActivity, config.bindProtocolUrl, bind, scaleValue, null);
        String protocolName = "《" + this.protocolName + "》";
        BindProtocolClickSpan clickSpan1 = new BindProtocolClickSpan(this.mAttachedActivity, this.protocolUrl, protocolName, scaleValue, null);

        SpannableString ss = new SpannableString((bind_protocol + protocolName));
        int spanIndex = (bind_protocol + protocolName).indexOf(bind);
        // Spans the first occurrence of the bind word; for a word of length 4 found at index 6,
        // the link covers indexes 6 to 10.
        ss.setSpan(bindProtocolClickSpan, spanIndex, bind.length() + spanIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        try {
            int spanIndex1 = (bind_protocol + protocolName).indexOf(protocolName);
            ss.setSpan(clickSpan1, spanIndex1, protocolName.length() + spanIndex1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Throwable pe) {
            pe.printStackTrace();
        }
        this.mProtocolView.setText(ss);
        this.mProtocolView.setHighlightColor(0);
        this.mProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Called when login succeeds; the loading indicator is dismissed before the presenter
     * processes the response.
     */
    public void onSuccess(LoginParam param, RpcResponse rpcResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57617")) {
            ipChange.ipc$dispatch("57617", new Object[]{this, param, rpcResponse});
            return;
        }
        dismissLoading();
        this.presenter.onLoginSuccess(param, rpcResponse);
    }

    /**
     * The body does nothing unless the hook takes the call.
     */
    public void onPostSuccess(LoginParam param, RpcResponse rpcResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57618")) {
            ipChange.ipc$dispatch("57618", new Object[]{this, param, rpcResponse});
        }
    }

    /**
     * Failures go straight to the presenter, with no dismissLoading call here.
     */
    public void onError(RpcResponse rpcResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57619")) {
            ipChange.ipc$dispatch("57619", new Object[]{this, rpcResponse});
        } else {
            this.presenter.onLoginFail(rpcResponse);
        }
    }

    /**
     * Returns false and adds no failure handling of its own.
     */
    public boolean loginFailHandler(RpcResponse rpcResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57620")) {
            return ((Boolean) ipChange.ipc$dispatch("57620", new Object[]{this, rpcResponse})).booleanValue();
        }
        return false;
    }

    /**
     * Region lists are ignored by this screen.
     */
    public void onGetRegion(List<RegionInfo> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57637")) {
            ipChange.ipc$dispatch("57637", new Object[]{this, list});
        }
    }

    public void dismissAlertDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57621")) {
            ipChange.ipc$dispatch("57621", new Object[]{this});
            return;
        }
        super.dismissAlertDialog();
    }

    /**
     * Existing account info is ignored here.
     */
    public void setLoginAccountInfo(String existAccounts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57625")) {
            ipChange.ipc$dispatch("57625", new Object[]{this, existAccounts});
        }
    }

    public AccountType getLoginType() {
        IpChange ipChange = $ipChange;
        // Always reports the same fixed AccountType unless the hook takes the call.
        return AndroidInstantRuntime.support(ipChange, "57623") ? (AccountType) ipChange.ipc$dispatch("57623", new Object[]{this}) : AccountType.TAOBAO_ACCOUNT;
    }

    public int getLoginSite() {
        IpChange ipChange = $ipChange;
        // The site comes from the data provider, not from mLoginParam.
        return AndroidInstantRuntime.support(ipChange, "57626") ? ((Integer) ipChange.ipc$dispatch("57626", new Object[]{this})).intValue() : DataProviderFactory.getDataProvider().getSite();
    }

    /**
     * Registration goes ahead only while the activity is still usable, so a callback after the
     * screen closes does nothing.
     */
    public void onNeedReg(Login2RegParam login2RegParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57632")) {
            ipChange.ipc$dispatch("57632", new Object[]{this, login2RegParam});
            return;
        }
        String token = login2RegParam.token;
        boolean needTaobao = login2RegParam.needTaobao;
        if (isActive()) {
            UserTrackAdapter.sendControlUT(getPageName(), "Button-AgreeReg");
            RegistParam registParam = createRegistParam();
            // When needTaobao is set, registerSiteString is set to the fixed site string;
            // otherwise the site is left to the registSite value from createRegistParam.
            if (needTaobao) {
                registParam.registerSiteString = "taobao";
            }
            // The token from the login result is forwarded, with an empty string as the third
            // argument.
            this.presenter.directRegister(registParam, token, "");
        }
    }

    /**
     * Static, so onNeedReg and other callers can build the same base RegistParam: userSiteHere on
     * and registSite set to the passport manager's current site.
     */
    public static RegistParam createRegistParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57634")) {
            return (RegistParam) ipChange.ipc$dispatch("57634", new Object[0]);
        }
        RegistParam registParam = new RegistParam();
        registParam.userSiteHere = true;
        registParam.registSite = PassportManager.getInstance().getCurrentSite();
        return registParam;
    }

    public String getPageName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "57630") ? (String) ipChange.ipc$dispatch("57630", new Object[]{this}) : "Page_SNS_SMS_ONEKEY";
    }

    public boolean isActive() {
        IpChange ipChange = $ipChange;
        // Same answer as isActivityAvaiable from the base class.
        return AndroidInstantRuntime.support(ipChange, "57636") ? ((Boolean) ipChange.ipc$dispatch("57636", new Object[]{this})).booleanValue() : isActivityAvaiable();
    }

    public HistoryAccount getHistoryAccount() {
        IpChange ipChange = $ipChange;
        // This screen has no history account, so it returns null.
        return AndroidInstantRuntime.support(ipChange, "57628") ? (HistoryAccount) ipChange.ipc$dispatch("57628", new Object[]{this}) : null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57640")) {
            ipChange.ipc$dispatch("57640", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
        } else {
            // Activity results are all passed to the presenter.
            this.presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isHistoryMode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "57616") ? ((Boolean) ipChange.ipc$dispatch("57616", new Object[]{this})).booleanValue() : false;
    }

    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57643")) {
            ipChange.ipc$dispatch("57643", new Object[]{this, v});
            return;
        }
        // Compares view ids rather than using a switch, so each id is checked in turn; clicks from
        // any other view are ignored.
        int i = v.getId();
        if (i == R.id.aliuser_login_login_btn) {
            startOneKeyLogin();
        } else if (i == R.id.aliuser_login_switch_more_login) {
            PassportTracker.trackEvent("page_passportothers_phone", "switch", "a2h21.12872909.switch.1");
            // Tracks the switch tap first, then opens the full login screen.
            openFullLogin();
        } else if (i == R.id.passport_disagree_bind) {
            PassportTracker.trackEvent("page_passportothers_phone", "disagree", "a2h21.12872909.disagree.1");
            // finish is skipped when there is no attached activity or it is already finishing, so
            // a second disagree tap does nothing.
            if (this.mAttachedActivity != null && !this.mAttachedActivity.isFinishing()) {
                this.mAttachedActivity.finish();
            }
        }
    }

    private void openFullLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57645")) {
            ipChange.ipc$dispatch("57645", new Object[]{this});
            return;
        }
        // Only the social token and type, bind protocol URL and overseas-mobile flag are carried
        // over; the number token and other fields are left out.
        LoginParam params = new LoginParam();
        if (this.mLoginParam != null) {
            params.snsToken = this.mLoginParam.snsToken;
            params.snsType = this.mLoginParam.snsType;
            params.bindProtocolUrl = this.mLoginParam.bindProtocolUrl;
            params.supportOverseaMobile = this.mLoginParam.supportOverseaMobile;
            try {
                if (this.mAttachedActivity != null) {
                    // The copied parameters travel as a JSON string in the intent; any error while
                    // building or starting it is caught and only printed.
                    Intent intent = UserLoginActivity.getCallingIntent(this.mAttachedActivity, JSON.toJSONString(params), true, true);

                    this.mAttachedActivity.startActivity(intent);
                }
            } catch (Throwable pe) {
                pe.printStackTrace();
            }
        }
    }

    private boolean checkProtocolAgreed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57647")) {
            return ((Boolean) ipChange.ipc$dispatch("57647", new Object[]{this})).booleanValue();
        }
        // Returns false only when both views exist and the box is unchecked; the user then sees a
        // hint toast and the protocol area shakes with MiscUtil.shakeAnimation(3).
        if (!(this.protocolContentView == null || this.protocolCheckBox == null || this.protocolCheckBox.isChecked())) {
            ToastUtil2.showToast(this.mAttachedActivity, getString(R.string.aliuser_sms_check_protocol_hint));
            this.protocolContentView.startAnimation(MiscUtil.shakeAnimation(3));
            return false;
        }
        return true;
    }

    void startOneKeyLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57649")) {
            ipChange.ipc$dispatch("57649", new Object[]{this});
            return;
        }
        // The protocol check runs before the debounce, so a tap rejected for the unchecked box
        // does not update mLastClickTime.
        if (checkProtocolAgreed()) {
            long cus = System.currentTimeMillis();
            // ignore repeated clicks within 3 seconds
            if (cus - this.mLastClickTime < 3000) {
                Log.e("loginsdk.oneKeyLogin", "click too fast ,return");
                return;
            }
            // The time is stored before the token request, so taps during a slow request are also
            // dropped for 3000 ms.
            this.mLastClickTime = cus;
            PassportTracker.trackEvent("page_passportothers_phone", "confirm", "a2h21.12872909.confirm.1");
            UserTrackAdapter.sendUT("SNS_AUTH_GET_TOKEN");
            // With no NumberAuthService the tap is tracked and timed but nothing else happens.
            if (ServiceFactory.getService(NumberAuthService.class) != null) {
                ServiceFactory.getService(NumberAuthService.class).getLoginToken("openLoginView", new NumAuthTokenCallback() {
                    private static transient IpChange $ipChange;

                    public void onGetAuthTokenSuccess(String authToken) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "57696")) {
                            ipChange.ipc$dispatch("57696", new Object[]{this, authToken});
                            return;
                        }
                        UserTrackAdapter.sendUT("SNS_AUTH_GET_TOKEN_SUCCESS");
                        // Marks the token as a number-auth token and stores it in the shared
                        // LoginParam, which the presenter was built with, before starting login.
                        CustomOneKeyLoginFragment.this.mLoginParam.tokenType = "NUMBER";
                        CustomOneKeyLoginFragment.this.mLoginParam.token = authToken;
                        CustomOneKeyLoginFragment.this.presenter.login();
                    }

                    public void onGetAuthTokenFail(int errorCode, String errorMsg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "57698")) {
                            ipChange.ipc$dispatch("57698", new Object[]{this, Integer.valueOf(errorCode), errorMsg});
                            return;
                        }
                        // The failure toast passes operation code 0, so toast does not open full
                        // login itself; the explicit call after it does.
                        CustomOneKeyLoginFragment.this.toast(CustomOneKeyLoginFragment.this.mAttachedActivity.getString(R.string.passport_onekye_login_fail), 0);
                        CustomOneKeyLoginFragment.this.openFullLogin();
                    }
                });
            }
        }
    }

    /**
     * Shows the message and, only for operation code 14076, also opens the full login screen.
     */
    public void toast(String msg, int operationCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57651")) {
            ipChange.ipc$dispatch("57651", new Object[]{this, msg, Integer.valueOf(operationCode)});
            return;
        }
        ToastUtil2.showToast(this.mAttachedActivity, msg);
        if (operationCode == 14076) {
            openFullLogin();
        }
    }
}

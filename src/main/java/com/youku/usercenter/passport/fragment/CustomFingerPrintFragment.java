/*
 * Drives a fingerprint screen that either logs in or turns fingerprint login on, built on
 * FingerPrintLoginFragment. It acts as the BaseLoginView for a LoginHandler created in onCreate.
 * The "finger_type" argument picks the starting status: 0 maps to status 0 and any other value to
 * status 1. On authentication success, status 2 stores the fingerprint setting as open and reports
 * success to the callback, while any other status stamps tracing fields on the login parameters
 * and starts a login through the handler. Login results come back through onSuccess and onError,
 * and alerts and toasts are shown as plain toasts that also finish the host activity.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.data.model.Login2RegParam;
import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.AccountType;
import com.ali.user.mobile.login.model.FingerprintLoginInfo;
import com.ali.user.mobile.login.service.impl.FingerprintLoginServiceImpl;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.utils.SharedPreferencesUtil;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.ucc.LoginHandler;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ToastUtil2;
import com.youku.usercenter.passport.view.AccountLoginType;

import java.util.List;
import java.util.Properties;

public class CustomFingerPrintFragment extends FingerPrintLoginFragment implements BaseLoginView {

    /**
     * Set from the "fragment" argument. When it is non-empty, cancelling also restarts the login
     * flow.
     */
    private String fragmentName;
    private String mFrom;
    /**
     * Set from the "finger_type" argument. It stays 0 when no arguments are given, which selects
     * status 0.
     */
    public int mType;

    public CustomFingerPrintFragment() {
    }

    public CustomFingerPrintFragment(int source) {
        super(source);
    }

    /**
     * Builds an instance with source 0, the given result callback and fixed tracking page, action
     * and spm values.
     */
    public static CustomFingerPrintFragment newInstance(CommonCallback callback) {
        CustomFingerPrintFragment instance = new CustomFingerPrintFragment(0);
        instance.callback = callback;
        instance.mPageName = "Page_FingerprintLogin_Set";
        instance.actionName = "Lead";
        instance.mSpm = "a2h21.12566855.1.1";
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_fingerprint_dialog_u;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginParam loginParam = new LoginParam();
        // The handler gets this fragment as its view, so its results come back through onSuccess,
        // onError, alert and toast below.
        loginProcessor = new LoginHandler(this, loginParam);

        // Errors while reading arguments are printed and ignored, and the fields keep their
        // defaults: null, null and 0.
        try {
            if (getArguments() != null) {
                fragmentName = getArguments().getString("fragment");
                mFrom = getArguments().getString("from");
                mType = getArguments().getInt("finger_type");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (mType == 0) {
            status = 0;
        } else {
            status = 1;
        }
        // On cancel, login is restarted with the "customFinger" fragment tag when a fragment name
        // was passed, and then the activity is finished. Only when the stored login types are
        // supported does it also report onFail(0, "cancel") and close the fingerprint lead for the
        // logged-in user's ytid.
        setCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(fragmentName)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fragment", "customFinger");
                    PassportManager.getInstance().startLogin(DataProviderFactory.getApplicationContext(),
                            mFrom, bundle);
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
                if (isLoginTypeSupported()) {
                    if (callback != null) {
                        callback.onFail(0, "cancel");
                    }
                    if (PassportManager.getInstance().isLogin()) {
                        String ytid = PassportManager.getInstance().getUserInfo().mYtid;
                        FingerprintLoginServiceImpl.getInstance().closeLead(ytid);
                    }
                }
            }
        });
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void onSuccess(LoginParam loginParam, RpcResponse rpcResponse) {
        // dismissLoading is empty here; the result is passed on to the login handler.
        dismissLoading();
        loginProcessor.onLoginSuccess(loginParam, rpcResponse);
    }

    @Override
    public void onError(RpcResponse rpcResponse) {
        loginProcessor.onLoginFail(rpcResponse);
    }

    /**
     * Title, buttons and listeners are ignored; only the message is shown, and then the activity
     * is finished.
     */
    @Override
    public void alert(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        ToastUtil2.showToast(DataProviderFactory.getApplicationContext(), message);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public AccountType getLoginType() {
        return AccountType.TAOBAO_ACCOUNT;
    }

    /**
     * Duration is ignored; ToastUtil2 shows the message and the activity is finished.
     */
    @Override
    public void toast(String message, int duration) {
        ToastUtil2.showToast(DataProviderFactory.getApplicationContext(), message);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void handleAuthSuccess() {
        try {
            // Records fingerprint as the login type of the first history account before either
            // branch runs.
            SecurityGuardManagerWraper.updateFirstHistoryCountLoginType(AccountLoginType.LOGIN_TYPE_FINGER.loginType);
            // Status 2 takes the enable path: dismiss the screen, track the result, turn the
            // setting on and save fingerprint info with open set to true.
            if (status == 2) {
                dismiss();
                trackSetResult();
                FingerprintLoginServiceImpl.getInstance().openFingerprintLoginSet();

                FingerprintLoginInfo fingerprintInfo = FingerprintLoginServiceImpl.getInstance()
                        .getFingerprintLoginInfo();
                if (fingerprintInfo == null) {
                    fingerprintInfo = new FingerprintLoginInfo();
                }

                fingerprintInfo.open = true;
                // userId is filled only when the logged-in ytid is non-empty and parses as an int.
                // A parse failure is printed, and userId keeps the value the stored info held.
                if (PassportManager.getInstance().getUserInfo() != null
                        && !TextUtils.isEmpty(PassportManager.getInstance().getUserInfo().mYtid)) {
                    try {
                        fingerprintInfo.userId = Integer.parseInt(PassportManager.getInstance().getUserInfo().mYtid);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                FingerprintLoginServiceImpl.getInstance().updateFingerprintInfo(fingerprintInfo);

                if (this.callback != null) {
                    this.callback.onSuccess();
                }

                // The activity is finished only when the stored login types are supported.
                finishActivityIfNeeded();
            } else {
                // On the login path, trace id, source type and source page are set before login()
                // so the request carries them. A single_login_commit event with the site and the
                // monitor flag is sent first.
                if (loginProcessor.mLoginParam != null) {
                    loginProcessor.mLoginParam.traceId = ApiReferer.generateTraceId("fingerLogin", getPageName());
                    loginProcessor.mLoginParam.loginSourceType = "fingerLogin";
                    loginProcessor.mLoginParam.loginSourcePage = getPageName();
                }
                Properties properties = new Properties();
                properties.setProperty("site", "" + DataProviderFactory.getDataProvider().getSite());
                properties.setProperty("monitor", "T");
                UserTrackAdapter.sendUT(getPageName(), "single_login_commit", "", "fingerLogin", properties);
                loginProcessor.login();
            }
        } catch (Throwable e) {
            // A failure in either path is printed, and the activity is finished when the login
            // types are supported.
            e.printStackTrace();
            finishActivityIfNeeded();
        }
    }

    private void finishActivityIfNeeded() {
        if (isLoginTypeSupported() && getActivity() != null) {
            try {
                getActivity().finish();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the "login_type" string from shared preferences, with an empty string as the default,
     * and lets MiscUtil decide whether it is supported.
     */
    private boolean isLoginTypeSupported() {
        String loginTypes = (String) SharedPreferencesUtil.getData(DataProviderFactory.getApplicationContext(), "login_type", "");
        return MiscUtil.supportLoginType(loginTypes);
    }

    @Override
    public String getPageName() {
        return "PassportFingerPrint";
    }

    /**
     * List alerts are ignored and nothing is shown.
     */
    @Override
    public void alertList(String[] items, DialogInterface.OnClickListener listener, boolean cancelable) {
    }

    /**
     * Always reports active, whatever the fragment's lifecycle state.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isHistoryMode() {
        return false;
    }

    /**
     * Empty, so no loading indicator is shown.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void onPostSuccess(LoginParam loginParam, RpcResponse rpcResponse) {
    }

    @Override
    public boolean loginFailHandler(RpcResponse rpcResponse) {
        return false;
    }

    @Override
    public void onNotify(RpcResponse rpcResponse) {
    }

    @Override
    public void setLoginAccountInfo(String accountInfo) {
    }

    @Override
    public void dismissAlertDialog() {
    }

    @Override
    public void onNeedReg(Login2RegParam login2RegParam) {
    }

    @Override
    public void onGetRegion(List<RegionInfo> list) {
    }

    /**
     * No history account is offered, which matches isHistoryMode returning false.
     */
    @Override
    public HistoryAccount getHistoryAccount() {
        return null;
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public int getLoginSite() {
        return 0;
    }
}

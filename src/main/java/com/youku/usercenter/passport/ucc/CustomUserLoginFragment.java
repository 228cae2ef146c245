/*
 * Password login screen built on the base login fragment: it fixes the account type, supplies its
 * own layout, scaling and help link, and checks the protocol checkbox before logging in. initMode
 * may prefill the account field from the current account or from a stored password-login record,
 * and sets isHistoryMode when it does. The account TextWatcher clears that flag on any change
 * after its first callback, and checkSignInable enables the login button only while both fields
 * hold text. On success, the typed account name and the time are saved as a record, which initMode
 * reads back on a later visit.
 */
package com.youku.usercenter.passport.ucc;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.base.ui.StatusBarHelper;
import com.ali.user.mobile.login.AccountType;
import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.StringUtil;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.AccountStore;
import com.youku.usercenter.passport.PassportConfig2;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.data.PwdRecord;
import com.youku.usercenter.passport.fragment.ProtocolHelper2;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.config.SwitchConfig;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ScaleUtil;
import com.youku.usercenter.passport.util.ToastUtil2;

/**
 * 登录
 */
public class CustomUserLoginFragment extends AliUserLoginFragment implements View.OnFocusChangeListener {

    //仅用来过滤EditText初始化时候的回调
    private boolean isFirstTextChange = true;

    /**
     * Login gate: when the checkbox switch is on and the checkbox view exists but is unchecked,
     * the keyboard is hidden and a hint toast replaces the login. In every other case, including a
     * missing checkbox view, doRealAction runs with the same type.
     */
    @Override
    protected void onCheckLogin(int type) {
        // 协议未勾选
        if (mCheckBoxSwitch && mProtocolCB != null) {
            if (!mProtocolCB.isChecked()) {
                if (mActivityHelper != null) {
                    mActivityHelper.hideInputMethod();
                }
                ToastUtil2.showToast(mAttachedActivity, getString(R.string.aliuser_sms_check_protocol_hint));
                return;
            }
            doRealAction(type);
        } else {
            doRealAction(type);
        }
    }

    /**
     * Both text arguments are ignored; ProtocolHelper2 builds the protocol text directly on the
     * protocol TextView.
     */
    @Override
    protected void generateProtocol(String buttonText, String checkboxText) {
        ProtocolHelper2.setupProtocol(mAttachedActivity, mProtocolTV);
    }

    @Override
    public AccountType getLoginType() {
        return AccountType.YOUKU_ACCOUNT;
    }

    /**
     * Left empty, so mode switching from the base fragment has no effect on this screen.
     */
    @Override
    protected void switchMode(boolean isChecked, HistoryAccount buttonView) {
    }

    @Override
    protected void initMode() {
        // With the rollback_read_record switch on, nothing is prefilled and isHistoryMode keeps
        // whatever value it had.
        if (SwitchConfig.isSwitchOn("rollback_read_record")) {
            return;
        }

        // A current account takes priority over the stored record. The field shows only a masked
        // form, while the full value stays in mCurrentSelectedAccount.
        if (!TextUtils.isEmpty(mCurrentAccount)) {
            isHistoryMode = true;
            mCurrentSelectedAccount = mCurrentAccount;
            mAccountET.setText(MiscUtil.hideAccount(mCurrentSelectedAccount));
        } else {
            PwdRecord pwdRecord = AccountStore.getInstance(mAttachedActivity).getPwdRecord();
            if (pwdRecord != null) {
                // A record is ignored once its age in milliseconds, measured as now minus
                // loginTime, exceeds this limit. A loginTime later than the current clock gives a
                // negative age, so that record still passes.
                if (System.currentTimeMillis() - pwdRecord.loginTime > 889032704L) {
                    Logger.e(TAG, "record expires");
                    return;
                }
                isHistoryMode = true;
                mCurrentSelectedAccount = pwdRecord.userInputName;
                // Only the masked text is shown. If masking returns empty, the field stays blank
                // even though history mode is already on.
                String account = StringUtil.dataMasking(mCurrentSelectedAccount);
                if (!TextUtils.isEmpty(account)) {
                    mAccountET.setText(account);
                }
            }
        }
    }

    @Override
    protected void initAccountWatcher() {
        mTextWatcherAccount = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button hides when the text is empty. On non-empty text it is shown
                // only if it is enabled, and visibility is set only when it would change.
                if (mAccountClearBtn != null) {
                    if (s == null || s.length() == 0) {
                        if (mAccountClearBtn.getVisibility() != View.GONE) {
                            mAccountClearBtn.setVisibility(View.GONE);
                        }
                    } else {
                        if (mAccountClearBtn.getVisibility() != View.VISIBLE && mAccountClearBtn.isEnabled()) {
                            mAccountClearBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The first callback, which comes from the setText in initMode, is skipped so the
                // prefill keeps history mode. Every later change, whether typing or clearing,
                // turns history mode off. When nothing was prefilled, the user's first keystroke
                // is the one skipped.
                if (isFirstTextChange) {
                    isFirstTextChange = false;
                } else {
                    isHistoryMode = false;
                }
                checkSignInable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    protected void checkSignInable() {
        // Only emptiness is tested: a single space in each field is enough to enable the button.
        String account = mAccountET.getText().toString();
        String pwd = mPasswordET.getText().toString();
        mLoginBtn.setEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd));
    }

    @Override
    protected void onClearAccountBtnClickAction() {
        // Re-enabling the field and dropping history mode undo the prefill state that initMode
        // set.
        mAccountET.getEditableText().clear();
        mAccountET.setEnabled(true);
        isHistoryMode = false;
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_user_login_u;
    }

    @Override
    public void initViews(View rootView) {
        // super runs first, because the fields used below are expected to be bound by then.
        super.initViews(rootView);

        if (mAttachedActivity.getSupportActionBar() != null) {
            mAttachedActivity.getSupportActionBar().setTitle(getResources().getString(R.string.passport_login_password));
        }

        // This fragment becomes the focus listener of both fields, so onFocusChange can toggle
        // their clear buttons.
        mAccountET.setOnFocusChangeListener(this);
        mPasswordET.setOnFocusChangeListener(this);

        TextView mHelpTV = (TextView) rootView.findViewById(R.id.passport_help);
        if (mHelpTV != null) {
            mHelpTV.setOnClickListener(this);
        }
        ImageView mLogo = (ImageView) rootView.findViewById(R.id.passport_youku_logo);
        ScaleUtil.scaleLogo(mLogo);

        ScaleUtil.scaleButton(mLoginBtn);
        ScaleUtil.scaleTextView(mForgetPasswordTV);
        // This size is applied after scaleTextView, so it is the last text size set on the label.
        mForgetPasswordTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

        //隐藏快捷登录
        PassportConfig2 passportConfig2 = PassportManager.getInstance().getConfig();
        // When the config is null, the SMS-login switch button stays visible.
        if (passportConfig2 != null && passportConfig2.mHideAccountPhoneSwitch) {
            mSwitchSmsLoginBtn.setVisibility(View.GONE);
        }

        MiscUtil.fontScale(getBaseActivity());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A clear button shows only for the focused field when that field has text. Losing focus
        // always hides it.
        if (mAccountET == v) {
            if (hasFocus && mAccountET.getText().length() > 0) {
                mAccountClearBtn.setVisibility(View.VISIBLE);
            } else {
                mAccountClearBtn.setVisibility(View.GONE);
            }
        } else if (mPasswordET == v) {
            if (hasFocus && mPasswordET.getText().length() > 0) {
                mPasswordClearBtn.setVisibility(View.VISIBLE);
            } else {
                mPasswordClearBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The forgot-password link asks the presenter to open the "retrivePwd" page with the
        // current account name and site. The help link opens help, and every other id falls
        // through to the base handler.
        if (v.getId() == R.id.aliuser_login_forgot_password_tv) {
            mUserLoginPresenter.fetchUrlAndToWebView(mAttachedActivity, getAccountName(), "retrivePwd",
                PassportManager.getInstance().getCurrentSite(), "");

        } else if (R.id.passport_help == v.getId()) {
            openHelp();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        StatusBarHelper.setStatusBarMode(mAttachedActivity, false);
        Logger.e("isLogining: " + PassportManager.getInstance().isLogining());

        return rootView;
    }

    @Override
    protected void openHelp() {
        // Returns early, without tracking, when the activity is not available.
        if (!isActivityAvaiable()) {
            return;
        }
        UrlParam urlParam = new UrlParam();
        // The same tag is appended to helpUrl and sent with the click tracking. Because it is
        // added with a leading &, helpUrl is expected to carry a query string already.
        urlParam.url = PassportManager.getInstance().getConfig().helpUrl + "&a21et.12493088.feedback.1";
        PassportTracker.trackClick("page_loginpassport", "YKLoginPageClickHelp", "a21et.12493088.feedback.1");
        if (!TextUtils.isEmpty(urlParam.url)) {
            ServiceFactory.getService(NavigatorService.class).openWebViewPage(mAttachedActivity, urlParam);
        }
    }

    @Override
    public void onSuccess(LoginParam loginParam, RpcResponse userLoginReturnData) {
        dismissLoading();
        mUserLoginPresenter.onLoginSuccess(loginParam, userLoginReturnData);
        // A record is built on every success but stored only when PassportConfig2 allows it. This
        // stored record is the one initMode reads on the next visit.
        PwdRecord pwdRecord = new PwdRecord();
        pwdRecord.userInputName = getAccountName();
        pwdRecord.loginTime = System.currentTimeMillis();
        if (PassportConfig2.isSavePwdRecordEnabled()) {
            AccountStore.getInstance(mAttachedActivity).savePwdRecord(pwdRecord);
        }
    }

    @Override
    public String getPageSpm() {
        // Page identifier; the tag used in openHelp begins with this same prefix.
        return "a21et.12493088";
    }
}

// Stand-in for the account SDK's account and password login page (com.ali.user.mobile, not served):
// the account and password fields with their clear buttons, the login button (enabled when both are
// filled), forgotten password and the switch to SMS login.
package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.user.mobile.login.presenter.UserLoginPresenter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.ui.R;

public class AliUserLoginFragment extends BaseLoginFragment {
    protected EditText mAccountET;
    protected EditText mPasswordET;
    protected View mAccountClearBtn;
    protected View mPasswordClearBtn;
    protected Button mLoginBtn;
    protected TextView mForgetPasswordTV;
    protected View mSwitchSmsLoginBtn;
    protected TextWatcher mTextWatcherAccount;
    protected UserLoginPresenter mUserLoginPresenter;
    protected final LoginParam mLoginParam = new LoginParam();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserLoginPresenter = new UserLoginPresenter(this, mLoginParam);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        mAccountET = (EditText) rootView.findViewById(R.id.aliuser_login_account_et);
        mPasswordET = (EditText) rootView.findViewById(R.id.aliuser_login_password_et);
        mAccountClearBtn = rootView.findViewById(R.id.aliuser_login_account_clear_iv);
        mPasswordClearBtn = rootView.findViewById(R.id.aliuser_login_password_clear_iv);
        mLoginBtn = (Button) rootView.findViewById(R.id.aliuser_login_login_btn);
        mForgetPasswordTV = (TextView) rootView.findViewById(R.id.aliuser_login_forgot_password_tv);
        mSwitchSmsLoginBtn = rootView.findViewById(R.id.aliuser_login_switch_smslogin);
        initAccountWatcher();
        if (mAccountET != null) {
            mAccountET.addTextChangedListener(mTextWatcherAccount);
        }
        if (mPasswordET != null) {
            mPasswordET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    checkSignInable();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        for (View v : new View[]{mAccountClearBtn, mPasswordClearBtn, mLoginBtn, mForgetPasswordTV, mSwitchSmsLoginBtn}) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    protected void initAccountWatcher() {
        mTextWatcherAccount = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkSignInable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    protected void checkSignInable() {
        if (mLoginBtn != null && mAccountET != null && mPasswordET != null) {
            mLoginBtn.setEnabled(!TextUtils.isEmpty(mAccountET.getText()) && !TextUtils.isEmpty(mPasswordET.getText()));
        }
    }

    protected void onClearAccountBtnClickAction() {
        mAccountET.getEditableText().clear();
    }

    // The account as typed; in history mode the remembered account that the field shows masked.
    protected String getAccountName() {
        if (isHistoryMode && !TextUtils.isEmpty(mCurrentSelectedAccount)) {
            return mCurrentSelectedAccount;
        }
        return mAccountET == null ? "" : mAccountET.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginBtn) {
            onCheckLogin(0);
        } else if (v == mAccountClearBtn) {
            onClearAccountBtnClickAction();
        } else if (v == mPasswordClearBtn) {
            mPasswordET.getEditableText().clear();
        }
    }

    @Override
    protected void doRealAction(int loginPage) {
        mLoginParam.loginAccount = getAccountName();
        mLoginParam.loginPassword = mPasswordET.getText().toString();
        showLoading();
        mUserLoginPresenter.login();
    }
}

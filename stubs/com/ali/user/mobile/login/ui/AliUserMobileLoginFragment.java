// Stand-in for the account SDK's SMS login page (com.ali.user.mobile, not served): the mobile number
// with its region and clear button, the code field, the send-code button and the login button
// (enabled with a number and a code of at least 4 characters), the switch to password login.
package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.user.mobile.login.presenter.UserMobileLoginPresenter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.ui.R;
import com.ali.user.mobile.ui.widget.CountDownButton;

public class AliUserMobileLoginFragment extends BaseLoginFragment {
    // Mainland numbers have 11 digits; numbers of other regions up to 20.
    private static final int MAINLAND_MOBILE_LENGTH = 11;
    private static final int OTHER_MOBILE_LENGTH = 20;

    protected EditText mMobileET;
    protected EditText mSMSCodeET;
    protected CountDownButton mSendSMSCodeBtn;
    protected Button mLoginBtn;
    protected View mMobileClearBtn;
    protected TextView mRegionTV;
    protected RegionInfo mRegionInfo;
    protected View mSwitchPwdLoginBtn;
    protected View mVoiceRR;
    protected boolean isVoice;
    protected boolean isBindPhone;
    protected boolean mobileUT = true;
    protected boolean checkcodeUT = true;
    protected UserMobileLoginPresenter mMobileLoginPresenter;
    protected final LoginParam mLoginParam = new LoginParam();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMobileLoginPresenter = new UserMobileLoginPresenter(this, mLoginParam);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        mMobileET = (EditText) rootView.findViewById(R.id.aliuser_login_mobile_et);
        mSMSCodeET = (EditText) rootView.findViewById(R.id.aliuser_register_sms_code_et);
        mSendSMSCodeBtn = (CountDownButton) rootView.findViewById(R.id.aliuser_login_send_smscode_btn);
        mLoginBtn = (Button) rootView.findViewById(R.id.aliuser_login_login_btn);
        mMobileClearBtn = rootView.findViewById(R.id.aliuser_login_mobile_clear_iv);
        mRegionTV = (TextView) rootView.findViewById(R.id.aliuser_region_tv);
        mSwitchPwdLoginBtn = rootView.findViewById(R.id.aliuser_login_switch_pwdlogin);
        mVoiceRR = rootView.findViewById(R.id.aliuser_voice_layout);
        if (mMobileET != null) {
            mMobileET.addTextChangedListener(getMobileTextWatcherAPI21());
        }
        if (mSMSCodeET != null) {
            mSMSCodeET.addTextChangedListener(watcher(mSMSCodeET));
        }
        for (View v : new View[]{mSendSMSCodeBtn, mLoginBtn, mMobileClearBtn, mSwitchPwdLoginBtn}) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    protected TextWatcher getMobileTextWatcher() {
        return watcher(mMobileET);
    }

    protected TextWatcher getMobileTextWatcherAPI21() {
        return getMobileTextWatcher();
    }

    private TextWatcher watcher(final EditText field) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onAccountTextChanged(field, s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    protected void onAccountTextChanged(EditText v, CharSequence s) {
        checkSignInable(v);
    }

    protected void checkSignInable(EditText editText) {
        if (mMobileET == null || mSMSCodeET == null || mLoginBtn == null) {
            return;
        }
        String code = mSMSCodeET.getText().toString();
        mLoginBtn.setEnabled(!TextUtils.isEmpty(mMobileET.getText()) && code.length() >= 4);
    }

    protected void onClearAccountBtnClickAction() {
        mMobileET.getEditableText().clear();
    }

    // Room on the left of the number for the region code.
    protected void resizeMobileETPadding() {
        if (mMobileET != null && mRegionTV != null && mRegionTV.getVisibility() == View.VISIBLE) {
            mMobileET.setPadding(mRegionTV.getWidth(), mMobileET.getPaddingTop(), mMobileET.getPaddingRight(),
                    mMobileET.getPaddingBottom());
        }
    }

    protected void adjustMobileETMaxLength() {
        if (mMobileET == null) {
            return;
        }
        boolean mainland = mRegionInfo == null || TextUtils.isEmpty(mRegionInfo.code) || "+86".equals(mRegionInfo.code);
        int length = mainland ? MAINLAND_MOBILE_LENGTH : OTHER_MOBILE_LENGTH;
        if (!isHistoryMode) {
            mMobileET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
    }

    // The number as typed; in history mode the remembered number that the field may show masked.
    protected String getAccountName() {
        if (isHistoryMode && !TextUtils.isEmpty(mCurrentSelectedAccount)) {
            return mCurrentSelectedAccount;
        }
        return mMobileET == null ? "" : mMobileET.getText().toString().trim();
    }

    protected void showSendSMSTip(boolean success) {
    }

    protected void setTipGone() {
    }

    // The code was sent: the send button counts down to the next request.
    public void onSendSMSSuccess(long countdown) {
        if (mSendSMSCodeBtn != null) {
            mSendSMSCodeBtn.startCountDown(countdown);
        }
        showSendSMSTip(true);
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginBtn) {
            onCheckLogin(0);
        } else if (v == mSendSMSCodeBtn) {
            mMobileLoginPresenter.sendSMS(getAccountName(), isVoice);
        } else if (v == mMobileClearBtn) {
            onClearAccountBtnClickAction();
        }
    }

    @Override
    protected void doRealAction(int loginPage) {
        mLoginParam.loginAccount = getAccountName();
        mLoginParam.token = mSMSCodeET.getText().toString();
        mLoginParam.tokenType = "SMS";
        showLoading();
        mMobileLoginPresenter.login();
    }
}

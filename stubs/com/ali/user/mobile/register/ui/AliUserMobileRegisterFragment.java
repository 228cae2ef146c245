// Stand-in for the account SDK's SMS register page (com.ali.user.mobile, not served): the mobile
// number and its region, the code field with the send-code button, the e-mail field, the agreement
// and the register button. Pressing register checks the page (onCheckLogin) and registers.
package com.ali.user.mobile.register.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.BaseLoginFragment;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.register.presenter.MobileRegisterPresenter;
import com.ali.user.mobile.ui.R;
import com.ali.user.mobile.ui.widget.CountDownButton;

public class AliUserMobileRegisterFragment extends BaseLoginFragment {
    protected EditText mMobileET;
    protected EditText mSMSCodeET;
    protected EditText mEmailET;
    protected EditText mPasswordET;
    protected CountDownButton mSendSMSCodeBtn;
    protected Button mRegBtn;
    protected TextView mRegionTV;
    protected boolean isVoice;
    protected MobileRegisterPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new MobileRegisterPresenter(this);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        mMobileET = (EditText) rootView.findViewById(R.id.aliuser_register_mobile_et);
        mSMSCodeET = (EditText) rootView.findViewById(R.id.aliuser_register_sms_code_et);
        mEmailET = (EditText) rootView.findViewById(R.id.aliuser_register_email_et);
        mPasswordET = (EditText) rootView.findViewById(R.id.aliuser_register_password_et);
        mSendSMSCodeBtn = (CountDownButton) rootView.findViewById(R.id.aliuser_login_send_smscode_btn);
        mRegBtn = (Button) rootView.findViewById(R.id.aliuser_register_reg_btn);
        mRegionTV = (TextView) rootView.findViewById(R.id.aliuser_region_tv);
        for (View v : new View[]{mSendSMSCodeBtn, mRegBtn}) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
        generateProtocol();
    }

    protected void generateProtocol() {
    }

    protected ProtocolModel getProtocolModel() {
        return null;
    }

    protected void sendCodeAction() {
        onSendSMSAction(isVoice);
    }

    protected void onSendSMSAction(boolean voice) {
        mPresenter.sendSMS(mMobileET.getText().toString().trim(), voice);
    }

    // Shows or hides the hint that a (text or voice) code was sent.
    protected void switchSendSMSTipVisibility(int type) {
    }

    protected void registerAction() {
        submitRegisterForm();
    }

    public boolean submitRegisterForm() {
        mPresenter.register(buildRegisterParam(), buildRegisterParam());
        return true;
    }

    protected RegistParam buildRegisterParam() {
        RegistParam param = new RegistParam();
        param.registSite = getLoginSite();
        return param;
    }

    // A password of 6 to 20 characters, with letters and digits.
    protected boolean isPasswordValid(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20
                && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    protected boolean isEmailValid(String email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    protected void addControl(String control) {
        UserTrackAdapter.sendControlUT(getPageName(), control);
    }

    @Override
    public void onClick(View v) {
        if (v == mSendSMSCodeBtn) {
            sendCodeAction();
        } else if (v == mRegBtn) {
            onCheckLogin(0);
        }
    }

    @Override
    protected void doRealAction(int type) {
        registerAction();
    }
}

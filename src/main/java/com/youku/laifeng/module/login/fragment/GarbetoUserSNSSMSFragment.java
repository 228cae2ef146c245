/*
 * Customizes an inherited SMS login screen titled for binding a phone number. It sets its own
 * layout and title, wires a back button and a help link, and dims the login button until both the
 * phone and SMS fields have changed. All setup happens in initViews after the superclass has run,
 * and the two typed flags are shared between the field watchers. initMode and switchMode are
 * overridden with empty bodies, so those hooks do nothing here.
 */
package com.youku.laifeng.module.login.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.ui.widget.CountDownButton;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.module.login.R;
import com.youku.usercenter.passport.ucc.CustomSNSSMSFragment;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class GarbetoUserSNSSMSFragment extends CustomSNSSMSFragment {

    private TextView mTitleView;
    private ImageView closeButton;
    private TextView rightTitleView;
    private Button loginButton;
    private CountDownButton sendSmsButton;
    private EditText smsCodeET;
    private EditText mobileET;
    /**
     * Both default to false and are only ever set to true, so the login button never goes back to
     * dim once both fields have changed.
     */
    private boolean smsTyped;
    private boolean mobileTyped;

    @Override
    protected int getLayoutContent() {
        return R.layout.lf_fragment_sns_sms_login_u;
    }

    @Override
    public void initViews(View view) {
        // Superclass setup runs first, before this method adds its own listeners.
        super.initViews(view);

        mTitleView = view.findViewById(R.id.tv_title);
        closeButton = view.findViewById(R.id.iv_close);
        rightTitleView = view.findViewById(R.id.tv_Right);

        mTitleView.setText("绑定手机号");

        closeButton.setImageResource(R.drawable.lf_passport_login_back_icon);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GarbetoUserSNSSMSFragment.this.getActivity() != null) {
                    GarbetoUserSNSSMSFragment.this.getActivity().onBackPressed();
                }
            }
        });
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("url", "https://support.example/feedback-web/alicare?style=1068");
                AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(
                        getContext(), "lf://webview", param);
                EventBus.getDefault().post(event);
            }
        });
        loginButton = view.findViewById(R.id.aliuser_login_login_btn);
        sendSmsButton =  view.findViewById(R.id.aliuser_login_send_smscode_btn);
        // Drawable alpha ranges from 0 to 255, so 127 shows about half opacity.
        loginButton.getBackground().setAlpha(127);

        smsCodeET =  view.findViewById(R.id.aliuser_register_sms_code_et);
        mobileET = view.findViewById(R.id.aliuser_login_mobile_et);
        smsCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: after a phone digit is typed, mobileTyped is true, so the first SMS
                // keystroke raises alpha to 255 and applies the agree text color.
                smsTyped = true;
                if(mobileTyped){
                    loginButton.setTextColor(getContext().getResources().getColor(R.color.lf_text_color_agree));
                    loginButton.getBackground().setAlpha(255);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mobileET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the SMS watcher, so the button brightens on whichever field changes
                // second.
                mobileTyped =true;
                if(smsTyped){
                    loginButton.setTextColor(getContext().getResources().getColor(R.color.lf_text_color_agree));
                    loginButton.getBackground().setAlpha(255);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Empty override, so this class performs no mode setup.
     */
    @Override
    protected void initMode() {
    }

    @Override
    protected void switchMode(boolean finishAfterFinish,final HistoryAccount historyAccount) {
    }
}

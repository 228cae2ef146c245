/*
 * Shows the protocol page of the login dialog and turns its taps into callbacks on the inherited
 * viewListener. Agree fires onAgree(true) and then onDismiss, while back, refuse and the cancel
 * area each call onStateChange with the inherited protocolType and false. Every listener call is
 * skipped when viewListener is null, and the buttons and window attach and detach are reported
 * through utReporter.
 */
package com.youku.laifeng.module.login.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.module.login.R;
import com.youku.laifeng.module.login.util.LoginTextBinder;
import com.youku.laifeng.module.login.ut.LoginThirdUTReporter;

public class ProtocolLoginView extends CustomLoginBaseView implements View.OnClickListener {
    private ImageView backButton;
    private TextView refuseButton;
    private TextView agreeButton;
    private TextView protocolText;
    private Context mContext;
    //UT
    private LoginThirdUTReporter utReporter = new LoginThirdUTReporter();

    public ProtocolLoginView(@NonNull Context context) {
        super(context);
        // Must be stored before initView, which inflates the layout with it.
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lf_view_login_protocol, null);
        addView(view);

        agreeButton = view.findViewById(R.id.lf_login_button_agree);
        // Drawable alpha runs from 0 to 255, so the agree background is fully opaque while the
        // refuse background at 10 is almost transparent.
        agreeButton.getBackground().setAlpha(255);
        backButton = view.findViewById(R.id.lf_login_button_back);
        refuseButton = view.findViewById(R.id.lf_login_button_refuse);
        refuseButton.getBackground().setAlpha(10);
        protocolText = view.findViewById(R.id.lf_login_text_protocol);

        agreeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        // The dimmed area around the dialog is clickable too, so a tap outside the content acts
        // like back, only without an analytics event.
        view.findViewById(R.id.lf_login_dialog_cancel_area).setOnClickListener(this);
    }

    @Override
    public void setProtocol(String instruction, String protocolTitle, int protocolType) {
        super.setProtocol(instruction, protocolTitle, protocolType);
        // With type 1 the instruction and title are bound into the protocol text; any other type
        // passes null for both.
        if (protocolType == 1) {
            LoginTextBinder.bind(mContext, protocolText, false, instruction, protocolTitle, null);
        } else {
            LoginTextBinder.bind(mContext, protocolText, false, null, null, null);
        }

    }

    @Override
    public void onClick(View view) {
        // The cancel area is checked apart from the chain below; its id matches none of the
        // chain's ids, so only one branch runs per tap.
        if (view.getId() == R.id.lf_login_dialog_cancel_area) {
            if (viewListener != null) {
                viewListener.onStateChange(protocolType, false);
            }
        }
        if (view.getId() == R.id.lf_login_button_back) {//返回
            utReporter.thirdBack();
            if (viewListener != null) {
                viewListener.onStateChange(protocolType, false);
            }
        } else if (view.getId() == R.id.lf_login_button_agree) {//同意
            utReporter.thirdAgree();
            if (viewListener != null) {
                // onAgree is called before onDismiss, so the listener receives the consent before
                // the dismiss call.
                viewListener.onAgree(true);
                viewListener.onDismiss();
            }
        } else if (view.getId() == R.id.lf_login_button_refuse) {//拒绝
            utReporter.thirdDisagree();
            if (viewListener != null) {
                viewListener.onStateChange(protocolType, false);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        utReporter.pageAppear();
        GarbetoInvoker.logger().logd("LoginDialog", "三方登录展示~");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        utReporter.pageDisAppear();
        GarbetoInvoker.logger().logd("LoginDialog", "三方登录隐藏~");
    }
}

/*
 * A dialog that asks the user to log in. It inflates its own fixed layout, loads a remote image
 * into the background view, and fills the window. The cancel button only dismisses. The login
 * button looks up the ILogin service through ServiceLocator, starts a login with the constructor's
 * context, and then dismisses.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.live.laifengcontainer.R;

public class LFAdLoginDialog extends Dialog {
    private static transient IpChange $ipChange;
    /**
     * This is the context passed to the constructor, kept as given. It is what gets handed to the
     * login service, rather than getContext().
     */
    private Context mContext;
    public LFAdLoginDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public LFAdLoginDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42777")) {
            change.ipc$dispatch("42777", new Object[]{this, savedInstanceState});
            return;
        }
        // The layout is inflated with no parent, so the window size is set explicitly below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lf_container_ad_login_dialog, null);
        initView(view);
        setContentView(view);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Touching outside the content closes the dialog.
        setCanceledOnTouchOutside(true);
    }

    private void initView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42779")) {
            change.ipc$dispatch("42779", new Object[]{this, view});
            return;
        }
        ImageView bgView = view.findViewById(R.id.iv_bg);
        // Phenix loads the image asynchronously into bgView, so the background may appear after
        // the dialog is already showing.
        Phenix.instance().load("https://images.example/image/7B99E7C00E6745B791A84C8A16CBD84C").into(bgView);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42746")) {
                    change.ipc$dispatch("42746", new Object[]{this, v});
                    return;
                }
                dismiss();
            }
        });
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42832")) {
                    change.ipc$dispatch("42832", new Object[]{this, v});
                    return;
                }
                // If no ILogin service is registered, no login starts, but the dialog is still
                // dismissed.
                ILogin loginService = ServiceLocator.getService(ILogin.class);
                if (loginService != null) {
                    loginService.login(mContext);
                }
                dismiss();
            }
        });
    }

}

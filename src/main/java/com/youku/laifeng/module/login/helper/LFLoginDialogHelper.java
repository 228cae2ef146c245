/*
 * Shows a login dialog over the given activity and sends each choice in it to LoginController.
 */
package com.youku.laifeng.module.login.helper;

import android.app.Activity;

import com.youku.crazytogether.app.widgets.login.LFLoginDialog;
import com.youku.laifeng.module.login.controller.LoginController;

/**
 * Shows the bottom login dialog and starts the sign-in that the user picks in it.
 */
public class LFLoginDialogHelper {

    private static final LFLoginDialogHelper sInstance = new LFLoginDialogHelper();

    public static LFLoginDialogHelper getInstance() {
        return sInstance;
    }

    /** from: the page the dialog is shown on. */
    public void showLoginDialog(final Activity activity, String from) {
        // The from value goes to the dialog as the page it is shown on.
        final LFLoginDialog dialog = new LFLoginDialog(activity, com.youku.crazytogether.R.style.LF_DialogStyle, from);
        dialog.setListener(new LFLoginDialog.LoginClickListener() {
            @Override
            public void onPhoneLoginClick() {
                dialog.dismiss();
                LoginController.getInstance().startSmsLogin(activity);
            }

            @Override
            public void onWechatLoginClick() {
                // The WeChat, QQ, Weibo and Alipay choices end in the controller's SNS stub, which
                // only notifies logout listeners.
                dialog.dismiss();
                LoginController.getInstance().startWeixinLogin(activity);
            }

            @Override
            public void onQqLoginClick() {
                dialog.dismiss();
                LoginController.getInstance().startQQLogin(activity);
            }

            @Override
            public void onSinaLoginClick() {
                dialog.dismiss();
                LoginController.getInstance().startWeiboLogin(activity);
            }

            @Override
            public void onAlipayLoginClick() {
                dialog.dismiss();
                LoginController.getInstance().startAlipayLogin(activity);
            }

            @Override
            public void onDebugTestClick() {
            }

            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }
        });
        // The listener is set before show, so every button is already wired when the dialog
        // appears.
        dialog.show();
    }
}

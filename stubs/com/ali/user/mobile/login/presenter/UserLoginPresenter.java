// Stand-in for the account SDK's password login presenter (com.ali.user.mobile, not served). The
// account pages (forgotten password ...) are addresses from the account server, which is not here.
package com.ali.user.mobile.login.presenter;

import android.app.Activity;

import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;

public class UserLoginPresenter extends BaseLoginPresenter {
    public UserLoginPresenter(BaseLoginView viewer, LoginParam loginParam) {
        super(viewer, loginParam);
    }

    public void fetchUrlAndToWebView(Activity activity, String account, String scene, int site, String extra) {
        mViewer.toast("account service unavailable", 0);
    }
}

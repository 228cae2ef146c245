package com.youku.usercenter.passport.ucc;

import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;

/**
 * Runs a login for a screen that is not itself a login page (the fingerprint dialog).
 */
public class LoginHandler extends LoginPresenter {

    public LoginHandler(BaseLoginView viewer, LoginParam loginParam) {
        super(viewer, loginParam);
    }
}

package com.youku.usercenter.passport.ucc;

import com.ali.user.mobile.login.presenter.BaseLoginPresenter;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;

/**
 * The passport's login presenter: signs in with the parameters the screen filled in and reports
 * the answer back to the screen.
 */
public class LoginPresenter extends BaseLoginPresenter {

    public LoginPresenter(BaseLoginView viewer, LoginParam loginParam) {
        super(viewer, loginParam);
    }
}

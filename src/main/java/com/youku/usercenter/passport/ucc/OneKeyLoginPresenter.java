package com.youku.usercenter.passport.ucc;

import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;

/**
 * Signs in with the token the carrier gave for the SIM card's number.
 */
public class OneKeyLoginPresenter extends LoginPresenter {

    public OneKeyLoginPresenter(BaseLoginView viewer, LoginParam loginParam) {
        super(viewer, loginParam);
    }
}

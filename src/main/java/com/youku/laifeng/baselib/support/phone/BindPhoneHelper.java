/*
 * A singleton that looks up the ILogin service through ServiceLocator and asks it to bind a mobile
 * number. The listener given to bindMobile ignores both success and failure.
 */
package com.youku.laifeng.baselib.support.phone;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.OnBindMobileListener;

/**
 * Starts the login service's phone binding, for a pay order refused because no phone is bound.
 */
public class BindPhoneHelper {

    private static final BindPhoneHelper sInstance = new BindPhoneHelper();

    public static BindPhoneHelper getInstance() {
        return sInstance;
    }

    public void startBindPhone() {
        ILogin login = ServiceLocator.getService(ILogin.class);
        // When no login service is registered, the call returns without starting a binding and
        // without reporting anything.
        if (login == null) {
            return;
        }
        login.bindMobile(new OnBindMobileListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });
    }
}

package com.youku.usercenter.account.init;

import android.app.Application;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

/**
 * The passport's part of the process start: the account SDK gets the application.
 */
public class PassportInitializer {

    public static void init(Application application) {
        DataProviderFactory.setApplicationContext(application);
    }
}

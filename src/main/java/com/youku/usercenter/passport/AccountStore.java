package com.youku.usercenter.passport;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the passport remembers on this device about past logins.
 */
public class AccountStore {
    private static final String FILE_NAME = "passport_account";
    private static final String KEY_LAST_LOGIN_UTDID = "last_login_utdid";

    private static AccountStore sInstance;

    private final SharedPreferences mPreferences;

    private AccountStore(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AccountStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountStore(context);
        }
        return sInstance;
    }

    /**
     * The device id of the last login on this device; empty when none logged in here.
     */
    public String getLastLoginUtdid() {
        return mPreferences.getString(KEY_LAST_LOGIN_UTDID, "");
    }
}

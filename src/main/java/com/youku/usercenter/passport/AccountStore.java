package com.youku.usercenter.passport;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.youku.usercenter.passport.data.PwdRecord;
import com.youku.usercenter.passport.data.SMSRecord;

/**
 * What the passport remembers on this device about past logins.
 */
public class AccountStore {
    private static final String FILE_NAME = "passport_account";
    private static final String KEY_LAST_LOGIN_UTDID = "last_login_utdid";
    private static final String KEY_ENCRYPTED_YTID = "encrypted_ytid";
    private static final String KEY_LOGIN_HISTORY = "login_history";
    private static final String KEY_PWD_RECORD = "pwd_record";
    private static final String KEY_SMS_RECORD = "sms_record";
    private static final String KEY_PUSH_MESSAGE = "push_message";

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

    /**
     * The signed-in account's id as the server encrypted it; empty when none.
     */
    public String getEncryptedYtId() {
        return mPreferences.getString(KEY_ENCRYPTED_YTID, "");
    }

    /**
     * The accounts that logged in on this device (JSON); empty when none did.
     */
    public String getLoginHistory() {
        return mPreferences.getString(KEY_LOGIN_HISTORY, "");
    }

    /**
     * Keeps the last login message pushed to this device (JSON).
     */
    public void pushMessage(String json) {
        mPreferences.edit().putString(KEY_PUSH_MESSAGE, json).apply();
    }

    public PwdRecord getPwdRecord() {
        return read(KEY_PWD_RECORD, PwdRecord.class);
    }

    public void savePwdRecord(PwdRecord record) {
        mPreferences.edit().putString(KEY_PWD_RECORD, JSON.toJSONString(record)).apply();
    }

    public SMSRecord getSmsRecord() {
        return read(KEY_SMS_RECORD, SMSRecord.class);
    }

    public void saveSmsRecord(SMSRecord record) {
        mPreferences.edit().putString(KEY_SMS_RECORD, JSON.toJSONString(record)).apply();
    }

    private <T> T read(String key, Class<T> type) {
        String json = mPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}

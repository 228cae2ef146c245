package com.youku.usercenter.passport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.youku.usercenter.passport.sso.SsoAppConfig;
import com.youku.usercenter.passport.util.MiscUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that wait for the outcome of a login: a fingerprint login, a third-party (SNS) login,
 * an SSO login with another app's token.
 */
public class FingerPrintCallbacks {

    public interface ResultListener {
        void onSuccess(boolean isClose);

        void onClose();

        void onFailed(int state);
    }

    /**
     * A screen that waits for the outcome of a third-party (SNS) login.
     */
    public interface SnsCallback {
        void handleSuccess(boolean isLogin);

        void onCloseRequested();

        void onLoginCancelled(int loginType);
    }

    private final List<ResultListener> mListeners = new ArrayList<>();
    private final List<SnsCallback> mSnsCallbacks = new ArrayList<>();

    public synchronized void addListener(ResultListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(ResultListener listener) {
        mListeners.remove(listener);
    }

    public synchronized void addSnsCallback(SnsCallback callback) {
        if (callback != null && !mSnsCallbacks.contains(callback)) {
            mSnsCallbacks.add(callback);
        }
    }

    public synchronized void removeSnsCallback(SnsCallback callback) {
        mSnsCallbacks.remove(callback);
    }

    /**
     * Logs in with the SSO token of another app. The sign-in service is not here: the login fails
     * at once, as the account SDK tells it (com.ali.user.sdk.login.FAIL).
     */
    public static void loginWithSsoToken(Activity activity, Bundle params, SsoAppConfig config) {
        LocalBroadcastManager.getInstance(activity.getApplicationContext())
                .sendBroadcast(new Intent("com.ali.user.sdk.login.FAIL"));
        onSsoResult(-1, "failed");
    }

    /**
     * The SSO login ended: the SSO page that asked for it, if open, gets the result and closes.
     */
    public static void onSsoResult(int code, String message) {
        Activity authActivity = MiscUtil.mAuthActivity;
        if (authActivity != null && !authActivity.isFinishing()) {
            Intent data = new Intent();
            data.putExtra("resultCode", code);
            data.putExtra("resultMsg", message);
            authActivity.setResult(Activity.RESULT_OK, data);
            authActivity.finish();
        }
        MiscUtil.mAuthActivity = null;
    }
}

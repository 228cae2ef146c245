package com.youku.usercenter.passport;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that wait for the outcome of a fingerprint login.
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
}

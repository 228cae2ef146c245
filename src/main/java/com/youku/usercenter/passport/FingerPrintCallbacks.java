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

    private final List<ResultListener> mListeners = new ArrayList<>();

    public synchronized void addListener(ResultListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(ResultListener listener) {
        mListeners.remove(listener);
    }
}

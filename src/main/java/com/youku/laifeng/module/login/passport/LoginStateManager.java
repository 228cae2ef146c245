/*
 * Keeps a list of login-state listeners. Each listener is added once, and null is ignored. Each
 * notify method calls its callback on every listener registered at the moment of the call.
 */
package com.youku.laifeng.module.login.passport;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners when the user signs in, signs out or the session token is
 * refreshed.
 */
public class LoginStateManager {

    public interface LoginStateListener {
        void onLogin();

        void onLogout();

        void onTokenRefresh();
    }

    private static final LoginStateManager sInstance = new LoginStateManager();

    /**
     * Guarded by this object's lock, through the synchronized methods.
     */
    private final List<LoginStateListener> mListeners = new ArrayList<>();

    public static LoginStateManager getInstance() {
        return sInstance;
    }

    public synchronized void addListener(LoginStateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(LoginStateListener listener) {
        mListeners.remove(listener);
    }

    private synchronized List<LoginStateListener> snapshot() {
        // The copy is taken under the lock, so callbacks run outside it. A listener may then add
        // or remove itself while being notified without disturbing the loop.
        return new ArrayList<>(mListeners);
    }

    /**
     * Runs on the caller's thread.
     */
    public void notifyLogin() {
        for (LoginStateListener listener : snapshot()) {
            listener.onLogin();
        }
    }

    public void notifyLogout() {
        for (LoginStateListener listener : snapshot()) {
            listener.onLogout();
        }
    }

    public void notifyTokenRefresh() {
        for (LoginStateListener listener : snapshot()) {
            listener.onTokenRefresh();
        }
    }
}

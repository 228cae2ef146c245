/*
 * Adapts the app's login services to the ILogin contract as one lazily created, process-wide
 * instance. Login state and logout go to LoginController, while login prompts go to the common
 * login service found through ServiceLocator. Each ILoginChangedListener is wrapped in an
 * AccountListener and stored in a map keyed by its hash code, so it is added to LoginStateManager
 * once and the same wrapper can be found again for removal. Almost every method first asks the
 * runtime whether a replacement exists for its id and, if so, forwards the call through $ipChange
 * instead of running its own body.
 */
package com.youku.live.dsl.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.application.IApplication;
import com.youku.laifeng.module.login.controller.LoginController;
import com.youku.laifeng.module.login.passport.LoginStateManager;
import com.youku.live.dsl.Dsl;

import java.util.HashMap;
import java.util.Map;

public class ILoginImp implements ILogin {
    /**
     * When AndroidInstantRuntime.support reports a replacement for a method id, the body is
     * skipped and ipc$dispatch receives the arguments, with the receiver first for instance
     * methods.
     */
    private static transient IpChange $ipChange;
    private static ILoginImp sInstance;
    /**
     * Maps String.valueOf(listener.hashCode()) to the wrapper registered with LoginStateManager;
     * stays null until getPassportListeners first runs.
     */
    private Map<String, LoginStateManager.LoginStateListener> mPassportListener;

    public static ILoginImp getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "37835")) {
            return (ILoginImp) $ipChange.ipc$dispatch("37835", new Object[0]);
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (ILoginImp.class) {
                if (sInstance == null) {
                    sInstance = new ILoginImp();
                }
            }
        }
        return sInstance;
    }

    public boolean isLogined() {
        // State is read from LoginController, not from the ServiceLocator login service that
        // login() uses.
        return AndroidInstantRuntime.support($ipChange, "37838") ? ((Boolean) $ipChange.ipc$dispatch("37838", new Object[]{this})).booleanValue() : LoginController.getInstance().isLogin();
    }

    /**
     * Lazily creates the map using the same double-check pattern as getInstance, but locks on this
     * instance.
     */
    private Map<String, LoginStateManager.LoginStateListener> getPassportListeners() {
        if (AndroidInstantRuntime.support($ipChange, "37841")) {
            return (Map) $ipChange.ipc$dispatch("37841", new Object[]{this});
        }
        if (this.mPassportListener == null) {
            synchronized (this) {
                if (this.mPassportListener == null) {
                    this.mPassportListener = new HashMap();
                }
            }
        }
        return this.mPassportListener;
    }

    /**
     * A null listener is ignored, and the key check makes repeat registration a no-op: registering
     * the same listener twice adds only one AccountListener to LoginStateManager.
     */
    public void registerLoginChangedListener(ILoginChangedListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "37846")) {
            $ipChange.ipc$dispatch("37846", new Object[]{this, listener});
        } else if (listener != null) {
            String hashCode = String.valueOf(listener.hashCode());
            if (!getPassportListeners().containsKey(hashCode)) {
                // The wrapper is kept in the map so unregistering can pass this same object to
                // removeListener.
                AccountListener accountListener = new AccountListener(listener);
                getPassportListeners().put(hashCode, accountListener);
                LoginStateManager.getInstance().addListener(accountListener);
            }
        }
    }

    public void unregisterLoginChangedListener(ILoginChangedListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "37851")) {
            $ipChange.ipc$dispatch("37851", new Object[]{this, listener});
        } else if (listener != null) {
            // remove returns null for a listener that was never registered, in which case nothing
            // else happens.
            LoginStateManager.LoginStateListener passportListener = getPassportListeners().remove(String.valueOf(listener.hashCode()));
            if (passportListener != null) {
                LoginStateManager.getInstance().removeListener(passportListener);
                // Clearing the wrapped reference means later callbacks on this wrapper, if
                // anything still holds it, do nothing.
                if (passportListener instanceof AccountListener) {
                    ((AccountListener) passportListener).clear();
                }
            }
        }
    }

    /**
     * With a current activity, only needLogin is asked, with an empty source; without one, login
     * is started with the DSL context, and only when not already logged in.
     */
    public void login() {
        if (AndroidInstantRuntime.support($ipChange, "37858")) {
            $ipChange.ipc$dispatch("37858", new Object[]{this});
            return;
        }
        IApplication service = ServiceLocator.getService(IApplication.class);
        // A missing IApplication service leads to the same path as having no current activity.
        Activity currentActivity = service != null ? service.getCurrentActivity() : null;
        if (currentActivity != null) {
            if (ServiceLocator.getService(com.youku.laifeng.lib.diff.service.common.ILogin.class) != null && ServiceLocator.getService(com.youku.laifeng.lib.diff.service.common.ILogin.class).needLogin(currentActivity, "")) {
                return;
            }
        } else if (!ServiceLocator.getService(com.youku.laifeng.lib.diff.service.common.ILogin.class).isLogin()) {
            ServiceLocator.getService(com.youku.laifeng.lib.diff.service.common.ILogin.class).login(Dsl.getContext());
        }
    }

    /**
     * The context is not used; the call behaves the same as login().
     */
    public void login(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "37863")) {
            $ipChange.ipc$dispatch("37863", new Object[]{this, context});
        } else {
            login();
        }
    }

    public void logout() {
        if (AndroidInstantRuntime.support($ipChange, "37868")) {
            $ipChange.ipc$dispatch("37868", new Object[]{this});
        } else {
            LoginController.getInstance().logout();
        }
    }

    /**
     * Only an Activity context with an available login service triggers needLogin, which receives
     * fromSource; any other context does nothing.
     */
    public void login(Context context, String fromSource) {
        if (AndroidInstantRuntime.support($ipChange, "37873")) {
            $ipChange.ipc$dispatch("37873", new Object[]{this, context, fromSource});
        } else if ((context instanceof Activity) && ServiceLocator.getService(com.youku.laifeng.lib.diff.service.common.ILogin.class) != null) {
            ServiceLocator.getService(com.youku.laifeng.lib.diff.service.common.ILogin.class).needLogin((Activity) context, fromSource);
        }
    }

    /**
     * Apart from the forwarded path, the result is not handled here.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "37881")) {
            $ipChange.ipc$dispatch("37881", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
        }
    }

    /**
     * Turns LoginStateManager callbacks into a single onLoginChanged(boolean) call, true for login
     * and false for logout or failure; only ILoginImp can create one.
     */
    public static final class AccountListener implements LoginStateManager.LoginStateListener {
        private static transient IpChange $ipChange;
        private ILoginChangedListener loginChangedListener;

        private AccountListener(ILoginChangedListener loginChangedListener) {
            this.loginChangedListener = loginChangedListener;
        }

        private void clear() {
            if (AndroidInstantRuntime.support($ipChange, "37747")) {
                $ipChange.ipc$dispatch("37747", new Object[]{this});
            } else {
                this.loginChangedListener = null;
            }
        }

        @Override
        public void onLogin() {
            if (AndroidInstantRuntime.support($ipChange, "37753")) {
                $ipChange.ipc$dispatch("37753", new Object[]{this});
            } else {
                // The field is read once into a local, so a clear() running between the null check
                // and the call cannot cause a null dereference.
                ILoginChangedListener listener = this.loginChangedListener;
                if (listener != null) {
                    listener.onLoginChanged(true);
                }
            }
        }

        @Override
        public void onLogout() {
            if (AndroidInstantRuntime.support($ipChange, "37757")) {
                $ipChange.ipc$dispatch("37757", new Object[]{this});
            } else {
                ILoginChangedListener listener = this.loginChangedListener;
                if (listener != null) {
                    listener.onLoginChanged(false);
                }
            }
        }

        /**
         * A failed login is reported as false, exactly like a logout.
         */
        public void onLoginFaild() {
            if (AndroidInstantRuntime.support($ipChange, "37762")) {
                $ipChange.ipc$dispatch("37762", new Object[]{this});
            } else {
                ILoginChangedListener listener = this.loginChangedListener;
                if (listener != null) {
                    listener.onLoginChanged(false);
                }
            }
        }

        /**
         * A token refresh does not change login state, so listeners are not notified.
         */
        @Override
        public void onTokenRefresh() {
            if (AndroidInstantRuntime.support($ipChange, "37766")) {
                $ipChange.ipc$dispatch("37766", new Object[]{this});
            }
        }
    }
}

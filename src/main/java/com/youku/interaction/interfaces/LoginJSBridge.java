/*
 * Tells a web page about login state changes. LoginReceiver reacts to login and logout broadcasts
 * for the web view held in its mWebView field. On login it calls notifyLogin, which posts to the
 * main thread and invokes the page's showLoginViewCallback with the user id. On logout it reloads
 * the page, but only when no cookies remain. The static methods keep no state and act only on the
 * web view passed to them.
 */
package com.youku.interaction.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.Logger;
import com.youku.interaction.utils.WebNavigator;
import com.youku.usercenter.passport.api.Passport;

import java.util.HashMap;
import java.util.Map;

public class LoginJSBridge extends BaseJSBridge {
    public static transient volatile IpChange $ipChange;

    public static class LoginReceiver extends BroadcastReceiver {
        public static transient volatile IpChange $ipChange;
        private WebView mWebView;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                String action = intent.getAction();
                // Actions other than these two are ignored.
                if ("com.youku.action.LOGIN".equals(action)) {
                    Logger.e("YKWeb.YoukuJSBridge", "Login and call WebView callback by JS.");
                    LoginJSBridge.notifyLogin(this.mWebView);
                } else if ("com.youku.action.LOGOUT".equals(action) && !CookieManager.getInstance().hasCookies() && this.mWebView != null) {
                    Logger.e("YKWeb.YoukuJSBridge", "Logout and reload WebView.");
                    this.mWebView.reload();
                }
            } else {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
            }
        }
    }

    /**
     * This entry point has no $ipChange check of its own; it goes straight to b, which does the
     * check.
     */
    public static void notifyLogin(WebView webView) {
        b(webView);
    }

    // 在主线程回调H5的 showLoginViewCallback
    private static void b(final WebView webView) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Posting to the main looper lets this be called from a broadcast or any other thread,
            // because WebView calls must run on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // uid falls back to an empty string when there is no user info or Passport
                        // throws. The Throwable is only logged, so the callback still runs.
                        String uid = "";
                        try {
                            if (Passport.getUserInfo() != null) {
                                uid = Passport.getUserInfo().mYoukuUid;
                            }
                        } catch (Throwable e) {
                            Logger.d("YKWeb.YoukuJSBridge", e);
                        }
                        // The callback argument has exactly two entries: error set to 1, and uid.
                        Map<String, Object> map = new HashMap<String, Object>(2);
                        map.put("error", Integer.valueOf(1));
                        map.put("uid", uid);
                        WebNavigator.invokeCallback(webView, "showLoginViewCallback", map);
                        return;
                    }
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            });
        } else {
            ipChange.ipc$dispatch("b.(Landroid/webkit/WebView;)V", new Object[]{webView});
        }
    }
}

/*
 * Remote callback that drives the held WebView whatever the code: an empty message reloads the
 * current page, any other is loaded as a URL.
 */
package com.youku.usercenter.passport.api;

import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.WebView;

public final class Passport$9 extends Passport.IRemoteCallBack {
    WebView webView;

    @Override
    public void onResult(int aCode, String aMessage) throws RemoteException {
        if (webView != null) {
            if (TextUtils.isEmpty(aMessage)) {
                webView.reload();
                return;
            }
            webView.loadUrl(aMessage);
        }
    }
}

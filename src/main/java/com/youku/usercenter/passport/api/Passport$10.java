/*
 * Remote callback that navigates the held WebView whatever the result code: an empty message loads
 * fallbackUrl, any other message is loaded as the URL, and a null webView ignores the reply.
 */
package com.youku.usercenter.passport.api;

import android.os.RemoteException;
import android.text.TextUtils;

import com.uc.webview.export.WebView;

public final class Passport$10 extends Passport.IRemoteCallBack {
    WebView webView;
    String fallbackUrl;

    @Override
    public void onResult(int aCode, String aMessage) throws RemoteException {
        if (webView != null) {
            if (TextUtils.isEmpty(aMessage)) {
                webView.loadUrl(fallbackUrl);
                return;
            }
            webView.loadUrl(aMessage);
        }
    }
}

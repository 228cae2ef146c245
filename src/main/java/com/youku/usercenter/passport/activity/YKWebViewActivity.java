/*
 * Intercepts URL loads in the login web view to catch a nickname change. A bridge URL whose query
 * has action=changeNick updates the nickname through the passport service, returns RESULT_OK and
 * closes the screen; every other URL goes to the base class.
 */
package com.youku.usercenter.passport.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.utils.BundleUtil;
import com.ali.user.mobile.utils.StringUtil;
import com.ali.user.mobile.webview.WebViewActivity;
import com.uc.webview.export.WebView;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;

public class YKWebViewActivity extends WebViewActivity {

    @Override
    @SuppressLint("NewApi")
    protected boolean overrideUrlLoading(WebView view, String url) {
        if (Debuggable.isDebug()) {
            TLogAdapter.d("login.web", "override url=" + url);
        }
        Uri uri = Uri.parse(url);
        Bundle params = BundleUtil.serialBundle(uri.getQuery());
        // An empty bundle keeps the getString calls below returning null instead of failing when
        // there is no query.
        if (params == null) {
            params = new Bundle();
        }
        String action = params.getString("action");
        if (StringUtil.checkWebviewBridge(url) && "changeNick".equals(action)) {
            String nickName = params.getString("nickname");
            PassportManager.getInstance().getService().updateNickname(nickName);
            setResult(Activity.RESULT_OK);
            Logger.d("login.web", "onModifyNicknameSuccess");
            finish();
            // Returning true stops the web view from loading the URL.
            return true;
        }
        return super.overrideUrlLoading(view, url);
    }
}

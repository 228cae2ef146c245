/*
 * Gives script code one navigation call, openURL. It hands a trimmed URL to the Nav router and,
 * when Nav reports it did not handle it, starts a generic VIEW activity for that URL. The
 * lifecycle hooks do work only through the static $ipChange hook.
 */
package com.youku.kraken.extension;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.unikraken.api.annotation.JSMethod;
import com.alibaba.unikraken.api.module.BaseModule;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;

public class KrakenEventModule extends BaseModule {
    public static transient volatile IpChange $ipChange;

    @Override
    public void initModule() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initModule.()V", new Object[]{this});
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        }
    }

    /**
     * A null or empty URL is ignored. The trimmed text is used for both Nav and the fallback, so
     * surrounding spaces reach neither of them.
     */
    @JSMethod
    public void openURL(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(url)) {
                String trimmedUrl = url.trim();
                // Fall back to a generic VIEW intent when Nav cannot handle the URL.
                if (!Nav.from(getContext()).toUri(trimmedUrl)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(trimmedUrl));
                    getContext().startActivity(intent);
                }
            }
        } else {
            ipChange.ipc$dispatch("openURL.(Ljava/lang/String;)V", new Object[]{this, url});
        }
    }
}

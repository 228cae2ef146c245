/*
 * Builds a Cookie header value from the login manager's tokens, adding "P_sck" and then "yktk"
 * only when each one is non-empty, and joining them with "; ".
 */
package com.youku.crazytogether.app.diff.service.impl.login;

import android.text.TextUtils;

import com.youku.laifeng.baselib.service.diff.IBaseCookieProvider;
import com.youku.laifeng.module.login.manager.LFLoginManager;

public class IBaseCookieProviderImpl implements IBaseCookieProvider {
    @Override
    public String getCookie() {
        StringBuffer cookie = new StringBuffer();

        // Example: sToken "a" and yktk "b" give "P_sck=a; yktk=b"; only yktk "b" gives "yktk=b";
        // neither token gives an empty string.
        if (!TextUtils.isEmpty(LFLoginManager.getInstance().getSToken())) {
            if (cookie.length() != 0) {
                cookie.append("; ");
            }
            cookie.append("P_sck=" + LFLoginManager.getInstance().getSToken());
        }

        if (!TextUtils.isEmpty(LFLoginManager.getInstance().getYktk())) {
            if (cookie.length() != 0) {
                cookie.append("; ");
            }
            cookie.append("yktk=" + LFLoginManager.getInstance().getYktk());
        }
        return cookie.toString();
    }
}

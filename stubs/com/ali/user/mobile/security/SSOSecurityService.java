// Stand-in for the account SDK's SSO signing (com.ali.user.mobile, not served). Signing needs the
// security SDK's keys, which are not here: there is no signature.
package com.ali.user.mobile.security;

import android.content.Context;

import java.util.Map;

public class SSOSecurityService {
    private static SSOSecurityService sInstance;

    public static synchronized SSOSecurityService getInstace(Context context) {
        if (sInstance == null) {
            sInstance = new SSOSecurityService();
        }
        return sInstance;
    }

    public String sign(String appKey, Map<String, String> params) {
        return null;
    }
}

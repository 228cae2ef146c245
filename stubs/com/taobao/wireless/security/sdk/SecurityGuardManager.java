// Stand-in for the older device security SDK (com.taobao.wireless.security.sdk, not served). Its signing
// runs in a native library that is not here, so the signature component gives no data (null).
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

public class SecurityGuardManager {
    private static SecurityGuardManager instance;

    private final ISecurityBodyComponent securityBodyComp = new ISecurityBodyComponent() {
        @Override
        public String getSecurityBodyData(String timestamp, String appKey) {
            return null;
        }
    };

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityGuardManager();
        }
        return instance;
    }

    public ISecurityBodyComponent getSecurityBodyComp() {
        return securityBodyComp;
    }
}

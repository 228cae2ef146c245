// Stand-in for the login SDK's server environments (com.taobao.login4android, not served), with the
// account SDK's value of each.
package com.taobao.login4android.constants;

public enum LoginEnvType {
    ONLINE(0), DEV(1), PRE(2);

    private final int sdkEnvType;

    LoginEnvType(int sdkEnvType) {
        this.sdkEnvType = sdkEnvType;
    }

    public int getSdkEnvType() {
        return sdkEnvType;
    }
}

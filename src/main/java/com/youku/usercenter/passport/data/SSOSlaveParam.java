/*
 * Holds the single sign-on parameters that a slave app uses for its own redirect and turns them
 * into a key-sorted map. KEY_ constants name the map entries, and TAO_KEY_ constants name the
 * fields returned by the login-free gateway. toMap copies five fields into the map as strings.
 */
package com.youku.usercenter.passport.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.TreeMap;

public class SSOSlaveParam implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * sso slave自主跳转参数
     */
    public static final String KEY_UUIDKEY = "euuid";
    public static final String KEY_APPKEY = "slaveAppKey";
    public static final String KEY_TIMESTAMP = "t";
    public static final String KEY_SSO_VERSION = "ssoVersion";
    public static final String KEY_TARGET_URL = "targetUrl";

    /**
     * 淘宝免登网关返回参数
     */
    public static String TAO_KEY_USER_ID = "userId";
    public static String TAO_KEY_APPKEY = "masterAppKey";
    public static String TAO_KEY_SSO_VERSION = "ssoVersion";
    public static String TAO_KEY_SSO_TOKEN = "ssoToken";
    public static String TAO_KEY_TIMESTAMP = "t";

    public String uuidKey;
    public String appKey;
    /**
     * Timestamp, written into the map as its decimal string under KEY_TIMESTAMP, so 0 becomes "0".
     */
    public long t;
    /**
     * Not put into the map by toMap.
     */
    public String sign;
    public String ssoVersion;
    public String targetUrl;

    /**
     * TreeMap sorts the keys by natural string order, which gives euuid, slaveAppKey, ssoVersion,
     * t, targetUrl; null fields are kept as null values.
     */
    public TreeMap<String, String> toMap() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "58224")) {
            return (TreeMap<String, String>) ipChange$.ipc$dispatch("58224", new Object[]{this});
        }

        TreeMap<String, String> ssoParams = new TreeMap<String, String>();
        ssoParams.put(SSOSlaveParam.KEY_APPKEY, appKey);
        ssoParams.put(SSOSlaveParam.KEY_SSO_VERSION, ssoVersion);
        ssoParams.put(SSOSlaveParam.KEY_TIMESTAMP, String.valueOf(t));
        ssoParams.put(SSOSlaveParam.KEY_UUIDKEY, uuidKey);
        ssoParams.put(SSOSlaveParam.KEY_TARGET_URL, targetUrl);
        return ssoParams;
    }
}

// Stand-in for the account SDK's SSO answer (com.ali.user.mobile, not served): what this app hands
// the app that asked to log in with its account.
package com.ali.user.mobile.model;

import java.util.Map;
import java.util.TreeMap;

public class SSOMasterParam {
    public String appKey;
    public String ssoToken;
    public String ssoVersion;
    public long t;
    public String userId;
    public String sign;

    // The signed fields, sorted by name.
    public Map<String, String> toMap() {
        Map<String, String> map = new TreeMap<>();
        map.put("appKey", appKey);
        map.put("ssoToken", ssoToken);
        map.put("ssoVersion", ssoVersion);
        map.put("t", String.valueOf(t));
        map.put("userId", userId);
        return map;
    }
}

// Stand-in for the account SDK's login parameters (com.ali.user.mobile, not served).
package com.ali.user.mobile.model;

public class LoginParam {
    public String tokenType;
    public String token;
    public String nativeLoginType;
    public String traceId;
    public String loginSourceType;
    public String loginSourcePage;
    public String loginAccount;
    public String loginPassword;
    public String snsToken;
    public String snsType;
    public String bindProtocolUrl;
    public boolean supportOverseaMobile;
}

// Stand-in for the account SDK's account-centre page request (com.ali.user.mobile, not served).
package com.ali.user.mobile.url.model;

public class AccountCenterParam {
    public String scene;
    public int fromSite;
    public boolean useSessionDomain;
}

// Stand-in for the account SDK's registration parameters (com.ali.user.mobile, not served).
package com.ali.user.mobile.model;

public class RegistParam {
    public int registSite;
    public String registerSiteString;
    public boolean userSiteHere;
}

// Stand-in for the account SDK's fingerprint login record (com.ali.user.mobile, not served).
package com.ali.user.mobile.login.model;

public class FingerprintLoginInfo {
    public boolean open;
    public int userId;
    public String showLoginId;
}

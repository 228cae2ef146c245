// Stand-in for the account SDK's third-party sign-in account (com.ali.user.mobile, not served).
package com.ali.user.mobile.model;

public class SNSSignInAccount {
    public String token;
    public String snsType;
}

// Stand-in for the account SDK's login history entry (com.ali.user.mobile, not served).
package com.ali.user.mobile.rpc;

public class HistoryAccount {
    public String loginType;
    // When the account last logged in, in milliseconds.
    public long loginTime;
}

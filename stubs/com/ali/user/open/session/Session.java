// Stand-in for the open account SDK's session of a linked site (com.ali.user.open, not served):
// its id, when it logged in and when it expires (seconds).
package com.ali.user.open.session;

public class Session {
    public String sid;
    public long loginTime;
    public long expireIn;
}

// Stand-in for the account SDK's login-to-register hand-over (com.ali.user.mobile, not served): the
// server's token for registering the number that could not log in, and whether it asks for a
// Taobao account.
package com.ali.user.mobile.data.model;

public class Login2RegParam {
    public String token;
    public boolean needTaobao;
}

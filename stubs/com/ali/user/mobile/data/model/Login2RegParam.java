// Stand-in for the account SDK's login-to-register hand-over (com.ali.user.mobile, not served).
package com.ali.user.mobile.data.model;

public class Login2RegParam {
}

// Stand-in for the account SDK's account kinds (com.ali.user.mobile, not served).
package com.ali.user.mobile.login;

public enum AccountType {
    TAOBAO_ACCOUNT,
    YOUKU_ACCOUNT
}

package com.youku.usercenter.passport.result;

/**
 * A token of the linked Taobao account.
 */
public class TaobaoTokenResult extends Result {
    public String mToken;
}

package com.youku.usercenter.passport.api.result;

/**
 * The answer of binding a mobile number to the account.
 */
public class BindMobileResult extends AbsResult2 {
}

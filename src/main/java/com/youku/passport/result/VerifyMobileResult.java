package com.youku.passport.result;

import com.youku.usercenter.passport.api.result.AbsResult2;

/**
 * The answer of checking the account's mobile number with a code.
 */
public class VerifyMobileResult extends AbsResult2 {
}

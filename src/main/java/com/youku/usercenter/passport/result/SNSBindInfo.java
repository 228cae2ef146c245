package com.youku.usercenter.passport.result;

/**
 * The answer about one third-party account bound to the signed-in account.
 */
public class SNSBindInfo extends Result {
    public SNSBindInfos.SNSBindItem mBindInfo;
}

package com.youku.usercenter.passport.result;

/**
 * A nickname the passport suggests.
 */
public class GetPhraseResult extends Result {
    public String mPhrase;
}

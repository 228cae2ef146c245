package com.youku.usercenter.passport.data;

/**
 * The last password login on this device: the account name as typed and when.
 */
public class PwdRecord {
    public String userInputName;
    public long loginTime;
}

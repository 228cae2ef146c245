package com.youku.usercenter.passport.data;

/**
 * One item of the account to change: its kind (nickname ...), how (modify ...) and the new value.
 */
public class PassportData {
    public String mData;
    public String mDataType;
    public String mModifyType;

    /**
     * Marks a field that names the business a request serves (login, register ...).
     */
    public @interface BizType {
    }
}

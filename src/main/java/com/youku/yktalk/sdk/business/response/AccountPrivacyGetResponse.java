/*
 * Response bean holding the one queried privacy value as an int. It reads 0 until the setter or
 * the deserializer assigns it.
 */
package com.youku.yktalk.sdk.business.response;

/**
 * 查询账号隐私设置信息response
 *
 */
public class AccountPrivacyGetResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private int msgSenderConstraintLevel;

    public int getMsgSenderConstraintLevel() {
        return msgSenderConstraintLevel;
    }

    public void setMsgSenderConstraintLevel(int msgSenderConstraintLevel) {
        this.msgSenderConstraintLevel = msgSenderConstraintLevel;
    }
}

/*
 * Carries the parameters for updating one setting between the current account and a target
 * account: the current account type, the target's type and id, and a blocked value. Each field is
 * set and read through plain accessors with no checks.
 */
package com.youku.yktalk.sdk.business.request;

public class TargetAccountSettingUpdateRequest extends BaseRequest {

    private int curAccountType;
    private int targetAccountType;
    private String targetAccountId;

    /**
     * Held as an int and passed through unchanged, so the setter accepts any value, including
     * negatives.
     */
    private int blocked;

    public int getCurAccountType() {
        return curAccountType;
    }

    public void setCurAccountType(int curAccountType) {
        this.curAccountType = curAccountType;
    }

    public int getTargetAccountType() {
        return targetAccountType;
    }

    public void setTargetAccountType(int targetAccountType) {
        this.targetAccountType = targetAccountType;
    }

    public String getTargetAccountId() {
        return targetAccountId;
    }

    public void setTargetAccountId(String targetAccountId) {
        this.targetAccountId = targetAccountId;
    }

    public int getBlocked() {
        return blocked;
    }

    public void setBlocked(int blocked) {
        this.blocked = blocked;
    }
}

/*
 * Error codes reported when the HTTP gateway downgrades: 2000 through 2004, each with the same
 * "mtop-recover" business type and an empty message.
 */
package com.youku.mtop.downgrade;

/**
 * http统一网关降级错误码
 *
 */
public enum DowngradeAlarmEnum {

    /**
     * mtop 异常降级
     */
    MTOP_ERROR_CODE("mtop-recover", 2000, ""),

    /**
     * mtop 接口回包错误码降级
     */
    MTOP_DOWNGRADE_ERROR_CODE("mtop-recover", 2001, ""),

    /**
     * httpDns 降级
     */
    HTTP_DOWNGRADE_ERROR_CODE("mtop-recover", 2002, ""),

    /**
     * native 降级
     */
    NATIVE_DOWNGRADE_ERROR_CODE("mtop-recover", 2003, ""),

    /**
     * cdn 降级
     */
    CDN_DOWNGRADE_ERROR_CODE("mtop-recover", 2004, "");

    /**
     * Each constant gets its values here. The fields are public and non-final, so they can be
     * reassigned at runtime.
     */
    DowngradeAlarmEnum(String bizType, int errorCode, String errorMsg) {
        this.bizType = bizType;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String bizType;

    public int errorCode;

    public String errorMsg;

}

/*
 * Return-code strings compared with MtopResponse.getRetCode(). The prefixes are matched with
 * contains, and the biz prefix is stripped.
 */
package com.youku.laifeng.baselib.support.mtop;

public class LFHttpConstants {
    public static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final String ERROR_CODE_PREFIX = "FAIL_BIZ_";
    public static final String SYS_ERROR_CODE_PREFIX = "FAIL_SYS_";
    public static final String SUCCESS_CODE = "SUCCESS";
    public static final String NO_CAPTCHA = "NO_CAPTCHA";
}

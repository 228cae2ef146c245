/*
 * Integer status codes grouped by hex range. The 0x1000 series covers parsing, with 0x1000 itself
 * as the success code. The 0x2000 series gives one failure code for each kind of request
 * exception.
 */
package com.youku.laifeng.sdk.baselib.support.http.utils;

/**
 * 错误码
 *
 */
public class ErrorCode {

    /**
     * 解析错误
     */
    public static final int ERR_PARSER_CLS_TYPE = 0x1001;
    /**
     * Parser failures sit just above the success code, at 0x1001 and 0x1002.
     */
    public static final int ERR_PARSER_CLS_NONE = 0x1002;

    /**
     * 解析成功码
     */
    public static final int OK_PARSER_DEFAULT = 0x1000;

    /**
     * Request failures start at 0x2000 and count upward, one code for each exception category.
     */
    public static final int ERR_CLIENT_PROTOCOL_EXCEPTION = 0x2000;
    public static final int ERR_IO_EXCEPTION = 0x2001;
    public static final int ERR_REMOTE_EXCEPTION = 0x2002;
    public static final int ERR_PARSE_EXCEPTION = 0x2003;
    public static final int ERR_UNSUPPORTED_ENCODING_EXCEPTION = 0x2004;
    public static final int ERR_JSON_EXCEPTION = 0x2005;
    public static final int ERR_IMAGE_EXCEPTION = 0x2006;
    public static final int ERR_SERVER_CUSTOM_EXCEPTION = 0x2007;
}

/*
 * Integer result codes kept as static constants, grouped in the two ranges the class comment
 * describes.
 */
package com.youku.laifeng.libcuteroom.utils;

/**
 * 解析结果码从4096起：4096代表正确，4097、4098代表错误；
 * 网络层异常码从8192起。
 * */
public class ErrorCode {

	public static final int ERR_PARSER_CLS_TYPE = 4097;
	public static final int ERR_PARSER_CLS_NONE = 4098;
	public static final int OK_PARSER_DEFAULT = 4096;
	/**
	 * Network codes run consecutively from 8192 to 8199, one per kind of failure.
	 */
	public static final int ERR_CLIENT_PROTOCOL_EXCEPTION = 8192;
	public static final int ERR_IO_EXCEPTION = 8193;
	public static final int ERR_REMOTE_EXCEPTION = 8194;
	public static final int ERR_PARSE_EXCEPTION = 8195;
	public static final int ERR_UNSUPPORTED_ENCODING_EXCEPTION = 8196;
	public static final int ERR_JSON_EXCEPTION = 8197;
	public static final int ERR_IMAGE_EXCEPTION = 8198;
	public static final int ERR_SERVER_CUSTOM_EXCEPTION = 8199;


}

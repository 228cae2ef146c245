/*
 * Integer result codes: 4096 (0x1000) and up are parser outcomes, 8192 (0x2000) and up are network
 * and exception errors numbered one apart, and a negative value marks an input error.
 */
package com.youku.laifeng.baselib.constant;

public class ErrorCode {
	
	/**
	 * This is the only negative code, which keeps it apart from both positive ranges.
	 */
	public final static int ERR_NO_PHONE_NUMBER  = -23;  // 手机号为空
	
	
	public final static int OK_PARSER_DEFAULT = 4096;//解析成功。

	public final static int ERR_PARSER_CLS_TYPE = 4097;//解析发生错误，解析类型错误
	public final static int ERR_PARSER_CLS_NONE = 4098;//解析发生错误，当前解析类为空。

	public final static int ERR_CLIENT_PROTOCOL_EXCEPTION = 8192;//网络连接发生错误
	public final static int ERR_IO_EXCEPTION = 8193;
	public final static int ERR_REMOTE_EXCEPTION = 8194;
	public final static int ERR_PARSE_EXCEPTION = 8195;
	public final static int ERR_UNSUPPORTED_ENCODING_EXCEPTION = 8196;
	public final static int ERR_JSON_EXCEPTION = 8197;
	public final static int ERR_IMAGE_EXCEPTION = 8198;
	public final static int ERR_SERVER_CUSTOM_EXCEPTION = 8199;
}

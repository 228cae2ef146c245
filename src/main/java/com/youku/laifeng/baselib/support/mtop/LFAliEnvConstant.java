package com.youku.laifeng.baselib.support.mtop;

/**
 * 已知的阿里加固环境
 */
public class LFAliEnvConstant {

	/** 阿里加固服务在线环境 */
	public final static int ALI_ENV_ONLINE = 0;
	/** 阿里加固服务预发环境 */
	public final static int ALI_ENV_PREPARE = 1;
	/** 阿里加固服务日常环境 */
	public final static int ALI_ENV_TEST = 2;
}

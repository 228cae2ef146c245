/*
 * Generic result that adds a public typed content payload to AbsResult2.
 */
package com.youku.passport.result;

import com.youku.usercenter.passport.api.result.AbsResult2;

/**
 * 返回结果
 */
public class CommonResult<T> extends AbsResult2 {

	public T content;
}

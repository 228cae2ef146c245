package com.youku.laifeng.baseutil.utils;

/**
 * LogUtil under the name some callers use.
 */
public class LogUtils extends LogUtil {
}

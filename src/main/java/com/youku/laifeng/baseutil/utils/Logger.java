package com.youku.laifeng.baseutil.utils;

/**
 * LogUtil under the name some callers use.
 */
public class Logger extends LogUtil {
}

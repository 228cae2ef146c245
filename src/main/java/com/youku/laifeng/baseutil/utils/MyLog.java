package com.youku.laifeng.baseutil.utils;

/**
 * LogUtil under the name some callers use.
 */
public class MyLog extends LogUtil {
}

package com.youku.laifeng.baseutil.utils;

/**
 * NumberUtil under the name some callers use.
 */
public class ConvertUtils extends NumberUtil {
}

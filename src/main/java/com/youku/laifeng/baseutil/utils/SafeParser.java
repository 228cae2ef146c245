package com.youku.laifeng.baseutil.utils;

/**
 * ValueUtils under the name some callers use.
 */
public class SafeParser extends ValueUtils {
}

package com.youku.laifeng.baselib.utils;

import com.youku.laifeng.baseutil.utils.NumberUtil;

/**
 * NumberUtil under the name some callers use (parse2Long / parse2Int give 0 for text that is not a number).
 */
public class ParseUtils2 extends NumberUtil {
}

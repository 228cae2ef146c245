package com.youku.laifeng.baselib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal text with a fixed number of places, e.g. format(1.2345, 2) gives "1.23".
 */
public class DecimalUtils {

    public static String format(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}

package com.youku.laifeng.baseutil.utils;

/**
 * ImageUtils under the name some callers use.
 */
public class BitmapUtils extends ImageUtils {
}

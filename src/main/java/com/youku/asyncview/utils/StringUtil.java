/*
 * Treats both null and zero-length character sequences as empty.
 */
package com.youku.asyncview.utils;

public class StringUtil {

  public static boolean isEmpty(CharSequence str) {
    return str == null
        || str.length() == 0;
  }
}

package com.youku.laifeng.baseutil.utils;

public class ValueUtils {
	/**
	 * Returns defaultvalue for null, empty or non-numeric input. For example, "12" gives 12 and
	 * "abc" gives defaultvalue.
	 */
	public static Integer safeValueOf(String valuestr,Integer defaultvalue) {
		Integer val=defaultvalue;
		try {
			if (valuestr!=null && !"".equals(valuestr)) {//进行非null，""过滤
				val=Integer.valueOf(valuestr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}
	public static Boolean safeValueOf(String valuestr,Boolean defaultvalue) {
		Boolean val=defaultvalue;
		try {

			// Null or anything other than "true" (in any case) yields false here, not
			// defaultvalue.
			val=Boolean.valueOf(valuestr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * True for a non-empty string of decimal digits only, e.g. "1234"; false for "12a" or "".
	 */
	public static boolean isNumeric(String value) {
		return StringUtils.isNumeric(value);
	}

	/**
	 * The decimal value, or 0 for null, empty or non-numeric input.
	 */
	public static int toInt(String value) {
		return safeValueOf(value, Integer.valueOf(0)).intValue();
	}

	/**
	 * True when the value is a number above 0, as ids are.
	 */
	public static boolean isValidId(String value) {
		if (!isNumeric(value)) {
			return false;
		}
		try {
			return Long.parseLong(value) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The value rounded half up to the given number of decimal places, e.g. (6.0, 0) gives "6"
	 * and (1.234, 2) gives "1.23".
	 */
	public static String formatDecimal(double value, int digits) {
		return new java.math.BigDecimal(String.valueOf(value)).setScale(digits, java.math.RoundingMode.HALF_UP).toPlainString();
	}
}

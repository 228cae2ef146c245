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
}

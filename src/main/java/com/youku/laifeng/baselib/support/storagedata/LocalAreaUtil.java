/*
 * Stores and reads a chosen city (code and name) and the last longitude and latitude as strings
 * through SPUtils under fixed keys. Each read logs the value and falls back to a default when
 * nothing was saved: the all-country code and name, or the out-of-range marker 200 for
 * coordinates.
 */
package com.youku.laifeng.baselib.support.storagedata;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.utils.MyLog;

public class LocalAreaUtil {

	private static final String TAG = "LocalAreaUtil";

	public static final String KEY_CITY_CODE = "city_code";
	public static final String KEY_CITY_NAME = "city_name";
	public static final String KEY_LBS_LONGITUDE = "lbs_longitude";
	public static final String KEY_LBS_LATITUDE = "lbs_latitude";

	/**
	 * Returned by readCityCode when no city has been saved; it pairs with the default name in
	 * readCityName.
	 */
	public static final String CITY_CODE_ALL = "1";
	/**
	 * 200 lies outside both the latitude range (-90 to 90) and the longitude range (-180 to 180),
	 * so it cannot be taken for a real coordinate.
	 */
	public static final int ERROR_LOCATION = 200;  //定位不成功的值


	/**
	 * 获取缓存中的cityCode
	 * @return
	 */
	public static String readCityCode() {
		String cityCode = SPUtils.getString(LFBaseWidget.getApplicationContext(), KEY_CITY_CODE, CITY_CODE_ALL);
		MyLog.i(TAG, "LocalArea read cityCode= " + cityCode);
		return cityCode;
	}


	/**
	 * 获取缓存中的城市名称
	 * @return
	 */
	public static String readCityName() {
		String cityName = SPUtils.getString(LFBaseWidget.getApplicationContext(), KEY_CITY_NAME, "全国");
		MyLog.i(TAG, "LocalArea read cityName= " + cityName);
		return cityName;
	}

	/**
	 * 获取缓存中的经度
	 * @return
	 */
	public static String readLongitude() {
		// The default is the string "200", so callers must compare strings or parse before
		// checking it against ERROR_LOCATION.
		String longitude = SPUtils.getString(LFBaseWidget.getApplicationContext(), KEY_LBS_LONGITUDE, String.valueOf(ERROR_LOCATION));
		MyLog.i(TAG, "LocalArea read longitude= " + longitude);
		return longitude;
	}

	/**
	 * 获取缓存中的纬度
	 * @return
	 */
	public static String readLatitude() {
		String latitude = SPUtils.getString(LFBaseWidget.getApplicationContext(), KEY_LBS_LATITUDE, String.valueOf(ERROR_LOCATION));
		MyLog.i(TAG, "LocalArea read latitude= " + latitude);
		return latitude;
	}

	/**
	 * Both values are stored as given, with no range or null check, in two separate saves.
	 */
	public static void saveLBS(String longitude, String latitude) {
		MyLog.i(TAG, "LocalArea save longitude= " + longitude);
		MyLog.i(TAG, "LocalArea save latitude= " + latitude);
		SPUtils.saveString(LFBaseWidget.getApplicationContext(), KEY_LBS_LONGITUDE, longitude);
		SPUtils.saveString(LFBaseWidget.getApplicationContext(), KEY_LBS_LATITUDE, latitude);

	}

	/**
	 * Code and name are written separately, so keep them paired to stay consistent with each
	 * other.
	 */
	public static void saveKeyCityData(String cityCode, String cityName) {

		MyLog.i(TAG, "LocalArea save cityCode= " + cityCode);
		MyLog.i(TAG, "LocalArea save cityName= " + cityName);
		SPUtils.saveString(LFBaseWidget.getApplicationContext(), KEY_CITY_CODE, cityCode);
		SPUtils.saveString(LFBaseWidget.getApplicationContext(), KEY_CITY_NAME, cityName);

	}
}

/*
 * Static helpers that read device identity, network state, installed security apps and values in
 * the default SharedPreferences. getAndroidId caches the Android ID under the key "android_id"
 * through getPreference and savePreference. getInstalledSafeApps matches package names against two
 * parallel arrays whose entries share an index.
 */
package com.youku.laifeng.baselib.utils.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;

public class Device {
	private static final String TAG = "Device";

	/**
	 * 获取移动设备ID
	 *
	 * @param cxt
	 * @return 设备ID
	 */
	public static String getDeviceID(Context cxt) {
		TelephonyManager tm = (TelephonyManager) cxt
				.getSystemService(Context.TELEPHONY_SERVICE);
		String device_id = "";
		// Returns whatever TelephonyManager gives; the empty initial value is always overwritten,
		// so null can be returned.
		device_id = tm.getDeviceId();

		return device_id;
	} // End getDeviceID

	/**
	 * 获取设备Android ID。
	 *
	 * @param context
	 * @return
	 */
	public static String getAndroidId(Context context) {
		String android_id = getPreference(context, "android_id");

		// getPreference returns "" for a missing key, so the length test is what catches the
		// uncached case.
		if (android_id == null || android_id.length() <= 0) {
			android_id = Settings.Secure
					.getString(context.getContentResolver(), "android_id");
			if (android_id != null && android_id.length() > 0) {
				// Only a non-empty ID is cached, so an empty system value is queried again on
				// every call.
				savePreference(context, "android_id", android_id);
			} else {
				android_id = "";
			}
		}
		return android_id;
	}

	/**
	 * 检查设备当前网络
	 *
	 * @param ctx
	 * @return true 有网络，false 无网络
	 */
	public static boolean hasNetWork(Context ctx) {
		boolean bflag = false;
		// A null context gives false without touching any service, and so does the absence of an
		// active network.
		if (ctx != null) {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null) {
				bflag = networkInfo.isAvailable();
			}
		}
		return bflag;
	}

	/**
	 * 判断是否有网络连接
	 *
	 * @param ctx
	 * @return true 有网络，false 无网络
	 */
	public static boolean isNetConnected(Context ctx) {
		ConnectivityManager connectivity = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {

			NetworkInfo[] info = connectivity.getAllNetworkInfo();

			if (info != null) {
				// True as soon as any network, active or not, reports connected; a null array or
				// no connected entry gives false.
				for (NetworkInfo nif : info) {
					if (nif.isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 获取移动设备型号
	 *
	 * @return 移动设备型号
	 */
	public static String getMobileModel() {
		return Build.MODEL;
	}

	/**
	 * 获取手机厂商
	 *
	 * @return
	 */
	public static String getMobileBrand() {
		return Build.BRAND;
	}

	/**
	 * 获取设备SDK版本
	 *
	 * @return 设备SDK版本
	 */
	public static String getDeviceSDKVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取当前已安装的安全软件
	 *
	 * @param ctx
	 * @return
	 */
	public static String getInstalledSafeApps(Context ctx) {
		StringBuilder sb = new StringBuilder();
		PackageManager pm = ctx.getPackageManager();
		// 获取系统中安装的所有软件信息
		List<PackageInfo> pi = pm.getInstalledPackages(0);
		// Each installed package is tested against every key, so the cost is packages × keys.
		for (int i = 0; i < pi.size(); i++) {
			for (int j = 0; j < SAFE_APPS_KEYS.length; j++) {
				String pkg_name = pi.get(i).packageName;
				// Matching is by substring, and a label already in the builder is skipped. Both
				// ijinshan keys map to "jinshan", so it appears once; packages matching qihoo360
				// and both ijinshan keys give "360,jinshan".
				if (pkg_name.contains(SAFE_APPS_KEYS[j]) && !sb.toString().contains(SAFE_APPS_VALUES[j])) {
					sb.append(SAFE_APPS_VALUES[j])
							.append(",");
				}
			}
		}
		String safeApps = sb.toString();
		// Drops the trailing comma; with no match the result stays "".
		if (safeApps.length() > 0) {
			safeApps = safeApps.substring(0, safeApps.length()-1);
		}
		return safeApps;
	}

	/**
	 * Index i here pairs with index i in SAFE_APPS_VALUES, so both arrays must keep the same
	 * length and order.
	 */
	private static String[] SAFE_APPS_KEYS = new String[]{"com.tencent.qqpimsecure"
			, "com.qihoo360.mobilesafe"
			, "com.ijinshan.duba"
			, "com.ijinshan.mguard"
	};
	private static String[] SAFE_APPS_VALUES = new String[]{"tencent", "360", "jinshan", "jinshan"};

	/**
	 * 从SharedPreferences中取值
	 *
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getPreference(Context context, String key) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Missing keys read as "", never null.
		return settings.getString(key, "");
	}

	/**
	 * 存值到SharedPreferences中
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void savePreference(Context context, String key, String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// commit writes synchronously, and its boolean result is ignored.
		settings.edit().putString(key, value).commit();
		return;
	}
}

/*
 * Static helpers for the analytics code: permission checks, carrier name and network type lookups,
 * URL-encoding, a debuggable check, and a broadcast receiver that refreshes DeviceInfo's network
 * and operator fields when a connection is up. getOperator and getNetworkType both check
 * phone-state access through checkPermissionM before reading telephony data. Most helpers catch
 * both Exception and Error, log them, and return an empty string or false instead of throwing.
 * getContext and isDebuggable read the static mContext; while it is null they return null and
 * false.
 */
package com.youku.analytics.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.youku.analytics.data.DeviceInfo;

public class Tools {
	private static Context mContext = null;

	public static Context getContext() {
		if (null != mContext) {
			return mContext;
		} else {
			AnalyticsLog.e("getContext返回结果为空");
		}
		return null;
	}
	
	/**
	 * Asks whether the caller or this process holds the permission; any throw, including an Error,
	 * counts as not granted.
	 */
	public static boolean checkPermission(Context context, String permission) {
		try {
			if (PackageManager.PERMISSION_GRANTED != context
					.checkCallingOrSelfPermission(permission)) {
				AnalyticsLog.e("no permission");
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			AnalyticsLog.e("checkPermission exception");
		} catch (Error e) {
			AnalyticsLog.e("checkPermission error");
		}
		return false;
	}
	
	/**
	 * android动态 权限检测 23以后
	 */
	public static boolean checkPermissionM(Context context,String permission) {
	    // A null context or an empty permission name is reported as not granted rather than passed
	    // on.
	    if (null == context|| TextUtils.isEmpty(permission)) {
	        AnalyticsLog.e("checkPermissionM context is null or permission is "+permission);
	        return false;
	    }
		// API 23 and later use the runtime-permission check; older levels fall back to
		// checkCallingOrSelfPermission.
		if (Build.VERSION.SDK_INT >= 23) {
			return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
		} else {
			return checkPermission(context, permission);
		}
	}

	/**
	 * 获得网络运营商
	 */
	public static String getOperator(Context context) {
		try {
			StringBuilder sb = new StringBuilder();
			//android M permission
			if (!checkPermissionM(context,"android.permission.READ_PHONE_STATE")) {
				return "";
			}
            TelephonyManager manager = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE));
			// Prefers the SIM operator name. If it is empty, the network operator name is used,
			// and if that is empty too the method returns an empty string.
			String name = manager.getSimOperatorName();
			if (!TextUtils.isEmpty(name)) {
				// SIM卡信息有效
				sb.append(name);
			} else {
				// SIM卡信息无效，则获取网络服务商
				name = manager.getNetworkOperatorName();
				if (TextUtils.isEmpty(name)) {
					// 无网络服务商信息
					return "";
				} else {
					sb.append(name);
				}
			}
			// The separator is added once a name is found, so name "Net" with code "12345" gives
			// "Net_12345", and an empty code leaves "Net_".
			sb.append("_");
			String operator = manager.getSimOperator();
			if (!TextUtils.isEmpty(operator)) {
				sb.append(operator);
			}
			if (sb.length() > 1) {
				// URL-encoded so that spaces and non-ASCII characters survive; a space becomes
				// '+'.
				return URLEncoder(sb.toString());// 编码
			}
		} catch (Exception e) {
			AnalyticsLog.e("getOperator exception");
		} catch (Error e) {
			AnalyticsLog.e("getOperator error");
		}
		return "";
	}

	
	/**
	 * 获得网络type
	 */
	public static String getNetworkType(Context context) {
		try {
		    ConnectivityManager netInfoConnMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = netInfoConnMgr.getActiveNetworkInfo();
			// With no active network the result is an empty string, not OTHER.
			if (activeNetInfo == null) {
				return "";
			}
			int type = activeNetInfo.getType();
			// Wi-Fi returns the literal WIFI, mobile returns the telephony network-type int as a
			// decimal string, and any other connection type returns OTHER.
			if (type == ConnectivityManager.TYPE_WIFI) {
				return "WIFI";
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
									
				//android M permission
				if (!checkPermissionM(context,"android.permission.READ_PHONE_STATE")) {
					// Without phone-state access the mobile case yields an empty string rather
					// than OTHER.
					return "";
				}
				//获取当前SIM卡的网络类型
				int netType = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
				return String.valueOf(netType);
			}
			return "OTHER";
		} catch (Exception e) {
			AnalyticsLog.e("getNetworkType exception");
		} catch (Error e) {
			AnalyticsLog.e("getNetworkType error");
		}
		return "";
	}

	
	/**
	 * 编码服务商名称
	 */
	public static String URLEncoder(String operator) {
		// Null or empty input returns an empty string without calling the encoder.
		if (operator == null || operator.length() == 0) {
			return "";
		}
		try {
			// With UTF-8, each byte of a multibyte character becomes its own %XX sequence.
			return java.net.URLEncoder.encode(operator, "UTF-8");
		} catch (Exception e) {
			AnalyticsLog.e("URLEncoder exception");
		} catch (Error e) {
			AnalyticsLog.e("URLEncoder error");
		}
		return "";
	}

	
	/**
	 * 判断当前应用是否是debug状态
	 */
	public static boolean isDebuggable() {
		if (mContext == null) {
			return false;
		}
        ApplicationInfo info = mContext.getApplicationInfo();
        // Tests the debuggable bit in the application's flags.
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	
	
	/*
	 * 网络状态监听
	 */
	public static class ConnectionChangeReceiver extends BroadcastReceiver {
		private boolean registered = false;

		/**
		 * Public, so the system can create a receiver declared in the manifest.
		 */
		public ConnectionChangeReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Uses checkPermission, not checkPermissionM, so without network-state access the
				// broadcast is ignored.
				if (!checkPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
					return;
				}
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (null == connectivityManager) {
					AnalyticsLog.e("connectivityManager对象为空");
					return;
				}
				NetworkInfo mobNetInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				// Either NetworkInfo can be null, so each one is checked before use.
				if (null != mobNetInfo) {
					AnalyticsLog.d("运营商网络mobNetInfo.isConnected():"
							+ mobNetInfo.isConnected());
				}
				if (null != wifiNetInfo) {
					AnalyticsLog.d("wifi网络wifiNetInfo.isConnected():"
							+ wifiNetInfo.isConnected());
				}

				// "No connection" is logged only when both infos exist and both are disconnected.
				// If either is connected, the DeviceInfo fields are refreshed. One null info with
				// the other disconnected does nothing.
				if (null != mobNetInfo && !mobNetInfo.isConnected()
						&& null != wifiNetInfo && !wifiNetInfo.isConnected()) {
					AnalyticsLog.d("网络无连接");
				} else if ((null != mobNetInfo && mobNetInfo.isConnected())
						|| (null != wifiNetInfo && wifiNetInfo.isConnected())) {
					// 网络可用时更新网络类型和运营商信息
					AnalyticsLog.d("网络可用时，获取地理位置信息");
					// These are static fields on DeviceInfo, so other readers see the new values
					// after this broadcast.
					DeviceInfo.network = getNetworkType(context);
					DeviceInfo.operator = getOperator(context);
					AnalyticsLog.d("Device's network:" + DeviceInfo.network);
					AnalyticsLog.d("Device's operator:" + DeviceInfo.operator);
				}
			} catch (Exception e) {
				AnalyticsLog.e("ConnectionChangeReceiver.onReceive exception");
			} catch (Error e) {
				AnalyticsLog.e("ConnectionChangeReceiver.onReceive error");
			}
		}
	}

}

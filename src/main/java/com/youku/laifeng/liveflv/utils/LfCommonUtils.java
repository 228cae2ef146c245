/*
 * Static helpers that report whether the active network is available and turn second counts and
 * kilobyte amounts into display strings. Each method works on its own, with no shared state.
 */
package com.youku.laifeng.liveflv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LfCommonUtils {
	  /**
	 * 判断网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {  
		// A null context skips the system-service lookup and falls through to false.
		if (context != null) {  
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
					.getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
			// getActiveNetworkInfo returns null when no network is active, which also yields
			// false.
			if (mNetworkInfo != null) {  
				return mNetworkInfo.isAvailable();  
			}  
		}  
		return false;  
	}

	/**
	 * 时间滴答格式化播放时间
	 * 
	 * @param second
	 * @return 00:00:00
	 */
	public static String formatTimePiece(int second) {
		// Integer division splits the seconds, e.g. 3725 gives h=1, m=2, s=5 and the string
		// "01:02:05".
		int h = second / 3600;
		int m = second % 3600 / 60;
		int s = second % 60;

		String res;

		// From 100 hours on, the hour field is printed unpadded so it can grow, e.g. 360000
		// seconds gives "100:00:00".
		if (h < 100) {
			res = String.format("%02d:%02d:%02d", h, m, s);
		} else {
			res = String.format("%d:%02d:%02d", h, m, s);
		}

		return res;
	}
	
	/**
	 * 格式化上传流量
	 * 
	 * @return
	 */
	public static String formatUpflow(int datakb) {
		String res;

		// Units step by 1024, e.g. 2048 gives "2.00 MB". The decimal separator follows the default
		// locale used by String.format.
		if (datakb < 1024) {
			res = String.format("%1$d KB", datakb);
		} else if (datakb < 1024 * 1024) {
			res = String.format("%.2f MB", (datakb / 1024f));
		} else {
			res = String.format("%.2f GB", (datakb / 1024f) / 1024f);
		}
		return res;
	}
	
	/**
	 * 格式化上传速率 KB/S
	 * 
	 * @param datakb
	 * @return
	 */
	public static String formatUpflowKBPS(int datakb) {
		String res;

		if (datakb < 1024) {
			res = String.format("%1$d KBPS", datakb);
		} else if (datakb < 1024 * 1024) {
			res = String.format("%.2f MBPS", (datakb / 1024f));
		} else {
			res = String.format("%.2f GBPS", (datakb / 1024f) / 1024f);
		}
		return res;
	}
	
	/**
	 * 格式化上传速率 Kbps
	 * 
	 * @return
	 */
	public static String formatUpflowKbps(int datakb) {
		String res;
		// Kilobytes become kilobits before a unit is picked, e.g. 200 becomes 1600, which prints
		// as "1.56 Mbps".
		datakb *= 8;
		if (datakb < 1024) {
			res = String.format("%1$d Kbps", datakb);
		} else if (datakb < 1024 * 1024) {
			res = String.format("%.2f Mbps", (datakb / 1024f));
		} else {
			res = String.format("%.2f Gbps", (datakb / 1024f) / 1024f);
		}
		return res;
	}
}

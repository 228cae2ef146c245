/*
 * Reports entering and leaving the guard-list web page to the tracking manager: on resume and on
 * pause it checks whether the page URL contains the fixed path, so url must not be null.
 */
package com.youku.laifeng.module.webview;

import android.app.Activity;

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;

public class WebUTHelper {
	public static final String URL_GUARD_LIST = "m.garbeto.com/guard/list";

	public static void onResume(Activity activity, String url) {
		if (url.contains(URL_GUARD_LIST)) {
			UTManager.GuardTrack.reportActivityEnter(activity);
		}
	}

	public static void onPause(Activity activity, String url) {
		if (url.contains(URL_GUARD_LIST)) {
			UTManager.GuardTrack.reportActivityExit(activity);
		}
	}
}

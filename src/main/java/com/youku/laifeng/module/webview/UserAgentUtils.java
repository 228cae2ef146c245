package com.youku.laifeng.module.webview;

import android.webkit.WebSettings;

import com.youku.laifeng.baselib.utils.LFBaseWidget;

/**
 * The result starts with a space, then the WebView's own agent string, with e.g.
 * "garbeto_adr_1.0_10" appended directly after it.
 */
public class UserAgentUtils {
	public static String getUserAgent(WebSettings settings) {
		String userAgent = settings.getUserAgentString();
		userAgent = " " + userAgent;
		userAgent += (LFBaseWidget.isGarbetoVideo() ? "lfvideo_adr" : "garbeto_adr");
		userAgent += "_";
		userAgent += LFBaseWidget.mVersionName;
		userAgent += "_";
		userAgent += LFBaseWidget.mVersionCode;
		return userAgent;
	}
}

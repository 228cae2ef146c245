package com.youku.laifeng.usercontent.utils;

import android.app.Activity;
import android.content.Context;

import com.youku.laifeng.baselib.event.AppEvents;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class ActivityOpenUtils {

    /**
     * Shorthand for the three-argument form with isRedirectUrl set to false.
     */
    public static void launchWebViewActivity(Activity context, String url) {
        launchWebViewActivity(context, url, false);
    }

    /**
     * 通过lf://webview协议打开网页
     *
     * @param context          context
     * @param url              要打开的网页地址
     * @param isRedirectUrl 一登录用户的时候 是否需要跳转携带uid和sid的url
     */
    public static void launchWebViewActivity(Activity context, String url, boolean isRedirectUrl) {
        // All values go in as strings, so the flags arrive as the text "true" or "false", and
        // needKnowResult is always "false" from this method.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", url);
        hashMap.put("isRedirectUrl", String.valueOf(isRedirectUrl));
        hashMap.put("needKnowResult", String.valueOf(false));
        AppEvents.AppInnerProtocolEvent appInnerProtocolEvent = new AppEvents.AppInnerProtocolEvent(context,
                "lf://webview", hashMap);
        EventBus.getDefault().post(appInnerProtocolEvent);

    }

    /**
     * Takes any Context rather than an Activity and sends only the address with no parameter map,
     * as do the debug and login launchers below.
     */
    public static void launchDebugTestPushActivity(Context context) {
        AppEvents.AppInnerProtocolEvent appInnerProtocolEvent = new AppEvents.AppInnerProtocolEvent(context,
                "lf://testPush");
        EventBus.getDefault().post(appInnerProtocolEvent);
    }

    public static void launchDebugRestApiSelectActivity(Context context) {
        AppEvents.AppInnerProtocolEvent appInnerProtocolEvent = new AppEvents.AppInnerProtocolEvent(context,
                "lf://testApiSelect");
        EventBus.getDefault().post(appInnerProtocolEvent);
    }

    public static void laucheDebugIMUpSendMessageActivity(Context context) {
        AppEvents.AppInnerProtocolEvent appInnerProtocolEvent = new AppEvents.AppInnerProtocolEvent(context,
                "lf://exchangeIMUpMessage");
        EventBus.getDefault().post(appInnerProtocolEvent);
    }

    public static void launchLoginActivity(Context context) {
        AppEvents.AppInnerProtocolEvent appInnerProtocolEvent = new AppEvents.AppInnerProtocolEvent(context, "lf://login");
        EventBus.getDefault().post(appInnerProtocolEvent);
    }

}

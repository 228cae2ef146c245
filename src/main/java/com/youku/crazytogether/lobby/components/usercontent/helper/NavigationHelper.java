package com.youku.crazytogether.lobby.components.usercontent.helper;

import android.app.Activity;
import android.content.Intent;

import com.youku.crazytogether.lobby.components.debug.DebugInfoDialog;
import com.youku.crazytogether.lobby.components.usercontent.activity.GarbetoFeedbackActivity;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Opens the pages that the mine tab, the settings screens and outside links lead to: H5 pages in
 * the windvane container or the web view, and the feedback and debug screens.
 */
public class NavigationHelper {

    /** The red-packet withdraw page, which also shows the user's income. */
    private static final String WITHDRAW_URL = "https://zone.example/act/tixian";

    /** Opens the url in the windvane container. */
    public static void openUrl(Activity activity, String url) {
        GarbetoInvoker.nav().from(activity).toUri("garbeto://windvane?url=" + url);
    }

    /** Opens the url in the windvane container, with params (starting with '&') appended. */
    public static void openUrlWithParams(Activity activity, String url, String params) {
        GarbetoInvoker.nav().from(activity).toUri("garbeto://windvane?url=" + url + params);
    }

    /** Opens the url in the app's web view. */
    public static void openWebView(Activity activity, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(activity, "lf://webview", params));
    }

    public static void openFeedback(Activity activity) {
        activity.startActivity(new Intent(activity, GarbetoFeedbackActivity.class));
    }

    public static void showDebugView(Activity activity) {
        new DebugInfoDialog(activity).show();
    }

    public static void openWithdraw(Activity activity) {
        openUrlWithParams(activity, WITHDRAW_URL, "&naviBarHidden=1");
    }

    public static void openMyIncome(Activity activity) {
        openWithdraw(activity);
    }

    public static void openWallet(Activity activity) {
        openWebView(activity, RestAPI.getInstance().LF_GET_WALLET_HOME_PAGE);
    }

    public static void openLevel(Activity activity) {
        openWebView(activity, RestAPI.getInstance().LF_POD_CAST_LEVEL_WEB_PAGE);
    }
}

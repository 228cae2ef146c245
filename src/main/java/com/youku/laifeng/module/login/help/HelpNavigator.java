package com.youku.laifeng.module.login.help;

import android.content.Context;

import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Opens the help center page (in the app's web view) from the login screens.
 */
public class HelpNavigator {

    public static void openHelp(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("url", RestAPI.getInstance().HELP_PAGE_URL);
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(context, "lf://webview", params));
    }
}

/*
 * Handles Weex navigation and notification-settings requests. jumpTo maps a type string to one of
 * four targets. Two of them start an Intent with a custom-scheme Uri, and the other two post an
 * AppEvents.AppInnerProtocolEvent on EventBus for a subscriber to open a protocol link. Any other
 * type does nothing. checkDailySubscribed reports whether notifications are enabled both as a
 * global event and as its return value. subscribeDaily opens a system settings screen chosen by
 * API level. The static helpers toApplicationInfo and toSystemConfig are the fallback chain: the
 * app details page first, then the general settings screen.
 */
package com.youku.laifeng.lib.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.lib.diff.service.common.IUser;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MakingFriends extends WXModule {
    private static transient IpChange $ipChange;

    private static final String PUBLISH_MESSAGE = "publishMessage";
    private static final String PERSON_PAGE = "personHomePage";
    private static final String FRIENDS_CHANNEL = "friendsChannel";
    private static final String REAL_PERSON = "lf://faceVerify";

    @JSMethod(uiThread = true)
    public void jumpTo(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31209")) {
            ipChange.ipc$dispatch("31209", new Object[]{this, type});
            return;
        }
        if (PERSON_PAGE.equals(type)) {
            // The id comes from the IUser service, and an empty id means no navigation happens.
            String ytId = ServiceLocator.getService(IUser.class).getYtid();
            if (!TextUtils.isEmpty(ytId)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("garbeto://personalsetting"));
                intent.putExtra("intent.user_id_personalpage", ytId);
                mWXSDKInstance.getContext().startActivity(intent);
            }
        } else if (FRIENDS_CHANNEL.equals(type)) {
            // The home link gets type "2", the shared EXTERNAL constant and needDelayShowSplash
            // "false", all as strings.
            Map<String, String> params = new HashMap<>();
            params.put("type","2");
            params.put("external", LinkConstants.EXTERNAL);
            params.put("needDelayShowSplash", String.valueOf(false));
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mWXSDKInstance.getContext(), "lf://homev3", params));
        }else if(PUBLISH_MESSAGE.equals(type)){
            Map<String, String> params = new HashMap<>();
            params.put("go","my_dynamic");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mWXSDKInstance.getContext(), "lf://ugc_publish_entry", params));
        } else if (REAL_PERSON.equals(type)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("garbeto://realperson"));
            intent.putExtra("intent.fragment_tag", "certification_fragment");
            // The realperson screen receives the id from the UserInfo singleton, not the IUser id
            // used for the personal page.
            intent.putExtra("intent.user_id_realperson", UserInfo.getInstance().getUserInfo().getId());
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    @JSMethod(uiThread = true)
    public boolean checkDailySubscribed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31213")) {
            return ((Boolean) ipChange.ipc$dispatch("31213", new Object[]{this})).booleanValue();
        }
        // The event payload carries isSucc true and value set to the current notifications-enabled
        // flag.
        Map<String, Object> result = new HashMap();
        result.put("isSucc", true);
        result.put("value", NotificationManagerCompat.from(mWXSDKInstance.getContext()).areNotificationsEnabled());
        // The global event "subscribeDailyCallback" fires before the method returns, so the page
        // can read the state from either the event or the return value.
        subscribeDailyCallback(result);
        return NotificationManagerCompat.from(mWXSDKInstance.getContext()).areNotificationsEnabled();
    }

    @JSMethod(uiThread = true)
    public void subscribeDaily(boolean value, String channelId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31216")) {
            ipChange.ipc$dispatch("31216", new Object[]{this, Boolean.valueOf(value), channelId});
            return;
        }
        // On API 26 and up, opens the notification settings for channelId in this package. On 23
        // to 25 it opens the app details page, falling back to general settings if that throws. On
        // 22 and below it opens general settings. Both older paths act only when the context is an
        // Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mWXSDKInstance.getContext().getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            mWXSDKInstance.getContext().startActivity(intent);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                if (mWXSDKInstance.getContext() instanceof Activity)
                    toApplicationInfo((Activity) mWXSDKInstance.getContext());
            } catch (Exception e) {
                e.printStackTrace();
                if (mWXSDKInstance.getContext() instanceof Activity)
                    toSystemConfig((Activity) mWXSDKInstance.getContext());
            }
        } else {
            if (mWXSDKInstance.getContext() instanceof Activity)
                toSystemConfig((Activity) mWXSDKInstance.getContext());
        }
    }

    /**
     * The dispatch branch is an else-if, so no return is needed. Up to API 22 this opens general
     * settings. From API 23 it tries the app details page first and falls back to general settings
     * on an exception.
     */
    public static void toPermissionSetting(Activity act) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31220")) {
            ipChange.ipc$dispatch("31220", new Object[]{act});
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            toSystemConfig(act);
        } else {
            try {
                toApplicationInfo(act);
            } catch (Exception e) {
                e.printStackTrace();
                toSystemConfig(act);
            }
        }
    }

    public static void toApplicationInfo(Activity act) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31223")) {
            ipChange.ipc$dispatch("31223", new Object[]{act});
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK lets this start even from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a "package:" Uri from the Activity's package name, which targets that app's
        // details page.
        intent.setData(Uri.fromParts("package", act.getPackageName(), null));
        act.startActivity(intent);
    }

    public static void toSystemConfig(Activity act) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31226")) {
            ipChange.ipc$dispatch("31226", new Object[]{act});
            return;
        }
        // Exceptions are swallowed here, so as the last fallback this never throws to its callers.
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void subscribeDailyCallback(Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31229")) {
            ipChange.ipc$dispatch("31229", new Object[]{this, data});
            return;
        }
        // A missing instance skips the event silently.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.fireGlobalEventCallback("subscribeDailyCallback", data);
        }
    }
}

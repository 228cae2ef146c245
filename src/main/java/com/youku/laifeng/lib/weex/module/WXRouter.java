package com.youku.laifeng.lib.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.weex.activity.WeexActivity;
import com.youku.laifeng.lib.weex.helper.WeexShareHelper;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WXRouter extends WXModule {
    private static transient IpChange $ipChange;

    private static final String TAG = "WXRouter";

    WeakHandler handler = new WeakHandler();

    @JSMethod(uiThread = true)
    public void openWeex(final String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31337")) {
            ipChange.ipc$dispatch("31337", new Object[]{this, url});
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31378")) {
                    ipChange.ipc$dispatch("31378", new Object[]{this});
                    return;
                }
                Context context = mWXSDKInstance.getContext();

                StringBuilder uri = new StringBuilder();
                // The target is percent-encoded as a single value, so its own query string stays
                // inside weexURL and does not mix with the flags appended below.
                uri.append("garbeto://weex?weexURL=" + Uri.encode(url));

                if (!TextUtils.isEmpty(url)) {
                    Uri parseUri = Uri.parse(url);

                    Set<String> set = parseUri.getQueryParameterNames();
                    // isTransparentBackground defaults to true when the target does not name it.
                    // When it does, getBooleanQueryParameter yields false only for "false" or "0",
                    // so "?isTransparentBackground=no" still appends true.
                    if (set.contains("isTransparentBackground")) {
                        boolean isTransparentBg = parseUri.getBooleanQueryParameter("isTransparentBackground", true);
                        uri.append("&isTransparentBackground=" + isTransparentBg);
                    } else {
                        uri.append("&isTransparentBackground=" + true);
                    }

                    // isHideTitle and transitionType are copied only when present; a target ending
                    // in ?isHideTitle=1 gives …&isTransparentBackground=true&isHideTitle=true.
                    if (set.contains("isHideTitle")) {
                        boolean isHideTitle = parseUri.getBooleanQueryParameter("isHideTitle", false);
                        uri.append("&isHideTitle=" + isHideTitle);
                    }

                    if (set.contains("transitionType")) {
                        String transitionType = parseUri.getQueryParameter("transitionType");
                        // The value is appended as getQueryParameter decoded it, without being
                        // encoded again.
                        uri.append("&transitionType=" + transitionType);
                    }
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
                // Starting only when queryIntentActivities finds a match avoids the
                // ActivityNotFoundException that startActivity throws for an unhandled link; with
                // no match the call does nothing.
                if (resolveInfoList.size() != 0) {
                    context.startActivity(intent);
                }
            }
        });
    }

    @JSMethod(uiThread = true)
    public void openUrl(final String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31341")) {
            ipChange.ipc$dispatch("31341", new Object[]{this, url});
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31439")) {
                    ipChange.ipc$dispatch("31439", new Object[]{this});
                    return;
                }
                String openStyle = "lf://webview";
                Map<String, String> params = new HashMap<String, String>();
                String baseUrl = "";
                String query = "";
                if (url.contains("?")) {
                    String[] arr = url.split("[?]", -1);
                    baseUrl = arr[0];
                    query = arr[1];
                }
                // pages with a weex mapping open in weex, all others in a webview
                String weexUrl = WeexBundleManager.getInstance().getWeexUrl(TextUtils.isEmpty(baseUrl) ? url : baseUrl);
                // Both lookups use the address without its query when one was split off, and the
                // full url otherwise; the transparency lookup below always receives the full url.
                String weexPageName = WeexBundleManager.getInstance().getWeexPageName(TextUtils.isEmpty(baseUrl) ? url : baseUrl);
                String isTransparentBg = WeexBundleManager.getInstance().getTransparentBackground(url);
                if (!Utils.isNull(weexUrl)) {
                    openStyle = "lf://weex";
                    if (Utils.isNull(baseUrl)) {
                        params.put("url", weexUrl);
                    } else {
                        params.put("url", weexUrl + "?" + query);
                    }
                } else {
                    // In the webview branch, only the original url and the transparency flag (when
                    // configured as "true") are sent, and the method returns here.
                    if (!Utils.isNull(isTransparentBg) && "true".equals(isTransparentBg)) {
                        params.put("isTransparentBackground", "true");
                    }
                    params.put("url", url);
                    // The context is cast to Activity here and below, so a Weex instance hosted by
                    // any other context type throws ClassCastException inside the runnable.
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent((Activity) mWXSDKInstance.getContext(), openStyle, params));
                    return;
                }
                // Without a configured page name, the Weex screen is told to hide its title; the
                // name is still sent as title, possibly null, and the original url goes as h5Url.
                if (Utils.isNull(weexPageName)) {
                    params.put("isHideTitle", "true");
                }
                if (!Utils.isNull(isTransparentBg) && "true".equals(isTransparentBg)) {
                    params.put("isTransparentBackground", "true");
                }
                params.put("h5Url", url);
                params.put("title", weexPageName);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent((Activity) mWXSDKInstance.getContext(), openStyle, params));
            }
        });
    }

    @JSMethod(uiThread = true)
    public void jumpByProtocol(final String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31346")) {
            ipChange.ipc$dispatch("31346", new Object[]{this, url});
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31387")) {
                    ipChange.ipc$dispatch("31387", new Object[]{this});
                    return;
                }
                final String ps = url.contains("?") ? "&" : "?";
                final String fUrl = url + ps + LinkConstants.KEY_SOURCE + "=weex_billboard";
                final AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent((Activity) mWXSDKInstance.getContext(), fUrl);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Declared without uiThread and run directly rather than through the handler; a null map is
     * ignored.
     */
    @JSMethod
    public void sharePanel(HashMap<String, String> sharePanelInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31351")) {
            ipChange.ipc$dispatch("31351", new Object[]{this, sharePanelInfo});
            return;
        }
        if (null != sharePanelInfo)
            WeexShareHelper.showSharePanel(mWXSDKInstance.getContext(), sharePanelInfo);
    }

    @JSMethod(uiThread = true)
    public void closeWeex() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31354")) {
            ipChange.ipc$dispatch("31354", new Object[]{this});
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31405")) {
                    ipChange.ipc$dispatch("31405", new Object[]{this});
                    return;
                }
                try {
                    // Only a WeexActivity is finished, so a Weex view inside any other activity
                    // cannot close its host; exceptions here are caught and dropped.
                    if (mWXSDKInstance.getContext() instanceof WeexActivity) {
                        ((Activity) mWXSDKInstance.getContext()).finish();
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    @JSMethod(uiThread = true)
    public void buyPatronus(String source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31358")) {
            ipChange.ipc$dispatch("31358", new Object[]{this, source});
            return;
        }

        // The event is created on the calling thread, and the handler posts it later.
        final LiveRoomEvents.LaunchBuyGuardEvent event = new LiveRoomEvents.LaunchBuyGuardEvent();
        handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31424")) {
                    ipChange.ipc$dispatch("31424", new Object[]{this});
                    return;
                }

                EventBus.getDefault().post(event);
            }
        });
    }

    @JSMethod(uiThread = true)
    public void openKnapsack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31366")) {
            ipChange.ipc$dispatch("31366", new Object[]{this});
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31217")) {
                    ipChange.ipc$dispatch("31217", new Object[]{this});
                    return;
                }

                LogUtil.d(TAG, "router.openKnapsack");
                // A fresh OpenKnapsackPanelEvent is posted on each call, and opening the panel is
                // left to its EventBus subscribers.
                EventBus.getDefault().post(new LiveRoomEvents.OpenKnapsackPanelEvent());
            }
        });
    }
}

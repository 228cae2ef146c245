/*
 * Exposes methods that Weex JavaScript pages can call, and turns each ad-related call into a
 * WXAdEvent posted on the shared AdEventBus singleton. Each event carries the calling page's
 * mWXSDKInstance and a numeric code, and some also carry a payload taken from the arguments, so
 * listeners can tell which page sent which action.
 */
package com.youku.xadsdk.weex.module;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.youku.xadsdk.base.event.AdEventBus;
import com.youku.xadsdk.weex.WXAdEvent;

import java.util.Map;

public class WXAdModule extends WXModule {

    private static final String TAG = "WXAdModule";

    public WXAdModule() {
        LogUtils.d(TAG, "new WXAdModule");
    }

    /**
     * uiThread = false lets this log call run without being posted to the UI thread; it only
     * writes the message to the debug log.
     */
    @JSMethod(uiThread = false)
    public void XAdLog(String message) {
        LogUtils.d(TAG, message);
    }

    @JSMethod
    public void addCurrentAd() {
        LogUtils.d(TAG, "addCurrentAd");
        AdEventBus.getInstance().post(new WXAdEvent(mWXSDKInstance, 65281));
    }

    @JSMethod
    public void removeCurrentAd() {
        LogUtils.d(TAG, "removeCurrentAd");
        AdEventBus.getInstance().post(new WXAdEvent(mWXSDKInstance, 65282));
    }

    @JSMethod
    public void adContentClick() {
        LogUtils.d(TAG, "adContentClick");
        AdEventBus.getInstance().post(new WXAdEvent(mWXSDKInstance, 65283));
    }

    @JSMethod
    public void loadFailWithData(Map<String, Object> data) {
        LogUtils.d(TAG, "loadFailed");
        // The whole map from JavaScript is forwarded as the payload, unlike jumpToUrl, which
        // forwards a single value.
        AdEventBus.getInstance().post(new WXAdEvent(mWXSDKInstance, 65287, data));
    }

    @JSMethod
    public void jumpToUrl(Map<String, Object> map) {
        LogUtils.d(TAG, "jumpToUrl");

        // Only the value under "webUrl" is sent; if the key is absent, the payload is null.
        AdEventBus.getInstance().post(new WXAdEvent(mWXSDKInstance, 65284, map.get("webUrl")));
    }

    @JSMethod
    public void updateNativeFrame(Map<String, Object> frameMap) {
        LogUtils.d(TAG, "updateNativeFrame");
        // Each key/value pair of the frame sent by the page is logged before the event is posted.
        for (Map.Entry dataEntry : frameMap.entrySet()) {
            LogUtils.d(TAG, String.format("key = %s, value = %s", dataEntry.getKey(), dataEntry.getValue()));
        }

        AdEventBus.getInstance().post(new WXAdEvent(mWXSDKInstance, 65285, frameMap));
    }

    @JSMethod
    public void changePlayerStatusIfPause(boolean isPause) {
        LogUtils.d(TAG, "changePlayerStatusIfPause " + isPause);

        // The primitive flag is boxed so it can travel as the event's object payload.
        AdEventBus.getInstance().post(new WXAdEvent(mWXSDKInstance, 65286, Boolean.valueOf(isPause)));
    }

    // Only logs; no event is dispatched.
    @JSMethod
    public void exposureADClose() {
        LogUtils.d(TAG, "exposureADClose");
    }
}

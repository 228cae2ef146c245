/*
 * Gives script code access to the cookies stored for the URL of the calling KrakenInstance,
 * through the static WVCookieManager. get passes the raw cookie string to the callback,
 * getAllObjects splits the same string into a list of name/value maps, and set stores a cookie
 * string for that URL. initModule passes the module's context to WVCookieManager.onCreate. Every
 * method first checks the static $ipChange and forwards the call there when it is set.
 */
package com.youku.kraken.extension;

import android.taobao.windvane.WVCookieManager;
import android.text.TextUtils;

import com.alibaba.unikraken.api.annotation.JSMethod;
import com.alibaba.unikraken.api.bridge.JSCallback;
import com.alibaba.unikraken.api.bridge.KrakenInstance;
import com.alibaba.unikraken.api.module.BaseModule;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kraken.config.KrakenBuildConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class KrakenCookieModule extends BaseModule {

    public static transient volatile IpChange $ipChange;

    @JSMethod
    public void get(JSCallback jSCallback, KrakenInstance instance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("get.(Lcom/alibaba/unikraken/api/d/j;Lcom/alibaba/unikraken/api/d/k;)V", new Object[]{this, jSCallback, instance});
            return;
        }
        // The instance's URL decides which cookies are read, and the result reaches the callback
        // as is, including null.
        String cookies = WVCookieManager.getCookie(instance.getUrl());
        KrakenBuildConfig.v("KrakenCookieModule", "get cookie");
        jSCallback.invoke(cookies);
    }

    @JSMethod
    public void set(String str, JSCallback jSCallback, KrakenInstance instance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("set.(Ljava/lang/String;Lcom/alibaba/unikraken/api/d/j;Lcom/alibaba/unikraken/api/d/k;)V", new Object[]{this, str, jSCallback, instance});
            return;
        }
        // A null or empty string stores nothing, but the log line below still runs.
        if (!TextUtils.isEmpty(str)) {
            WVCookieManager.setCookie(instance.getUrl(), str);
        }
        KrakenBuildConfig.v("KrakenCookieModule", "set cookie");
    }

    @JSMethod
    public void getAllObjects(final JSCallback jSCallback, KrakenInstance instance) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getAllObjects.(Lcom/alibaba/unikraken/api/d/j;Lcom/alibaba/unikraken/api/d/k;)V", new Object[]{this, jSCallback, instance});
            return;
        }
        String cookies = WVCookieManager.getCookie(instance.getUrl());
        // When getCookie returns null, the callback receives an empty list.
        if (cookies != null) {
            // Turn "name=value; ..." into a list of name/value maps.
            String[] list = cookies.replace("\"", "\\\\\"").split(";");
            ArrayList arrayList = new ArrayList();
            for (String str : list) {
                String[] keyValues = str.split("=", 2);
                // Entries without '=' are skipped; with several '=', everything after the
                // first is kept as the value, e.g. "a=1; b=2=3; c" gives [{a,1},{b,2=3}].
                if (keyValues.length > 1) {
                    try {
                        HashMap hashMap = new HashMap();
                        // Both parts are trimmed, which drops the space that usually follows each
                        // ';' in the cookie string.
                        hashMap.put("name", keyValues[0].trim());
                        hashMap.put("value", keyValues[1].trim());
                        arrayList.add(hashMap);
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            KrakenBuildConfig.v("KrakenCookieModule", "get cookies :" + arrayList.size());
            // An empty cookie string also gives an empty list here, because its single empty entry
            // has no '=' and is skipped.
            jSCallback.invoke(arrayList);
        } else {
            jSCallback.invoke(new ArrayList());
        }
    }

    @JSMethod
    public void setObject(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setObject.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    @JSMethod
    public void remove(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("remove.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    @Override
    public void initModule() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initModule.()V", new Object[]{this});
            return;
        }
        // The cookie manager's setup gets this module's context rather than any instance's.
        WVCookieManager.onCreate(getContext());
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        }
    }
}

/*
 * Extracts a URL-encoded JSON object that follows page_extend in a router URL, stores its entries
 * in one static map, and mirrors each entry into analytics as a global property. parseRouterUrl
 * rebuilds the map on every call, and getPushParams hands out that same map. The no-argument
 * addUTGlobalProperty pushes the stored entries to analytics again. Because the map is static,
 * every instance, the singleton included, sees the same entries.
 */
package com.youku.laifeng.laifenginterface.push;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.analytics.IGarbetoAnalyticsImpl;
import com.youku.laifeng.laifenginterface.log.ILoggerImpl;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IPushParamsManagerImpl implements IPushParamsManager {

    // hot patch hook, set at runtime
    private static transient IpChange $ipChange;

    private static IPushParamsManagerImpl sInstance;

    /**
     * Shared by all instances, and it is the live object that getPushParams returns, so a later
     * parse changes what earlier callers already hold.
     */
    private static Map<String, String> PARAMS = new HashMap<>();

    private static final String PARAM_KEY = "page_extend";

    public static IPushParamsManagerImpl getInstance() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17766")){
            return (IPushParamsManagerImpl)ipChange.ipc$dispatch("17766",new Object[0]);
        }
        if (sInstance == null) {
            synchronized (IPushParamsManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new IPushParamsManagerImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void parseRouterUrl(String routerUrl) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17842")){
            ipChange.ipc$dispatch("17842",new Object[]{this,routerUrl});
            return;
        }
        try {
            // Cleared before any check, so an empty URL, a URL without the key, or a failed parse
            // all leave nothing from earlier calls. Entries put before an exception stay in the
            // map.
            PARAMS.clear();
            if (TextUtils.isEmpty(routerUrl)) {
                return;
            }
            ILoggerImpl.getInstance().logi("PushParamsManager", "routerUrl = " + routerUrl);
            if (!routerUrl.contains(PARAM_KEY)) {
                return;
            }
            // skip the key and the character following it
            int index = routerUrl.indexOf("page_extend") + 11 + 1;
            // For x?page_extend=%7B%22a%22%3A%221%22%7D, the text after = decodes to {"a":"1"} and
            // yields a=1. The whole rest of the URL is taken. If the key ends the URL, index
            // passes the length and substring throws, which the catch absorbs.
            String params = routerUrl.substring(index);
            if (TextUtils.isEmpty(params)) {
                return;
            }
            ILoggerImpl.getInstance().logi("PushParamsManager", "encodeParams = " + params);
            String decodeParams = URLDecoder.decode(params, "UTF-8");
            ILoggerImpl.getInstance().logi("PushParamsManager", "decodeParams = " + decodeParams);
            JSONObject jsonObject = JSON.parseObject(decodeParams);
            Set<String> jsonKeys = jsonObject.keySet();
            if (jsonKeys == null
                    || jsonKeys.iterator() == null) {
                return;
            }
            Iterator iterator = jsonKeys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Each value is read as a string, stored, and also sent to analytics as a global
                // property under the same key.
                String value = jsonObject.getString(key);
                PARAMS.put(key, value);
                addUTGlobalProperty(key, value);
                ILoggerImpl.getInstance().logi("PushParamsManager", "key = " + key + ", value = " + value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, String> getPushParams() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17843")){
            return (Map<String, String>) ipChange.ipc$dispatch("17843",new Object[]{this});
        }
        return PARAMS;
    }

    @Override
    public void addUTGlobalProperty(String key, String value) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17844")){
            ipChange.ipc$dispatch("17844",new Object[]{this,key,value});
            return;
        }
        IGarbetoAnalyticsImpl.getInstance().setGlobalProperty(key, value);
    }

    /**
     * Sends every stored entry to analytics again. It calls IGarbetoAnalyticsImpl directly rather
     * than the two-argument overload, so a patch of that overload does not affect this path.
     */
    public void addUTGlobalProperty() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17845")){
            ipChange.ipc$dispatch("17845",new Object[]{this});
            return;
        }
        Set<String> jsonKeys = PARAMS.keySet();
        if (jsonKeys == null
                || jsonKeys.iterator() == null) {
            return;
        }
        Iterator iterator = jsonKeys.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = PARAMS.get(key);
            IGarbetoAnalyticsImpl.getInstance().setGlobalProperty(key, value);
        }

    }
}

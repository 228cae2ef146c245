/*
 * Parses a URI string with the platform Uri class and copies each query parameter into a hash map
 * that backs every lookup. getValue reads one parameter, and getString renders the map through
 * HashMap's toString, so its order is not the order in the URI. getData hands out the map itself,
 * and putAll merges another IParams' data into it, with incoming keys overwriting existing ones.
 * The map is filled once here and changes afterwards only through putAll or through callers that
 * modify the map getData returns.
 */
package com.youku.alixplayer.opensdk.statistics.param;

import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * url参数分割器
 * 例如url: http://vod.example/playback/reportPlay?vid=XMzE0MTI1MTY2MA%3D%3D&vvid&ccode=....
 * 分割结果：key1=>vid, value1=>XMzE0MTI1MTY2MA%3D%3D，key2=>vvid, value2=>null,key3=>ccode,value3=>...
 */
public class UriParams implements IParams<String, String> {
    private static transient IpChange $ipChange;

    private Map<String, String> mStringMap = new HashMap<>();

    public UriParams(String data) {
        final Uri uri = Uri.parse(data);
        final Set<String> paramSet = uri.getQueryParameterNames();
        for (String param : paramSet) {
            // getQueryParameter yields the first value for a name that repeats, so a=1&a=2 stores
            // a with value 1.
            mStringMap.put(param, uri.getQueryParameter(param));
        }
    }

    @Override
    public String getValue(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6219")) {
            return (String) ipChange.ipc$dispatch("6219", new Object[]{this, key});
        }

        return this.mStringMap.get(key);
    }

    @Override
    public String getString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6247")) {
            return (String) ipChange.ipc$dispatch("6247", new Object[]{this});
        }

        return this.mStringMap.toString();
    }

    @Override
    public Map<String, String> getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6320")) {
            return (Map<String, String>) ipChange.ipc$dispatch("6320", new Object[]{this});
        }

        return mStringMap;
    }

    @Override
    public void putAll(IParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6358")) {
            ipChange.ipc$dispatch("6358", new Object[]{this, params});
            return;
        }

        mStringMap.putAll(params.getData());
    }
}

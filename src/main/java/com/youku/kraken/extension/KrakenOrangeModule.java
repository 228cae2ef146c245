/*
 * Lets JS read values through h.atW(): getConfig returns one key's value or, with no key, the
 * whole map for a namespace. addEventListener hooks a key so that each onConfigUpdate passes its
 * configs map to invoke.invoke. Keys hooked here are recorded in registeredKeys, so
 * removeAllEventListener, and destroy through it, can unregister them all.
 */
package com.youku.kraken.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.unikraken.api.annotation.JSMethod;
import com.alibaba.unikraken.api.c.b_2;
import com.alibaba.unikraken.api.d.j;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.f;
import com.taobao.orange.h;

import java.util.Map;
import java.util.Vector;

public class KrakenOrangeModule extends b_2{

    public static transient volatile IpChange $ipChange;
    /**
     * A Vector, so adds and removes are synchronized. A key added twice is stored twice, and
     * removeEventListener drops only its first copy.
     */
    private Vector<String> registeredKeys = new Vector<>();

    @Override
    public void initModule() {

    }

    /**
     * 获取配置信息
     */
    @JSMethod(uiThread = false)
    public void getConfig(String jsonStr,j invoke){

        // Nothing here catches parse errors, so malformed jsonStr throws out of getConfig and
        // invoke is never called.
        JSONObject jsonObject = JSON.parseObject(jsonStr);

        String namespace = jsonObject.getString("namespace");
        String key = jsonObject.getString("key");
        String defaultValue = jsonObject.getString("defaultValue");

        // A null or empty key switches to the whole-namespace map, and defaultValue is then
        // unused.
        if (!TextUtils.isEmpty(key)) {

            String str = h.atW().getConfig(namespace,key, defaultValue);
            invoke.invoke(str);
        } else {

            Map<String, String>  maps = h.atW().getConfigs(namespace);
            invoke.invoke(maps);

        }
    }

    /**
     * 添加一个事件监测
     * @param key 要监听的配置的 key
     */
    @JSMethod
    public void addEventListener(String key,final j invoke,Map<String, Object> param){

        // The listener keeps a reference to invoke, so updates reach JS until the key is
        // unregistered.
        h.atW().a(new String[]{key},new f(){

            @Override
            public void onConfigUpdate(String group, Map<String, String> configs) {
                invoke.invoke(configs);
            }
        }, false);

        registeredKeys.add(key);
    }

    /**
     * 移除一个事件监听
     */
    @JSMethod
    public void removeEventListener(String key){

        h.atW().unregisterListener(new String[]{key});
        registeredKeys.remove(key);
    }

    /**
     * 移除所有事件监听
     */
    @JSMethod
    public void removeAllEventListener(){

        // Calls unregisterListener once per stored entry, duplicates included, and only then
        // empties the list.
        for (String key : registeredKeys){
            h.atW().unregisterListener(new String[]{key});
        }
        registeredKeys.removeAllElements();
    }

    @Override
    public void destroy() {
        removeAllEventListener();
    }
}

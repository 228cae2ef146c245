/*
 * Keeps three process-wide static registries that link native events to Weex JS pages: a set of
 * event names that JS has asked to receive, a map from event name to a JSCallback, and a separate
 * map for socket callbacks. Senders check isJSNeedEvent or containsEvent first, then fetch the
 * callback by name and invoke it. Every member is static, so all pages and threads share one copy.
 * The concurrent collections let registration and lookup run on different threads without extra
 * locking. Putting a name that is already present replaces its earlier callback.
 */
package com.youku.laifeng.baselib.utils.weex;

import com.taobao.weex.bridge.JSCallback;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class WeexHelper {

    // 存储js是否有接收监听，如果js接收的消息，就监听，如果没有接收，就不要执行
    private static CopyOnWriteArraySet<String> mJSEventNameSet = new CopyOnWriteArraySet<String>();

    //用这个来标记消息是否需要在weex页面收到
    public static void registerJSNeedEvent(String eventName){
        // Adding a name twice keeps a single entry, so one removeJSNeedEvent call is enough to
        // drop it.
        mJSEventNameSet.add(eventName);
    }

    public static void removeJSNeedEvent(String eventName){
        if(mJSEventNameSet.contains(eventName)){
            mJSEventNameSet.remove(eventName);
        }
    }

    public static boolean isJSNeedEvent(String eventName){
        return mJSEventNameSet.contains(eventName);
    }

    public static void clearJSEvent(){
        if(mJSEventNameSet != null && mJSEventNameSet.size()>0){
            mJSEventNameSet.clear();
        }
    }

    private static ConcurrentHashMap<String,JSCallback> mHashMap = new ConcurrentHashMap<String, JSCallback>();


    public static void putEvent(String eventName,JSCallback jsCallback){
        // ConcurrentHashMap rejects null keys and values with a NullPointerException, so both
        // eventName and jsCallback must be non-null.
        mHashMap.put(eventName,jsCallback);
    }

    public static void removeEvent(String eventName){
        if(mHashMap.containsKey(eventName)){
            mHashMap.remove(eventName);
        }
    }

    public static JSCallback getJsCallback(String eventName){
        return mHashMap.get(eventName);
    }

    public static boolean containsEvent(String eventName){
        return mHashMap.containsKey(eventName)?true:false;
    }

    public static void clearEvent(){
        if(mHashMap != null && mHashMap.size()>0){
            mHashMap.clear();
        }
    }


    //********************************************************************************************************//
    // socket js回调保存
    private static ConcurrentHashMap<String,JSCallback> mSocketHashMap = new ConcurrentHashMap<String, JSCallback>();


    /**
     * Socket callbacks live in their own map, so clearEvent leaves them in place and
     * clearSocketEvent leaves the general callbacks in place.
     */
    public static void putSocketEvent(String eventName,JSCallback jsCallback){
        mSocketHashMap.put(eventName,jsCallback);
    }


    public static JSCallback getSocketJsCallback(String eventName){
        return mSocketHashMap.get(eventName);
    }

    public static boolean containsSocketEvent(String eventName){
        return mSocketHashMap.containsKey(eventName)?true:false;
    }

    public static void clearSocketEvent(){
        if(mSocketHashMap != null && mSocketHashMap.size()>0){
            mSocketHashMap.clear();
        }
    }
}

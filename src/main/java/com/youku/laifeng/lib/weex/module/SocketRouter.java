/*
 * Bridges Weex JS to the socket.io client. register and remove add or drop a named event in
 * WeexHelper's JS-needed list, together with its callback. socketRequest sends a JSON payload up
 * the socket and registers a callback for the reply under the request name plus "_response". Only
 * socketRequest is deferred through the WeakHandler, and its failures reach JS as an error object.
 */
package com.youku.laifeng.lib.weex.module;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.weex.WeexHelper;

import org.json.JSONObject;

public class SocketRouter extends WXModule {
    private static transient IpChange $ipChange;

    WeakHandler handler = new WeakHandler();

    @JSMethod(uiThread = true)
    public void register(String eventName, JSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31222")) {
            ipChange.ipc$dispatch("31222", new Object[]{this, eventName, callback});
            return;
        }
        // Both calls are needed: the name marks the event as wanted by JS, and the stored callback
        // is what gets invoked for it; remove undoes both steps.
        WeexHelper.registerJSNeedEvent(eventName);
        WeexHelper.putEvent(eventName, callback);
    }

    @JSMethod(uiThread = true)
    public void remove(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31227")) {
            ipChange.ipc$dispatch("31227", new Object[]{this, eventName});
            return;
        }
        WeexHelper.removeJSNeedEvent(eventName);
        WeexHelper.removeEvent(eventName);
    }

    @JSMethod(uiThread = true)
    public void socketRequest(final String eventName, final String param, final JSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31230")) {
            ipChange.ipc$dispatch("31230", new Object[]{this, eventName, param, callback});
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31264")) {
                    ipChange.ipc$dispatch("31264", new Object[]{this});
                    return;
                }
                try {
                    // For example, a request named "sendGift" expects its reply under
                    // "sendGift_response".
                    String responseEventName = eventName + "_response";
                    // The reply callback is registered before the payload is parsed or sent, so it
                    // is in place by the time the request goes out.
                    WeexHelper.registerJSNeedEvent(responseEventName);
                    WeexHelper.putSocketEvent(responseEventName, callback);
                    // param must be the text of a JSON object; anything else throws JSONException
                    // and ends in the catch below.
                    JSONObject jo = new JSONObject(param);
                    String sid = SocketIOClient.getInstance().getSid(eventName);
                    // The payload carries the same sid that is passed to sendUp as its first
                    // argument.
                    jo.put("_sid", sid);
                    SocketIOClient.getInstance().sendUp(sid, eventName, jo);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // JSONObject.quote escapes the message, and String.valueOf turns a null
                        // message into the text "null", giving {"error":"null"}.
                        callback.invoke("{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
                    }
                }
            }
        });
    }
}

package com.youku.laifeng.baselib.utils;

import com.badoo.mobile.util.WeakHandler;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.weex.WeexHelper;

import org.json.JSONObject;

/**
 * Weex module. Each method posts its work to the handler, so it runs after the JS call has
 * returned, in the order of the calls. A failed socketRequest hands its error to its callback;
 * the other methods swallow every exception.
 */
public class SocketRouter extends WXModule {

    WeakHandler handler = new WeakHandler();


    @JSMethod(uiThread = true)
    public void register(final String eventName, final JSCallback cb) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    WeexHelper.registerJSNeedEvent(eventName);
                    WeexHelper.putEvent(eventName, cb);
                } catch (Exception e) {

                }

            }
        });

    }

    @JSMethod(uiThread = true)
    public void remove(final String eventName) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    WeexHelper.removeJSNeedEvent(eventName);
                    WeexHelper.removeEvent(eventName);
                } catch (Exception e) {

                }
            }
        });

    }

    @JSMethod(uiThread = true)
    public void socketRequest(final String eventName, final String dataString, final JSCallback cb) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // subscribe to the response event, then send the request tagged with its session id
                    final String responseEventName = eventName + "_response";
                    // Subscription happens before dataString is parsed. Malformed JSON therefore
                    // still leaves cb subscribed, e.g. to "gift_response", while nothing is sent.
                    WeexHelper.registerJSNeedEvent(responseEventName);
                    WeexHelper.putSocketEvent(responseEventName, cb);
                    JSONObject ob = new JSONObject(dataString);
                    String sid = SocketIOClient.getInstance().getSid(eventName);
                    // The session id written into the payload overwrites any "_sid" the caller put
                    // in dataString. The same id is passed to sendUp.
                    ob.put("_sid", sid);
                    SocketIOClient.getInstance().sendUp(sid, eventName, ob);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cb != null) {
                        cb.invoke("{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
                    }
                }
            }
        });

    }

}

/*
 * Sends the user from a Weex script to a fixed payment page by building a URI and handing it to
 * Nav. If the script's params include a live room id, that id is added to the URI. Only open has
 * behavior: close and destroy are empty, and the module keeps no state between calls.
 */
package com.youku.live.dago.widgetlib.module;

import android.content.Context;
import android.net.Uri;

import com.taobao.android.nav.Nav;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.Map;

public class DagoExchargeRechargeModule extends WXModule implements Destroyable {
    @JSMethod
    public void open(Map<String, Object> params, JSCallback successCallback, JSCallback failCallback){

        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if(engineInstance == null){
            return;
        }

        Context context =  engineInstance.getContext();

        String uri = "youku://vipcenter/payment?sceneType=simpleScreenCoin&pageKey=COINSTANDARDRRENDER_GARBETO&params=%7b%22id%22%3a%22com.youku.laifeng.app%22%2c%22tags%22%3a%22sysId*com.youku.laifeng.app%2cchannelScene*ucoin%22%7d";

        // The refer parameter is added only when params holds a liveId; the value is cast to
        // String, so the script must pass it as a string.
        if(params != null && params.get("liveId") != null){

            String liveId = (String) params.get("liveId");

            // Uri.encode percent-escapes characters such as & and = so the id cannot break the
            // query; for example "a&b" becomes "a%26b".
            liveId = Uri.encode(liveId);

            uri += "&refer=" + liveId;
        }

        Nav.from(context).toUri(uri);

        // Success is reported as soon as navigation is requested, not when any payment finishes.
        if(successCallback != null){
            successCallback.invoke(null);
        }
    }
    @JSMethod
    public void close() {
    }

    @Override
    public void destroy() {

    }
}

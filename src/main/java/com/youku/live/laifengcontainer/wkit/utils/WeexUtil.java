/*
 * Holds static helpers: one broadcasts a named event as an intent, and two scale a value from a
 * 750-unit-wide layout to the current screen, either as pixels or divided by density. Each first
 * checks whether $ipChange supports its string id and, if so, returns whatever the dispatcher
 * gives instead of running the body.
 */
package com.youku.live.laifengcontainer.wkit.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;

public class WeexUtil {
    private static transient /* synthetic */ IpChange $ipChange;
    
    /**
     * Broadcasts a "wx_global_action" intent carrying eventName. When params is non-null it also
     * carries eventParams as JSON text. An empty name or a null context sends nothing, and any
     * error is printed, never thrown.
     */
    public static void sendToWeex(String eventName, Object params, Context ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"41316")){
            ipChange.ipc$dispatch("41316",new Object[]{eventName,params,ctx});
            return;
        }
        try {
            if (!TextUtils.isEmpty(eventName) && ctx != null) {
                Intent intent = new Intent();
                intent.setAction("wx_global_action");
                intent.putExtra("eventName", eventName);
                if (params != null) {
                    // fastjson turns params into JSON text; if serialization throws, the catch
                    // below swallows it and no broadcast goes out.
                    intent.putExtra("eventParams", JSON.toJSONString(params));
                }
                ctx.sendBroadcast(intent);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static int vp2px(Context context, float value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"41336")){
            return  ((Integer)ipChange.ipc$dispatch("41336",new Object[]{context,value})).intValue();
        }
        // Value times screen width over 750: on a 1080-pixel-wide screen, 375 gives 1080 * 375 /
        // 750 = 540 pixels, truncated by the int cast.
        return (int) ((((float) UIUtil.getScreenWidth(context)) * value) / 750.0f);
    }

    public static int vp2dp(Context context,float value){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"41341")){
            return  ((Integer)ipChange.ipc$dispatch("41341",new Object[]{context,value})).intValue();

        }
        float density = context.getResources().getDisplayMetrics().density;
        // Same scaled value divided by display density before truncating: width 1080, density 3
        // and value 375 give 540 / 3 = 180.
        return (int) ((((float) UIUtil.getScreenWidth(context)) * value / 750.0f) / density);
    }
}

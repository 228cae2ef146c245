/*
 * Forwards analytics events from JS to the UT default tracker. commitut dispatches on a type
 * string to click, expose, enter, custom, updateNextProp or clickWithPageName; all of these except
 * clickWithPageName are also JS methods. Every path runs the extra map through
 * UtArgsHelper.fillArgs first, so each event gets the same pre-send handling of its properties.
 */
package com.youku.kraken.extension;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.unikraken.api.annotation.JSMethod;
import com.alibaba.unikraken.api.c.b_2;
import com.android.alibaba.ip.runtime.IpChange;
import com.idlefish.flutterboost.FlutterBoost;
import com.taobao.statistic.CT;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.youku.kraken.ut.UtArgsHelper;

import java.util.Map;

public class KrakenUserTrackModule extends b_2 {

    public static transient volatile IpChange $ipChange;

    @Override
    public void initModule() {
    }

    /**
     * 向 UT 提交数据
     */
    @JSMethod
    public void commitut(String type,int reqCode,String arg1,String arg2,String arg3,String arg4,String arg5,Map<String,String> extra){

        if("click".equals(type)) {
            click(arg1, arg2, extra);
        } else if ("expose".equals(type)) {
            expose(arg1, reqCode, arg3, arg4, arg5, extra);
        } else if ("enter".equals(type)) {
            enter(arg1, arg2, extra);
        } else if ("other".equals(type)) {
            custom(arg1, arg3, extra);
        } else if ("updateNextProp".equals(type)) {
            updateNextProp(extra);
        } else if("clickWithPageName".equals(type)){
            // Uses "click" as the event id and arg2 as the component name. This path sends only
            // when extra is non-null.
            clickWithPageName(arg1, "click" ,arg2 ,extra);
        }
    }

    /**
     * 提交点击事件
     */
    @JSMethod
    public void click(String pageName,String args,Map<String,String> extra){

        // An empty args sends no hit and skips fillArgs. Without a pageName, the builder is made
        // from args alone.
        if(!TextUtils.isEmpty(args)){
            fillArgs(extra);
            UTHitBuilders.a_2 builder;
            if(!TextUtils.isEmpty(pageName)){
                builder = new UTHitBuilders.a_2(pageName, args);
            } else {
                builder = new UTHitBuilders.a_2(args);
            }
            builder.setProperties(extra);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    /**
     * 页面进入埋点
     */
    @JSMethod
    public void enter(String pageName,String referPage,Map<String,String> extra){

        fillArgs(extra);

        // flutter boost
        Activity activity = FlutterBoost.instance().currentActivity();
        if (activity == null) {
            activity = com.taobao.application.common.b_2.getTopActivity();
        }

        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, extra);

        // referPage is parsed as a URI and stored as the page URL only when it is non-empty.
        if (!TextUtils.isEmpty(referPage)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(activity, Uri.parse(referPage));
        }
    }

    @JSMethod
    public void expose(String eventName,int reqCode,String arg1,String arg2,String arg3,Map<String,String> extra){

        // Any negative reqCode is replaced, e.g. -1 becomes 2201. Zero and positive codes pass
        // through unchanged.
        if(reqCode<0){
            reqCode = 2201;
        }
        fillArgs(extra);
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(eventName, reqCode, arg1, arg2, arg3, extra);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @JSMethod
    public void custom(String group,String event,Map<String,String> extra){

        fillArgs(extra);
        UTHitBuilders.b_2 builder = new UTHitBuilders.b_2(event);
        builder.of(group);
        builder.setProperties(extra);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @JSMethod
    public void updateNextProp(Map<String,String> extra){

        fillArgs(extra);
        // Stores the properties for the next page instead of sending a hit now.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(extra);
    }

    @Deprecated
    public void clickWithPageName(String pageName,String eventID,String componentName,Map<String,String> args) {
        // Any null argument skips the event silently. Failures inside are printed, not rethrown.
        if (pageName != null && eventID != null && componentName != null && args != null) {
            try {
                fillArgs(args);
                // Flattens args into key=value pairs, each followed by a comma, e.g. {a=1} becomes
                // "a=1,". The map's iteration order decides the sequence.
                StringBuffer sb = new StringBuffer();
                for (Map.Entry<String, String> entry : args.entrySet()) {
                    sb.append(entry.getKey()).append("=").append(entry.getValue()).append(",");
                }

                com.taobao.statistic.a_2.a_3.a(pageName, CT.Button, componentName, sb.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    // 发送前统一处理埋点参数
    private void fillArgs(Map<String,String> extra) {
        UtArgsHelper.fillArgs(extra);
    }

    @Override
    public void destroy() {
    }
}

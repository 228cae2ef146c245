/*
 * Bridges navigation requests from Flutter to the native side. onMethodCall routes each method
 * name by exact, case-sensitive match. For NavToUri, gotoUri turns the call's map into a scheme
 * plus String parameters, getSchemeUri and encode join them into a URL-encoded query string, and
 * Nav opens the result from getTopPageContext(). onPagePush forwards stack-root page names to the
 * FlutterPageHost held by FlutterPageRegistry. Method names that match none of the constants are
 * answered with notImplemented.
 */
package com.youku.laifeng.flutter.arch.channels;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.youku.laifeng.flutter.arch.BaseMethodChannel;
import com.youku.laifeng.flutter.arch.embed.page.FlutterPageHost;
import com.youku.laifeng.flutter.arch.embed.page.FlutterPageRegistry;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NavChannel extends BaseMethodChannel {
    private static transient IpChange $ipChange;
    public static final String CHANNEL_NAME = "com.youku.flutter/nav";

    /**
     * These method names must match the strings the Dart side sends exactly, because onMethodCall
     * compares them with equals and is case-sensitive.
     */
    private static final String METHOD_ON_PAGE_PUSH = "onPagePush";
    private static final String METHOD_ON_PAGE_POP = "onPagePop";
    private static final String METHOD_NAV_TO_URI = "NavToUri";
    private static final String METHOD_TRY_POP_ROOTPAGE = "tryPopRootPage";
    /**
     * These are the argument keys of a NavToUri call: the base URI under scheme, and an optional
     * map of query parameters under uriParams.
     */
    private static final String KEY_NAV_SCHEME = "scheme";
    private static final String KEY_NAV_STRING_PARAMS = "uriParams";

    public NavChannel(Context context) {
        super(context);
    }

    @Override
    protected void onReleaseChannel() {
        // No channel resources are held here, so releasing the channel does nothing beyond
        // offering the call to $ipChange.
        if(AndroidInstantRuntime.support($ipChange,"31462")){
            $ipChange.ipc$dispatch("31462",new Object[]{this});
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Each method starts the same way: if $ipChange reports support for the key, the arguments
        // go to ipc$dispatch and the body below is skipped.
        if(AndroidInstantRuntime.support($ipChange,"31427")){
            $ipChange.ipc$dispatch("31427",new Object[]{this,methodCall,result});
            return;
        }
        // NavToUri answers result itself inside gotoUri. The push and pop branches reply true
        // after their handlers run, and tryPopRootPage replies true without doing any other work.
        if (METHOD_NAV_TO_URI.equals(methodCall.method)) {
            gotoUri(methodCall, result);
        } else if (METHOD_ON_PAGE_PUSH.equals(methodCall.method)){
            handlePagePushed(methodCall);
            result.success(true);
        } else if (METHOD_ON_PAGE_POP.equals(methodCall.method)) {
            handlePagePopped(methodCall);
            result.success(true);
        } else if (METHOD_TRY_POP_ROOTPAGE.equals(methodCall.method)) {
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Only page names that contain the marker [stackRoot] are passed on, and all others are
     * ignored. The arguments must be a String, or the cast throws ClassCastException. If no page
     * host is registered, the push is dropped without an error.
     */
    private void handlePagePushed(MethodCall methodCall) {
        if(AndroidInstantRuntime.support($ipChange,"31430")){
            $ipChange.ipc$dispatch("31430",new Object[]{this,methodCall});
            return;
        }

        if (methodCall == null){
            return;
        }

        String pagePushed = (String)methodCall.arguments;
        if (pagePushed != null && pagePushed.contains("[stackRoot]")) {
            FlutterPageHost pageHost = FlutterPageRegistry.getInstance().getPageHost();
            if (pageHost != null){
                pageHost.onPagePushed(pagePushed);
            }
        }
    }

    /**
     * Reads scheme and uriParams, converts the parameters, builds the URI and opens it. It answers
     * true once Nav has been called, and the outcome of toUri is not checked.
     */
    private void gotoUri(MethodCall methodCall, MethodChannel.Result result){
    	if(AndroidInstantRuntime.support($ipChange,"31451")){
    		$ipChange.ipc$dispatch("31451",new Object[]{this,methodCall,result});
    		return;
		}
        if (methodCall == null) {
            result.error("failed", "params error", null);
            return;
        }
        String scheme = (String) methodCall.argument(KEY_NAV_SCHEME);
        Object javaMap = methodCall.argument(KEY_NAV_STRING_PARAMS);
        Map<String, String> params = null;
        // Only a Map argument is copied. Any other type, including a missing key, leaves params
        // null, so the scheme is used unchanged. Keys and values are turned into text, so a null
        // value becomes the text null, and entries with an empty key string are skipped. For
        // example, {id: 5, "": x} gives params {id=5}.
        if (javaMap instanceof Map) {
            Map<Object, Object> objectMap = (Map<Object, Object>)javaMap;
            params = new HashMap<>();
            if (objectMap != null && objectMap.size() > 0) {
                for (Map.Entry<Object, Object> entry : objectMap.entrySet()) {
                    String key = entry.getKey().toString();
                    String value = String.valueOf(entry.getValue());
                    if (TextUtils.isEmpty(key)){
                        continue;
                    }
                    params.put(key, value);
                }
            } else {
                // An empty map is treated like no map, so getSchemeUri adds no trailing question
                // mark.
                params = null;
            }
        }

        String outSchemeUrl = getSchemeUri(scheme, params);
        Nav.from(getTopPageContext()).p(null).toUri(outSchemeUrl);
        result.success(true);
    }

    private String getSchemeUri(String schemeValue, Map<String, String>params){
        if(AndroidInstantRuntime.support($ipChange,"31455")){
            return (String) $ipChange.ipc$dispatch("31455",new Object[]{this,schemeValue,params});
        }
        if (params != null && params.size() > 0) {
            StringBuilder builder = new StringBuilder(schemeValue + "?");
            int i = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // i counts the pairs already written, so the & separator goes between pairs and
                // never before the first one.
                if (0 != i) {
                    builder.append("&");
                }
                String key = entry.getKey();
                String value = entry.getValue();
                builder.append(encode(key, "utf-8"));
                builder.append("=");
                builder.append(encode(value, "utf-8"));
                i++;
            }
            schemeValue = builder.toString();
        }
        return schemeValue;
    }

    /**
     * Returns null for null input or for an unsupported charset name. With utf-8 the exception
     * cannot happen, since UTF-8 is a charset every Java platform must support.
     */
    private String encode(String str, String charset) {
        if(AndroidInstantRuntime.support($ipChange,"31457")){
            return (String) $ipChange.ipc$dispatch("31457",new Object[]{this,str,charset});
        }
        if (str == null) {
            return null;
        }
        try {
            return URLEncoder.encode(str, charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private void handlePagePopped(MethodCall methodCall){
        if(AndroidInstantRuntime.support($ipChange,"31438")){
            $ipChange.ipc$dispatch("31438",new Object[]{this,methodCall});
            return;
        }


    }


}

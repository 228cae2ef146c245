/*
 * Static entry points that hand each request to MtopHelper's shared instance through doRequest.
 * The overload is picked by the callback's type, GeneralCallback or RemoteBaseListener, and the
 * forms without a version send an empty string as the API version.
 */
package com.youku.live.dago.widgetlib.ailpbaselib.net.mtop;

import com.taobao.tao.remotebusiness.RemoteBaseListener;

import java.util.Map;

public class MtopUtils {

    public static <T> void request(String method, Map<String, String> args, boolean autoLogin,
                                   GeneralCallback<?> listener) {
        MtopHelper.getInstance().doRequest(method, "", args, autoLogin, listener);
    }

    /**
     * Same as the GeneralCallback form above, but with a RemoteBaseListener callback.
     */
    public static void request(String method, Map<String, String> args, boolean autoLogin,
                               RemoteBaseListener listener) {
        MtopHelper.getInstance().doRequest(method, "", args, autoLogin, listener);
    }


    /**
     * The arguments reach doRequest unchanged and in the same order.
     */
    public static <T> void request(String apiName, String apiVersion, Map<String, String> args, boolean autoLogin,
                                   GeneralCallback<?> listener) {
        MtopHelper.getInstance().doRequest(apiName, apiVersion, args, autoLogin, listener);
    }

    public static void request(String apiName, String apiVersion, Map<String, String> args, boolean autoLogin,
                               RemoteBaseListener listener) {
        MtopHelper.getInstance().doRequest(apiName, apiVersion, args, autoLogin, listener);
    }
}

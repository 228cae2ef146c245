/*
 * Forwards API requests, made of an API name, an optional version, string arguments, a flag and a
 * callback, to MtopUtils.request. The versionless overloads send an empty string as the version.
 * The request overloads go through the lazily created shared instance's requestData, while the
 * requestGeneral overloads call MtopUtils directly; both paths end in the same call with the same
 * arguments.
 */
package com.youku.live.dago.widgetlib.ailpbaselib.net;

import com.youku.live.dago.widgetlib.ailpbaselib.net.mtop.AILPMtopListener;
import com.youku.live.dago.widgetlib.ailpbaselib.net.mtop.GeneralCallback;
import com.youku.live.dago.widgetlib.ailpbaselib.net.mtop.MtopUtils;

import java.util.Map;

public class NetworkProxy {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile NetworkProxy instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static NetworkProxy getInstance() {
        if (instance == null) {
            synchronized (NetworkProxy.class) {
                if (instance == null) {
                    instance = new NetworkProxy();
                }
            }
        }
        return instance;
    }

    public static void requestGeneral(String apiName, Map<String, String> args, boolean needEncode,
                                      GeneralCallback<?> listener) {
        // The needEncode flag is passed in MtopUtils' autoLogin argument position.
        MtopUtils.request(apiName, "", args, needEncode, listener);
    }

    public static void request(String apiName, Map<String, String> args, boolean needEncode,
                               AILPMtopListener listener) {
        NetworkProxy.getInstance().requestData(apiName, "", args, needEncode, listener);
    }

    public static void requestGeneral(String apiName, String apiVersion, Map<String, String> args, boolean needEncode,
                                      GeneralCallback<?> listener) {
        MtopUtils.request(apiName, apiVersion, args, needEncode, listener);
    }

    public static void request(String apiName, String apiVersion, Map<String, String> args, boolean needEncode,
                               AILPMtopListener listener) {
        NetworkProxy.getInstance().requestData(apiName, apiVersion, args, needEncode, listener);
    }

    /**
     * Keeps no state of its own; it only forwards to MtopUtils.
     */
    private void requestData(String apiName, String apiVersion, Map<String, String> args, boolean needEncode,
                             AILPMtopListener listener) {
        MtopUtils.request(apiName, apiVersion, args, needEncode, listener);
    }
}

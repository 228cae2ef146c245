/*
 * Prepares MTOP network calls for the live service. It holds an Mtop instance statically, sets the
 * HTTP method, headers and result listener of an MtopBusiness, and sets the API name, version,
 * needEcode flag and data of an MtopRequest. The helpers only configure the objects passed in and
 * send nothing themselves. As in Logger, each method first offers its arguments to $ipChange and
 * runs its own body only when AndroidInstantRuntime reports no handler for its key.
 */
package com.youku.android.liveservice.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class MTopHelper {
    private static transient IpChange $ipChange;
    /**
     * Process-wide instance stored by setMtop and returned by getMtop. It stays null until setMtop
     * is called, and nothing here checks it.
     */
    private static Mtop sMtop;

    public static void setMtop(Mtop mtop) {
        if (AndroidInstantRuntime.support($ipChange, "2586")) {
            $ipChange.ipc$dispatch("2586", new Object[]{mtop});
            return;
        }
        sMtop = mtop;
    }

    public static Mtop getMtop() {
        return AndroidInstantRuntime.support($ipChange, "2634") ? (Mtop) $ipChange.ipc$dispatch("2634", new Object[0]) : sMtop;
    }

    /**
     * Locally this returns a new, empty HashMap and ignores both arguments, so the header given to
     * buildMtopBusiness is not forwarded. Only a registered redirect can return anything else.
     */
    public static Map<String, String> buildRequestHeader(String apiName, Map<String, String> header) {
        if (AndroidInstantRuntime.support($ipChange, "2636")) {
            return (Map) $ipChange.ipc$dispatch("2636", new Object[]{apiName, header});
        }
        return new HashMap();
    }

    /**
     * Configures mTopBusiness in place, so it must be non-null. isGet picks GET; false picks POST.
     */
    public static void buildMtopBusiness(MtopBusiness mTopBusiness, String apiName, Map<String, String> header, boolean isGet, IRemoteBaseListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "2653")) {
            $ipChange.ipc$dispatch("2653", new Object[]{mTopBusiness, apiName, header, Boolean.valueOf(isGet), listener});
            return;
        }
        IRemoteBaseListener defaultListener;
        mTopBusiness.reqMethod(isGet ? MethodEnum.GET : MethodEnum.POST);
        mTopBusiness.headers(buildRequestHeader(apiName, header));
        // A caller's listener replaces the default, and returning here keeps the default from
        // being registered as well.
        if (listener != null) {
            mTopBusiness.registerListener(listener);
            return;
        }
        // Fallback listener whose callbacks do nothing beyond offering the event to their own
        // $ipChange, so results and errors are otherwise dropped.
        defaultListener = new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo, Object context) {
                if (AndroidInstantRuntime.support($ipChange, "2678")) {
                    $ipChange.ipc$dispatch("2678", new Object[]{this, Integer.valueOf(id), response, baseOutDo, context});
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                if (AndroidInstantRuntime.support($ipChange, "2681")) {
                    $ipChange.ipc$dispatch("2681", new Object[]{this, Integer.valueOf(requestType), mtopResponse, context});
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                if (AndroidInstantRuntime.support($ipChange, "2676")) {
                    $ipChange.ipc$dispatch("2676", new Object[]{this, Integer.valueOf(requestType), mtopResponse, context});
                }
            }
        };
        mTopBusiness.registerListener(defaultListener);
    }

    /**
     * Fills mtopRequest in place. A null or empty apiName leaves the request unchanged, with no
     * version or data set.
     */
    public static void buildMtopRequest(MtopRequest mtopRequest, String apiName, String version, boolean isPost, Map<String, String> data) {
        if (AndroidInstantRuntime.support($ipChange, "2654")) {
            $ipChange.ipc$dispatch("2654", new Object[]{mtopRequest, apiName, version, Boolean.valueOf(isPost), data});
        } else if (!TextUtils.isEmpty(apiName)) {
            mtopRequest.setApiName(apiName);
            if (TextUtils.isEmpty(version)) {
                // A null or empty version falls back to 1.0.
                mtopRequest.setVersion("1.0");
            } else {
                mtopRequest.setVersion(version);
            }
            // isPost sets only needEcode; the HTTP method is chosen separately in
            // buildMtopBusiness.
            mtopRequest.setNeedEcode(isPost);
            // A null data map becomes an empty one, so convertMapToDataStr always receives a map.
            if (data == null) {
                data = new HashMap();
            }
            mtopRequest.setData(ReflectUtil.convertMapToDataStr(data));
        }
    }
}

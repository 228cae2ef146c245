package com.youku.live.dago.widgetlib.ailpbaselib.net.mtop;

import android.text.TextUtils;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.RemoteBaseListener;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

/** Sends the widget library's MTOP requests (POST, version "1.0" unless given) and hands the outcome to the listener. */
public class MtopHelper {

    private static MtopHelper sInstance;

    public static synchronized MtopHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MtopHelper();
        }
        return sInstance;
    }

    public void doRequest(String apiName, String apiVersion, Map<String, String> args, boolean needEcode,
                          final RemoteBaseListener listener) {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(TextUtils.isEmpty(apiVersion) ? "1.0" : apiVersion);
        request.setNeedEcode(needEcode);
        request.setData(ReflectUtil.convertMapToDataStr(args == null ? new HashMap<String, String>() : args));
        MtopBusiness business = MtopBusiness.build(Mtop.instance("INNER", AppContextUtils.getApp()), request);
        business.reqMethod(MethodEnum.POST);
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                if (listener != null) {
                    listener.onSuccess(requestType, response, outDo, context);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                if (listener != null) {
                    listener.onError(requestType, response, context);
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                if (listener != null) {
                    listener.onSystemError(requestType, response, context);
                }
            }
        });
        business.startRequest();
    }
}

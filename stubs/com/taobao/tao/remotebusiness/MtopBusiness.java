// Stand-in for the MTOP business layer (com.taobao.tao.remotebusiness, not served). The gateway is the
// app's back-end, which is not here: a started call ends on the main thread in onSystemError with a
// network-error response.
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopBusiness {
    private static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";

    private final Mtop mtop;
    private final MtopRequest request;
    private final Map<String, String> headers = new HashMap<>();
    private MethodEnum method = MethodEnum.GET;
    private IRemoteBaseListener listener;
    private int requestType;
    private int retryTimes;
    private int connectionTimeoutMilliSecond;
    private int socketTimeoutMilliSecond;
    private boolean useWua;
    private boolean showLoginUI = true;

    protected MtopBusiness(Mtop mtop, MtopRequest request) {
        this.mtop = mtop;
        this.request = request;
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(mtop, request);
    }

    public MtopBusiness reqMethod(MethodEnum method) {
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    public MtopBusiness headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public MtopBusiness retryTime(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public MtopBusiness setConnectionTimeoutMilliSecond(int timeout) {
        this.connectionTimeoutMilliSecond = timeout;
        return this;
    }

    public MtopBusiness setSocketTimeoutMilliSecond(int timeout) {
        this.socketTimeoutMilliSecond = timeout;
        return this;
    }

    public MtopBusiness useWua() {
        this.useWua = true;
        return this;
    }

    public MtopBusiness showLoginUI(boolean show) {
        this.showLoginUI = show;
        return this;
    }

    public MtopBusiness registerListener(IRemoteBaseListener listener) {
        this.listener = listener;
        return this;
    }

    public void startRequest() {
        startRequest(0);
    }

    public void startRequest(int requestType) {
        this.requestType = requestType;
        final IRemoteBaseListener l = listener;
        if (l == null) {
            return;
        }
        final MtopResponse response = new MtopResponse(request.getApiName(), request.getVersion(), ERRCODE_NETWORK_ERROR, "网络错误");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onSystemError(MtopBusiness.this.requestType, response, null);
            }
        });
    }
}

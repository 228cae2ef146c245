// Stand-in for the MTOP business layer (com.taobao.tao.remotebusiness, not served). The gateway is the
// app's back-end, which is not here: a started call ends on the main thread in onSystemError with a
// network-error response. A local gateway may be given by the setting "mtop.gateway" (a system property,
// http://host:port): a started call is then posted there as <gateway>/<api>/<version>/ with the request's
// data as its body, and the JSON answer ({"ret":["CODE::message"],"data":{...}}) ends in onSuccess when its
// code is SUCCESS, in onError otherwise, and in onSystemError when no answer comes. The layer's one hook,
// Interceptor, is told of each call the gateway answered (the app's debug kits set it while their request
// capture is on).
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * A call is built by the chained setters and run against the gateway setting rather than the MTOP
 * SDK's own network stack, so several settings that change a call in the SDK change nothing here.
 * The data and headers reach the gateway, and the timeouts are applied. The outDo handed to
 * onSuccess is always null.
 */
public class MtopBusiness {
    private static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    private static final String GATEWAY_PROPERTY = "mtop.gateway";

    private final Mtop mtop;
    private final MtopRequest request;
    private final Map<String, String> headers = new HashMap<>();
    /**
     * The method is only passed to the interceptor by name: the request is always sent as a POST,
     * while the SDK sends a call by the method that was set.
     */
    private MethodEnum method = MethodEnum.GET;
    private IRemoteBaseListener listener;
    private int requestType;
    private int retryTimes;
    private int connectionTimeoutMilliSecond;
    private int socketTimeoutMilliSecond;
    /**
     * Kept but never read, so no security token is added to the call, unlike the SDK, which adds
     * one when useWua is called.
     */
    private boolean useWua;
    /**
     * Kept but never read, so no login screen is ever shown here; the SDK can prompt for login on
     * an expired session while this is true.
     */
    private boolean showLoginUI = true;

    /** Told of each call that the gateway answered: what was sent, what came back and when. */
    public interface Interceptor {
        void intercept(String url, String method, Map<String, String> requestHeaders, String data,
                       Map<String, List<String>> responseHeaders, MtopResponse response, long requestTime, long responseTime);
    }

    public static volatile Interceptor interceptor;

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
        final String gateway = System.getProperty(GATEWAY_PROPERTY);
        if (gateway == null || gateway.length() == 0) {
            final MtopResponse response = new MtopResponse(request.getApiName(), request.getVersion(), ERRCODE_NETWORK_ERROR, "网络错误");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onSystemError(MtopBusiness.this.requestType, response, null);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MtopResponse response = call(gateway);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isApiSuccess()) {
                            l.onSuccess(MtopBusiness.this.requestType, response, null, null);
                        } else if (response.isMtopSdkError()) {
                            l.onSystemError(MtopBusiness.this.requestType, response, null);
                        } else {
                            l.onError(MtopBusiness.this.requestType, response, null);
                        }
                    }
                });
            }
        }, "mtop-" + request.getApiName()).start();
    }

    private MtopResponse call(String gateway) {
        HttpURLConnection connection = null;
        long requestTime = System.currentTimeMillis();
        String url = gateway + "/" + request.getApiName() + "/" + request.getVersion() + "/";
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(connectionTimeoutMilliSecond > 0 ? connectionTimeoutMilliSecond : 10000);
            connection.setReadTimeout(socketTimeoutMilliSecond > 0 ? socketTimeoutMilliSecond : 10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getData().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while (in != null && (n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            String code = "FAIL_SYS_SERVICE_INNER_FAULT";
            String message = "";
            JSONArray ret = new JSONObject(body.toString("UTF-8")).optJSONArray("ret");
            if (ret != null && ret.length() > 0) {
                String[] parts = ret.optString(0).split("::", 2);
                code = parts[0];
                message = parts.length > 1 ? parts[1] : "";
            }
            MtopResponse response = new MtopResponse(request.getApiName(), request.getVersion(), code, message);
            response.setBytedata(body.toByteArray());
            response.setResponseCode(connection.getResponseCode());
            Interceptor watching = interceptor;
            if (watching != null) {
                watching.intercept(url, method.name(), headers, request.getData(), connection.getHeaderFields(), response,
                        requestTime, System.currentTimeMillis());
            }
            return response;
        } catch (Exception e) {
            return new MtopResponse(request.getApiName(), request.getVersion(), ERRCODE_NETWORK_ERROR, "网络错误");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

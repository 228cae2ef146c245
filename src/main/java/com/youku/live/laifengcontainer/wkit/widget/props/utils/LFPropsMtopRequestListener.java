/*
 * Adapts the MTOP remote-call callbacks into two abstract hooks, onSuccess(T) and onFailure(code,
 * msg), for the prop widgets. Each of the three IRemoteBaseListener callbacks funnels into these
 * hooks. System and network errors pass on the response's ret code and message, or a fixed local
 * code when the response is null. onSuccess reads the response's data JSON and checks its status
 * field. It then deserializes either the nested data object or the whole body into the class given
 * to the constructor, so subclasses implement only the two hooks.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * Wrap MTOP failure and data exception and simply success and failure
 * Users only need to care about success and failure and don't need to care about complex error information
 */
public abstract class LFPropsMtopRequestListener<T> implements IRemoteBaseListener {
    private static transient IpChange $ipChange;
    /**
     * Target type for FastJsonTools deserialization in onSuccess; the parsed object is handed
     * straight to onSuccess(T), so it must describe the same type as T.
     */
    private Class<T> clazz;

    public LFPropsMtopRequestListener(Class<T> clazz) {
        this.clazz = clazz;

        /**
         * add all special api.
         */
        specialApiList.add("mtop.youku.garbeto.cashier.charge.createOrder".toLowerCase());
        specialApiList.add("mtop.youku.garbeto.cashier.charge.getOrderInfo".toLowerCase());
    }

    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
        IpChange ipChange = $ipChange;
        // When a patch hook is registered and reports support for this method key, the whole call
        // goes to it and the handling below is skipped; the same guard opens every method in both
        // classes.
        if (AndroidInstantRuntime.support(ipChange, "43286")) {
            ipChange.ipc$dispatch("43286", new Object[]{this, requestType, mtopResponse, context});
            return;
        }
        // The codes 1001 to 1006 are local codes, used only when no server code is available or
        // parsing fails, so each exit path can be told apart in logs and callbacks.
        if (mtopResponse != null) {
            onFailure(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        } else {
            onFailure("1001", "数据请求异常~");
        }
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43289")) {
            ipChange.ipc$dispatch("43289", new Object[]{this, requestType, mtopResponse, baseOutDo, context});
            return;
        }
        try {
            if (mtopResponse != null) {
                if (mtopResponse != null) {
                    JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    // optString does not throw on a missing key, so a body without status or msg
                    // is still reported through onFailure(status, msg) rather than through the
                    // catch block.
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    // Only the string "200" counts as success; for example status "500" with msg
                    // "busy" ends in onFailure("500", "busy") and nothing is deserialized.
                    if ("200".equals(status)) {
                        if (jsonObject != null) {
                            // A wrapped body such as {status, msg, data:{...}} deserializes just
                            // the data object; without a data key the whole body, status and msg
                            // included, is mapped onto clazz.
                            if (jsonObject.has("data")) {
                                onSuccess(FastJsonTools.deserialize(jsonObject.getJSONObject("data").toString(), clazz));
                            } else {
                                onSuccess(FastJsonTools.deserialize(jsonObject.toString(), clazz));
                            }
                        } else {
                            onFailure("1005", "数据解析异常~");
                        }
                    } else {
                        onFailure(status, msg);
                    }
                } else {
                    onFailure("1004", "数据解析异常~");
                }
            } else {
                onFailure("1003", "数据解析异常~");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure("1002", "数据解析错误~");
        }
    }

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43292")) {
            ipChange.ipc$dispatch("43292", new Object[]{this, requestType, mtopResponse, context});
            return;
        }
        // Same mapping as onSystemError except for the fallback code, 1006 instead of 1001, so the
        // two null-response cases stay distinguishable.
        if (mtopResponse != null) {
            onFailure(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        } else {
            onFailure("1006", "数据请求错误~");
        }
    }

    /**
     * 成功
     *
     * @param t
     */
    protected abstract void onSuccess(T t);

    /**
     * 失败
     *
     * @param code
     * @param msg
     */
    protected abstract void onFailure(String code, String msg);

    /**
     * Field initializers run before the constructor body, which is why the constructor can add to
     * this list; each listener instance holds its own copy of the two lowercased API names.
     */
    private List<String> specialApiList = new ArrayList<>();

}

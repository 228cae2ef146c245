/*
 * Sends the make-money request through the mtop helper and turns its data object into JSON text
 * for the callback. Callers parse that text with parseMakeMoneyInfo. Success, business errors and
 * system errors arrive on separate listener methods, and both error kinds are reported through the
 * single onException.
 */
package com.youku.crazytogether.lobby.components.usercontent.helper;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.crazytogether.lobby.components.usercontent.bean.MakeMoneyInfoBean;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The mine tab's make-money entry: its request (answered with the data text) and its parse.
 */
public class MakeMoneyHelper {

    public interface MakeMoneyCallback {
        void onCompleted(String result);

        void onException(String msg);
    }

    public static void requestMakeMoneyInfo(Map<String, String> extras, final MakeMoneyCallback callback) {
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.MAKE_MONEY_INFO, extras, true, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object ext) {
                // A response without a data object is reported as a completed null, not as an
                // error.
                callback.onCompleted(response.getDataJsonObject() == null ? null
                        : response.getDataJsonObject().toString());
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object ext) {
                // Without a response object there is no message to pass, so the callback gets
                // null.
                callback.onException(response == null ? null : response.getRetMsg());
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object ext) {
                callback.onException(response == null ? null : response.getRetMsg());
            }
        });
    }

    /** The entry's data; null when the text is empty or not the entry's JSON. */
    public static MakeMoneyInfoBean parseMakeMoneyInfo(String result) {
        // Malformed text or text that does not fit the bean type throws inside fastjson; the catch
        // turns that into a null result for the caller.
        try {
            return JSON.parseObject(result, MakeMoneyInfoBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Fetches the attention-guide configuration from an mtop API and follows an anchor through
 * FollowManager, reporting each outcome to a listener the caller supplies. requestAttentionChance
 * sends the request, turns the response into an AttentionGuideModel through transformResponse, and
 * passes it on. doAttention builds the follow parameters and maps the follow result to success or
 * failure. Each method first checks whether a patch is registered for its key; if so, it forwards
 * its arguments there and skips its own body. Results arrive later through callbacks, and some
 * outcomes produce no callback at all, so listeners must cope with being called late or never.
 */
package com.youku.live.laifengcontainer.wkit.component.attention.mapper;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.laifeng.baselib.commonwidget.follow.FollowManager;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.live.laifengcontainer.wkit.component.attention.model.AttentionGuideModel;
import com.youku.live.laifengcontainer.wkit.utils.LFHttpClientHelper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class AttentionGuideDataMapper {
    private static transient IpChange $ipChange;

    /**
     * Receives the outcome of requestAttentionChance; requestFail is given the mtop return
     * message, not the return code.
     */
    public interface OnRequestSuccessListener {
        void requestFail(String message);

        void requestSuccess(AttentionGuideModel model);
    }

    public interface OnAttentionSuccessListener {
        void attentionFail();

        void attentionSuccess();
    }

    /**
     * A null listener does not stop the request; only its outcome is dropped.
     */
    public static void requestAttentionChance(final OnRequestSuccessListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "39414")) {
            $ipChange.ipc$dispatch("39414", new Object[]{listener});
            return;
        }
        Map<String, String> params = new HashMap();
        // The room id sent is always the fixed string "100", not a value taken from the caller.
        params.put("roomId", "100");
        LFHttpClientHelper.doRequest(ApiConstants.ATTENTION_GUIDE_API, params, true, new LFMtopRequestListner() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object data) {
                if (AndroidInstantRuntime.support($ipChange, "39387")) {
                    $ipChange.ipc$dispatch("39387", new Object[]{this, new Integer(requestType), response, baseOutDo, data});
                } else if (listener != null && response != null) {
                    String retCode = response.getRetCode();
                    AttentionGuideModel model = AttentionGuideDataMapper.transformResponse(response);
                    // Success is reported only when the list has at least two entries; a single
                    // guide entry, an empty list or a missing data object calls neither
                    // requestSuccess nor requestFail.
                    if (!(model == null || model.guideArray == null) && model.guideArray.size() > 1) {
                        listener.requestSuccess(model);
                    }
                    // The log line is written whether or not requestSuccess fired, so it is the
                    // only trace of a rejected response.
                    LogUtil.i("getAttentionPeriod " + retCode + " " + response.getDataJsonObject());
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object data) {
                if (AndroidInstantRuntime.support($ipChange, "39384")) {
                    $ipChange.ipc$dispatch("39384", new Object[]{this, new Integer(requestType), response, data});
                } else if (listener != null && response != null) {
                    String retCode = response.getRetCode();
                    String retDesc = response.getRetMsg();
                    listener.requestFail(retDesc);
                    LogUtil.i("getAttentionPeriod " + retCode + " " + retDesc);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object data) {
                if (AndroidInstantRuntime.support($ipChange, "39389")) {
                    $ipChange.ipc$dispatch("39389", new Object[]{this, new Integer(requestType), response, data});
                } else if (listener != null && response != null) {
                    String retCode = response.getRetCode();
                    String retDesc = response.getRetMsg();
                    listener.requestFail(retDesc);
                    LogUtil.i("getAttentionPeriod " + retCode + " " + retDesc);
                }
            }
        });
    }

    /**
     * context must be an Activity because it is cast before the follow call; liveId and anchorId
     * are sent as the "id" and "rid" string parameters.
     */
    public static void doAttention(final OnAttentionSuccessListener listener, Context context, long liveId, long anchorId) {
        if (AndroidInstantRuntime.support($ipChange, "39420")) {
            $ipChange.ipc$dispatch("39420", new Object[]{listener, context, new Long(liveId), new Long(anchorId)});
            return;
        }
        Map<String, String> params = new HashMap();
        params.put("id", NumberUtil.valueOf(liveId));
        params.put("rid", NumberUtil.valueOf(anchorId));
        FollowManager.getInstance().follow((Activity) context, params, new FollowCallback<Object>() {
            private static transient IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<Object> response) {
                if (AndroidInstantRuntime.support($ipChange, "39453")) {
                    $ipChange.ipc$dispatch("39453", new Object[]{this, response});
                } else if (response.url.equals(UrlConfig.getInstance().followUrl) && response.isSuccess() && listener != null) {
                    listener.attentionSuccess();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<Object> response) {
                if (AndroidInstantRuntime.support($ipChange, "39457")) {
                    $ipChange.ipc$dispatch("39457", new Object[]{this, response});
                } else {
                    // Every exception maps to attentionFail, and the response itself is not
                    // inspected.
                    listener.attentionFail();
                }
            }
        });
    }

    /**
     * The only caller already rules out a null response, so the exception below is reached only by
     * a direct call with null.
     */
    private static AttentionGuideModel transformResponse(MtopResponse response) {
        if (AndroidInstantRuntime.support($ipChange, "39424")) {
            return (AttentionGuideModel) $ipChange.ipc$dispatch("39424", new Object[]{response});
        } else if (response != null) {
            AttentionGuideModel attentionGuideModel = null;
            JSONObject jsonObject = response.getDataJsonObject();
            // A response without a data object yields null, which the caller treats as a rejected
            // result, not as an error.
            if (jsonObject != null) {
                // Deserialization goes through the JSON text, so field names in
                // AttentionGuideModel must match the keys of the data object.
                attentionGuideModel = FastJsonTools.deserialize(jsonObject.toString(), AttentionGuideModel.class);
            }
            return attentionGuideModel;
        } else {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
    }
}

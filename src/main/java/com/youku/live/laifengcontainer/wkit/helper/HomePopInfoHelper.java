/*
 * Sends a pop-info query for a room position through the mtop gateway and only logs the outcome;
 * nothing is returned to the caller. requestPopInfo builds the request map, including a JSON-like
 * "ext" string holding the two user ids. It hands the map and an anonymous listener to the shared
 * LFMtopHttpHelper instance. The listener's three callbacks separate success with data, success
 * without data, API failure, business error and system error, and each case ends in a single log
 * line.
 */
package com.youku.live.laifengcontainer.wkit.helper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.laifenginterface.utils.GarbetoLogUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class HomePopInfoHelper {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String API_POP_INFO = "mtop.youku.laifeng.delivery.pop.info.get";
    /**
     * Position values a caller can pass as the first argument of requestPopInfo; they are sent
     * unchanged as the "position" field.
     */
    public static final String POSITION_ROOM_BROADCAST = "ROOM_BROADCAST";
    public static final String POSITION_ROOM_UNICAST = "ROOM_UNICAST";
    private static final String TAG = "HomePopInfoHelper";

    /**
     * Fire-and-forget: the call returns once the request is handed off, and the result arrives
     * later on the listener below.
     */
    public static void requestPopInfo(String position, String roomId, String targetYtid, String anchorYtid) {
        IpChange ipChange = $ipChange;
        // When a replacement handler is registered for this key, the call is forwarded to it and
        // none of the logic below runs; the same guard opens every method in these files.
        if (AndroidInstantRuntime.support(ipChange, "42580")) {
            ipChange.ipc$dispatch("42580", new Object[]{position, roomId, targetYtid, anchorYtid});
            return;
        }
        Map hashMap = new HashMap();
        hashMap.put("roomId", roomId);
        hashMap.put("position", position);
        // The ids are inserted with %s and no added quotes, so targetYtid "123" and anchorYtid
        // "456" give the value {"targetYtid":123,"anchorYtid":456}.
        hashMap.put("ext", String.format("{\"targetYtid\":%s,\"anchorYtid\":%s}", new Object[]{targetYtid, anchorYtid}));
        GarbetoLogUtil.logi(TAG, "requestPopInfo: " + hashMap.toString());
        LFMtopHttpHelper.getInstance().doRequest(API_POP_INFO, hashMap, true, new IRemoteBaseListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42616")) {
                    ipChange.ipc$dispatch("42616", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo, context});
                    return;
                }
                // The numeric prefixes in these logs tell the failure branches apart: 2002 for a
                // missing response here, 2004 for a failed API status, 2005 for a missing data
                // payload, and 2001 in onSystemError for a system error with no response.
                if (mtopResponse == null) {
                    GarbetoLogUtil.loge(HomePopInfoHelper.TAG, "2002:数据异常，请稍后重试~");
                } else if (mtopResponse.isApiSuccess()) {
                    JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    if (dataJsonObject == null) {
                        GarbetoLogUtil.loge(HomePopInfoHelper.TAG, "2005:数据异常，请稍后重试~");
                    } else {
                        GarbetoLogUtil.logi(HomePopInfoHelper.TAG, "requestPopInfo: " + dataJsonObject.toString());
                    }
                } else {
                    GarbetoLogUtil.loge(HomePopInfoHelper.TAG, "2004:数据异常，请稍后重试~");
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42632")) {
                    ipChange.ipc$dispatch("42632", new Object[]{this, Integer.valueOf(requestType), mtopResponse, context});
                } else if (mtopResponse != null) {
                    // Business errors log the server's return code and message as "code:msg"; a
                    // null response logs nothing in this callback.
                    GarbetoLogUtil.loge(HomePopInfoHelper.TAG, mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42611")) {
                    ipChange.ipc$dispatch("42611", new Object[]{this, Integer.valueOf(requestType), mtopResponse, context});
                } else if (mtopResponse == null) {
                    GarbetoLogUtil.loge(HomePopInfoHelper.TAG, "2001:数据异常，请稍后重试~");
                } else {
                    GarbetoLogUtil.loge(HomePopInfoHelper.TAG, mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg());
                }
            }
        });
    }
}

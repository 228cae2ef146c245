/*
 * Issues two HTTP requests: mic info for a room, then a stream list whose parameters and URL come
 * from a MicInfo. Each outcome is reported as a numbered MessageSender message, with the response
 * under "model" and, for the stream list, the response URL under "extra". A static set shared by
 * every caller records requests between onStart and onCompleted or onException, so clearRequests
 * can abort whatever is still running.
 */
package com.youku.laifeng.playerwidget.helper;

import android.app.Activity;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.data.StreamAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClientSpec;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.playerwidget.model.StreamList;

import java.util.HashSet;
import java.util.Set;

/**
 * Request API Helper
 */

public class RequestApiHelper {
    private static final String TAG = "Video-Request";
    /**
     * Holds only request ids that have started and not yet completed or failed; it is shared by
     * both request kinds.
     */
    private static Set<Long> mRequestIds = new HashSet<>();

    /**
     * 获取混流数据
     */
    public static void requestMicInfo(Activity activity, final String roomId) {
        MyLog.d(TAG, "Get mic info");
        // The room id fills the placeholder in the mic info URL template.
        String url = String.format(RestAPI.getInstance().LF_GET_MIC_INFO, roomId);
        LFHttpClientSpec.getInstance().get(activity, url, null,
                new LFHttpClientSpec.RequestListener<MicInfo>() {

                    @Override
                    public void onStart(long requestId) {
                        super.onStart(requestId);
                        MyLog.d(TAG, "Get mic info: start");
                        // Recording the id here is what lets clearRequests abort this request
                        // later.
                        mRequestIds.add(requestId);
                    }

                    @Override
                    public void onCompleted(LFHttpClientSpec.OkHttpResponse<MicInfo> response) {
                        // Removed before reporting, so a finished request is never aborted by
                        // clearRequests.
                        mRequestIds.remove(response.requestId);
                        if (response.isSuccess()) {
                            MyLog.d(TAG, "Get mic info: success");
                            // HTTP success sends message 64; failure here and an exception below
                            // both send message 65.
                            MessageSender.getInstance().sendMessage(64,
                                    "model", response.response);
                        } else {
                            MyLog.d(TAG, "Get mic info: fail");
                            MessageSender.getInstance().sendMessage(65,
                                    "model", response.response);
                        }
                    }

                    @Override
                    public void onException(LFHttpClientSpec.OkHttpResponse<MicInfo> response) {
                        mRequestIds.remove(response.requestId);
                        MyLog.d(TAG, "Get mic info: exception");
                        MessageSender.getInstance().sendMessage(65,
                                "model", response.response);
                    }
                });
    }

    /**
     * 获取流地址
     */
    public static void requestStreamList(Activity activity, MicInfo micInfo) {
        MyLog.d(TAG, "Get stream List");
        LFHttpClientSpec.ParamsBuilder paramsBuilder = new LFHttpClientSpec.ParamsBuilder();
        paramsBuilder.add("app_id", micInfo.ms.apd);
        paramsBuilder.add("alias", micInfo.ms.ln);
        paramsBuilder.add("player_type", "app");
        paramsBuilder.add("token", micInfo.ms.tk);
        String url = StreamAPI.getInstance().getRealUrl(micInfo.ms.psu);
        LFHttpClientSpec.getInstance().getAsync(activity, url, paramsBuilder.build(),
                new LFHttpClientSpec.RequestListener<StreamList>() {
                    @Override
                    public void onStart(long requestId) {
                        super.onStart(requestId);
                        MyLog.d(TAG, "Get stream list: start");
                        mRequestIds.add(requestId);
                    }

                    @Override
                    public void onCompleted(LFHttpClientSpec.OkHttpResponse<StreamList> response) {
                        mRequestIds.remove(response.requestId);
                        if (response.isSuccess()) {
                            MyLog.d(TAG, "Get stream list: success");
                            StreamList streamList = response.response;
                            // HTTP success alone is not enough: only error_code 0 sends message
                            // 67. A non-zero code, an HTTP failure or an exception all send
                            // message 68.
                            if (streamList.error_code == 0) {
                                MessageSender.getInstance().sendMessage(67,
                                        "model", response.response, "extra", response.url);
                            } else {
                                MyLog.d(TAG, "Get stream list: fail, error code : " + streamList.error_code);
                                MessageSender.getInstance().sendMessage(68,
                                        "model", response.response, "extra", response.url);
                            }
                        } else {
                            MyLog.d(TAG, "Get stream list: fail");
                            MessageSender.getInstance().sendMessage(68,
                                    "model", response.response, "extra", response.url);
                        }
                    }

                    @Override
                    public void onException(LFHttpClientSpec.OkHttpResponse<StreamList> response) {
                        mRequestIds.remove(response.requestId);
                        MyLog.d(TAG, "Get stream list: exception");
                        MessageSender.getInstance().sendMessage(68,
                                "model", response.response, "extra", response.url);
                    }
                });
    }

    /**
     * Aborts every tracked request, then empties the set so a second call aborts nothing again.
     */
    public static void clearRequests() {
        MyLog.d(TAG, "Clear Requests " + mRequestIds.size());
        if (mRequestIds != null && mRequestIds.size() > 0) {
            for (Long id : mRequestIds) {
                LFHttpClientSpec.getInstance().abort(id);
            }
            mRequestIds.clear();
        }
    }
}

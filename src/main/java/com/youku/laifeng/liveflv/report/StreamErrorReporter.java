/*
 * Sends one error report per call: reportError copies the stream's identity fields and the given
 * code and text into an ErrorDataInfo, serializes it to JSON and posts it as the single form field
 * params to a fixed URL. The OkHttp call is blocking and runs on the caller's thread, so on
 * Android it cannot be made from the main thread. Network failures and non-2xx statuses are
 * printed and swallowed, and the caller gets no result.
 */
package com.youku.laifeng.liveflv.report;

import android.content.Context;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.garbeto.rtc.common.ReporterUtils;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.liveflv.log.LiveFlvLog;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.io.IOException;
import java.io.Serializable;

public class StreamErrorReporter {

    /**
     * Error codes are decimal strings from 201 to 205, sent as-is in error_code.
     */
    public static final String PREVIEW_ERROR = "201";
    /**获取流信息接口出错*/
    public static final String GET_STREAM_INFO_ERROR = "202";
    /**连接ip:port socket失败*/
    public static final String SOCKET_CONNECTION_ERROR = "203";
    /**socket握手失败*/
    public static final String SOCKET_VERIFICATION_ERROR = "204";
    /**连接超时*/
    public static final String RECONNECTION_TIMEOUT = "205";
    private static String TAG = "SopcastErrorReporter";
    private static String API = "http://stats.example/v1/log/error";


    /**
     * Integer.parseInt on the app id runs before the try block, so a non-numeric id throws
     * NumberFormatException to the caller, unlike network errors, which are caught.
     */
    public static void reportError(Context ctx, StreamInfo streamInfo, String errorCode, String errorString) {
        ErrorDataInfo errorDataInfo = new ErrorDataInfo();
        errorDataInfo.user_id = streamInfo.getUserId();
        errorDataInfo.app_version = ReporterUtils.getEasyVersionName(ctx);
        // Only the plain string Android is sent here, without the release number that
        // StreamReporter appends.
        errorDataInfo.os_version = "Android";
        errorDataInfo.app_id = Integer.parseInt(streamInfo.getAppId());
        errorDataInfo.stream_id = streamInfo.getStreamId();
        errorDataInfo.alias = streamInfo.getAlias();
        errorDataInfo.channel_id = streamInfo.getRoomId();
        errorDataInfo.error_code = errorCode;
        errorDataInfo.error_desc = errorString;
        String params = FastJsonTools.serialize(errorDataInfo);
        try {
            String url = API;
            RequestBody formBody = new FormEncodingBuilder()
                    .add("params", params)
                    .build();
            OkHttpClient okhttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response = okhttpClient.newCall(request).execute();
            // A non-success status closes the body to release the connection, then becomes an
            // IOException caught below, so the success log is skipped.
            if (!response.isSuccessful()) { response.body().close(); throw new IOException("Unexpected code " + response); }
            String res = response.body().string();
            LiveFlvLog.d(TAG, "report error " + res);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Field names become the JSON keys; the app_id default of 101 is always overwritten by
     * reportError, and ext is never set, so it is sent empty.
     */
    private static class ErrorDataInfo implements Serializable {
        /**用户id*/
        public long user_id = 0;
        public String app_version = "";
        public String os_version = "";
        public int app_id = 101;
        public String stream_id = "";
        public String alias = "";
        public long channel_id = 0;
        public String error_code = "";
        public String error_desc = "";
        public String ext = "";
    }
}

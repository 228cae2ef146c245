/*
 * Sends one error report for a stream. reportError copies stream and device details, plus the
 * caller's error code and description, into an ErrorDataInfo, turns it into JSON with JsonUtils
 * and sends it under the key "params" in an OkHttp request. The call blocks until the server
 * answers, and any exception in the request block is printed rather than thrown.
 */
package com.garbeto.sopcastsdk.report;

import android.content.Context;

import com.garbeto.sopcastsdk.Log2;
import com.garbeto.sopcastsdk.entity.StreamInfo;
import com.garbeto.sopcastsdk.utils.JsonUtils;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.v;

/**
 * 错误推流上报
 */

public class StreamErrorReporter {
    private static String TAG = "SopcastErrorReporter";
    private static String ERROR_URL = "http://stats.example/v1/log/error";

    /**
     * Report fields filled by reportError; ext keeps its empty default, and app_id's default of
     * 101 is replaced by the stream's app id.
     */
    private static class ErrorDataInfo implements Serializable{
        public long user_id = 0;
        public String app_version = "";
        public String os_version = "";
        public int app_id = 101;
        public String stream_id = "";
        public String alias = "";
        public int channel_id = 0;
        public String error_code = "";
        public String error_desc = "";
        public String ext = "";
    }

    /**
     * 推流错误上报
     */
    public static void reportError(Context context, StreamInfo streamInfo, String error_code, String error_desc){
        ErrorDataInfo data = new ErrorDataInfo();
        data.user_id = streamInfo.getUserId();
        data.app_version = DeviceInfo.getAppVersion(context);
        // Only the fixed word, without the release number that StreamReporter adds.
        data.os_version = "Android";
        data.app_id = streamInfo.getAppId();
        data.stream_id = streamInfo.getStreamId();
        data.alias = streamInfo.getAlias();
        data.channel_id = streamInfo.getChannelId();
        data.error_code = error_code;
        data.error_desc = error_desc;


        String errorDataInfo = JsonUtils.toJson(data);
        String url = ERROR_URL;
        try {
            OkHttpClient client = new OkHttpClient();

            v requestBody = new v.a()
                    .a("params",errorDataInfo)
                    .a();
            Request request = new Request.Builder()
                    .a(url)
                    .a(requestBody)
                    .a();
            // execute() waits for the answer on the calling thread, so callers must stay off the
            // Android main thread, where the network call would throw and only be printed.
            Response response = client.newCall(request).execute();
            // When response.c() is false, response.g() is closed before the IOException, which the
            // catch below only prints.
            if (!response.c()) {
                response.g().close();
                throw new IOException("Unexpected code " + response);
            }
            String result = response.g().f();
            Log2.d(TAG,"report error "+result);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Builds one error record from a StreamInfo, the app version and the caller's error code and text,
 * encodes it with ObjectEncoder into one string, and gives it to the okhttp3 request calls under
 * the key params together with reportUrl. Failures inside the request block are printed and
 * swallowed, so the caller gets no result or exception from that part.
 */
package com.garbeto.sopcastsdk.report;

import android.content.Context;

import com.garbeto.sopcastsdk.SopcastLog;
import com.garbeto.sopcastsdk.entity.StreamInfo;
import com.garbeto.sopcastsdk.utils.ObjectEncoder;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.ae;
import okhttp3.ai;
import okhttp3.an;
import okhttp3.v;

public class ErrorReporter {
    /**
     * Static and non-final, so every reportError call reads the same shared value.
     */
    private static String reportUrl = "http://pstat.report.example/v1/log/error";
    private static String logTag = "SopcastErrorReporter";

    /**
     * Record whose public fields ObjectEncoder turns into the params string; the field defaults
     * stand for any value reportError does not set, and ext is never set here.
     */
    private static class ErrorDataInfo implements Serializable {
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

    public static void reportError(Context context, StreamInfo config, String errorCode,
            String errorDesc) {
        ErrorDataInfo dataInfo = new ErrorDataInfo();
        dataInfo.user_id = config.getUserId();
        dataInfo.app_version = DeviceInfoUtil.getAppVersion(context);
        // Only the platform name is sent here, with no release number, unlike the os fields in
        // FlvReporter.
        dataInfo.os_version = "Android";
        dataInfo.app_id = config.getAppId();
        dataInfo.stream_id = config.getStreamId();
        dataInfo.alias = config.getAlias();
        dataInfo.channel_id = config.getChannelId();
        dataInfo.error_code = errorCode;
        dataInfo.error_desc = errorDesc;
        // Encoding runs before the try, so a failure here or a null config reaches the caller
        // instead of being printed.
        String strParams = ObjectEncoder.encode(dataInfo);
        try {
            String url = reportUrl;
            v requestBody = new v.a().a("params", strParams).a();
            ai request = new ai.a().a(url).a(requestBody).a();
            ae client = new ae();
            an response = client.a(request).b();
            // When the response check passes, the String read from it is logged; otherwise it is
            // closed and an IOException is thrown into the catch below, which only prints it.
            if (response.c()) {
                String result = response.g().f();
                SopcastLog.log(logTag, "report error " + result);
            } else {
                response.g().close();
                throw new IOException("Unexpected code " + response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

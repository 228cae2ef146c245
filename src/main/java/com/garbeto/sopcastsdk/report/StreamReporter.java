/*
 * Sends stream statistics in two kinds of report: reportStart when streaming begins, and
 * reportSpeed with send rate, reconnect state and queue size. Each report fills a client object
 * and a data object from StreamInfo, DeviceInfo and Build values, converts both to JSON with
 * JsonUtils and sends them under the keys "clientInfo" and "dataInfo" in one blocking OkHttp
 * request. A new OkHttpClient is created per call. Exceptions in the request block are printed,
 * not thrown, while anything thrown during the data gathering before it reaches the caller.
 */
package com.garbeto.sopcastsdk.report;

import android.content.Context;
import android.os.Build;

import com.garbeto.sopcastsdk.Log2;
import com.garbeto.sopcastsdk.entity.StreamInfo;
import com.garbeto.sopcastsdk.utils.JsonUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.v;

/**
 * 推流情况上报
 */
public class StreamReporter {
    private static String TAG = "StreamReporter";
    private static String URL = "http://stats.example/log/client";

    /**
     * Client description sent with the start report; reportStart sets each of its fields.
     */
    private static class StartClientInfo implements Serializable {
        public int appId = 101;
        public String UserSrcType = "";
        public String appVersion = "";
        public String osVersion = "";
        public String streamId = "";
        public String alias = "";
        public String deviceToken = "";
        public String cameraName = "";
        public String net = "";
    }

    /**
     * Data for the start report; reportStart sets every field except extra, which stays empty.
     */
    private static class StartDataInfo implements Serializable {
        public String category = "";
        public int room;
        public String cpu = "";
        public String userAgent = "";
        public int sc;
        public String memory = "";
        public String DNS = "";
        public String extra = "";
        public String logtime = "";
        public String guid = "";
    }

    /**
     * 推流开始上报
     */
    public static void reportStart(Context context, StreamInfo streamInfo) {
        StartClientInfo clientInfo = new StartClientInfo();
        clientInfo.appId = streamInfo.getAppId();
        clientInfo.UserSrcType = "app_a";
        clientInfo.appVersion = DeviceInfo.getAppVersion(context);
        clientInfo.osVersion = "Android_" + Build.VERSION.RELEASE;
        clientInfo.streamId = streamInfo.getStreamId();
        clientInfo.alias = streamInfo.getAlias();
        // ANDROID_ID from Settings.Secure serves as the device token; Settings.Secure can return
        // null here.
        clientInfo.deviceToken = android.provider.Settings.Secure.getString(context
                .getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        clientInfo.cameraName = DeviceInfo.getCameraName();
        clientInfo.net = DeviceInfo.getNetworkType(context);
        String appClientInfo = JsonUtils.toJson(clientInfo);

        StartDataInfo dataInfo = new StartDataInfo();
        dataInfo.room = streamInfo.getChannelId();
        dataInfo.cpu = DeviceInfo.getCpuInfo();
        // The format is device::<model>|system::android_<release>|<extra>, where the last part
        // comes from DeviceInfo.getUserAgentExtra.
        dataInfo.userAgent = "device::" + Build.MODEL + "|system::android_" + Build.VERSION.RELEASE +
                "|" + DeviceInfo.getUserAgentExtra(context);
        dataInfo.memory = DeviceInfo.getMemoryInfo(context);
        // Milliseconds since the epoch as a decimal string, taken when the report is built rather
        // than when it is sent.
        dataInfo.logtime = String.valueOf(System.currentTimeMillis());
        dataInfo.category = "plugin.system";
        dataInfo.DNS = DeviceInfo.getDns();
        dataInfo.guid = DeviceInfo.getGuid(context);
        dataInfo.sc = streamInfo.getSc();
        String appDataInfo = JsonUtils.toJson(dataInfo);
        String url = URL;
        try {
            OkHttpClient client = new OkHttpClient();

            v requestBody = new v.a()
                    .a("clientInfo", appClientInfo)
                    .a("dataInfo", appDataInfo)
                    .a();
            Request request = new Request.Builder()
                    .a(url)
                    .a(requestBody)
                    .a();
            Response response = client.newCall(request).execute();
            // On a false response.c(), response.g() is closed and the IOException thrown here
            // lands in the catch below, so the caller never sees it.
            if (!response.c()) { response.g().close(); throw new IOException("Unexpected code " + response); }
            String result = response.g().f();
            Log2.d(TAG, "start " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Client fields for the speed report: the start report's client values without camera and
     * network, which move into SpeedDataInfo.
     */
    private static class SpeedClientInfo implements Serializable {
        public int appId = 101;
        public String streamId = "";
        public String alias = "";
        public String appVersion = "";
        public String osVersion = "";
        public String deviceToken = "";
    }

    /**
     * Data for the speed report; reportSpeed leaves sendStatus, cpuUsage, cpuAllusage, extra and
     * ea at 0 or empty, and leaves reConTime empty unless a reconnect is reported.
     */
    private static class SpeedDataInfo implements Serializable {
        public String category = "";
        public int room;
        public String reConTime = "";
        public int isReCon;
        public int sendStatus;
        public int sendList;
        public float sendSpeed;
        public int cpuUsage;
        public int cpuAllusage;
        public int memoryUsage;
        public String extra = "";
        public String logtime = "";
        public String guid = "";
        public int sc;
        public String cameraName = "";
        public String net = "";
        public String ea = "";
        public int encoderMode;
        public int memorySize;
        public int memoryAllusage;
    }

    /**
     * 推流上报状态
     */
    public static void reportSpeed(Context context, StreamInfo streamInfo, float rate, boolean isRecon, Date reConTime, int packageSize) {
        SpeedClientInfo clientInfo = new SpeedClientInfo();
        clientInfo.appId = streamInfo.getAppId();
        clientInfo.streamId = streamInfo.getStreamId();
        clientInfo.alias = streamInfo.getAlias();
        clientInfo.appVersion = DeviceInfo.getAppVersion(context);
        clientInfo.osVersion = "Android_" + Build.VERSION.RELEASE;
        clientInfo.deviceToken = android.provider.Settings.Secure.getString(context
                .getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        String appClientInfo = JsonUtils.toJson(clientInfo);
        SpeedDataInfo dataInfo = new SpeedDataInfo();
        dataInfo.room = streamInfo.getChannelId();
        dataInfo.sendSpeed = rate;
        dataInfo.logtime = String.valueOf(System.currentTimeMillis());
        dataInfo.category = "plugin.sendSpeed";
        dataInfo.cameraName = DeviceInfo.getCameraName();
        dataInfo.net = DeviceInfo.getNetworkType(context);
        dataInfo.memoryAllusage = DeviceInfo.getMemoryAllUsage(context);
        dataInfo.memorySize = DeviceInfo.getMemoryUsage(context);
        dataInfo.memoryUsage = DeviceInfo.getMemoryUsage(context);
        dataInfo.guid = DeviceInfo.getGuid(context);
        dataInfo.sc = streamInfo.getSc();
        dataInfo.encoderMode = 0;
        // isRecon is sent as 1 or 0. When it is true, reConTime must be non-null, because
        // toString() runs before the try and a null date would throw to the caller. The text is
        // Date.toString() output in the device's default time zone.
        if(isRecon){
            dataInfo.isReCon = 1;
            dataInfo.reConTime = reConTime.toString();
        }else{
            dataInfo.isReCon = 0;
        }
        dataInfo.sendList = packageSize;
        String appDataInfo = JsonUtils.toJson(dataInfo);
        String url = URL;
        try {
            OkHttpClient client = new OkHttpClient();

            v requestBody = new v.a()
                    .a("clientInfo", appClientInfo)
                    .a("dataInfo", appDataInfo)
                    .a();
            Request request = new Request.Builder()
                    .a(url)
                    .a(requestBody)
                    .a();
            // Blocks the calling thread until the server answers, as in reportStart, so run it off
            // the main thread.
            Response response = client.newCall(request).execute();
            if (!response.c()) { response.g().close(); throw new IOException("Unexpected code " + response); }
            String result = response.g().f();
            Log2.d(TAG, "speed " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

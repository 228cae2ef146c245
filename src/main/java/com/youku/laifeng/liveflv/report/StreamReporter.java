/*
 * Posts two kinds of client statistics to one fixed endpoint: a start report and a send-speed
 * report. Each method builds a client-info object for app and device identity and a data-info
 * object for runtime measurements. Both are serialized to JSON and sent as the form fields
 * clientInfo and dataInfo in a blocking OkHttp POST on the caller's thread. Responses are only
 * logged, errors are printed and swallowed, and no state is kept between calls.
 */
package com.youku.laifeng.liveflv.report;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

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
import java.util.Date;

public class StreamReporter {
    private static String TAG = "StreamReporter";
    /**
     * Same host as StreamErrorReporter but a different path.
     */
    private static String API = "http://stats.example/log/client";

    /**
     * Gathers stream ids and device details such as the Android ID, camera, network, CPU, memory,
     * DNS and GUID, then blocks until the server replies. A non-numeric app id makes parseInt
     * throw before the try block, so that exception reaches the caller.
     */
    public static void FlvStartSopcast(Context ctx, StreamInfo streamInfo) {
        StartClientInfo startClientInfo = new StartClientInfo();
        startClientInfo.appId = Integer.parseInt(streamInfo.getAppId());
        startClientInfo.UserSrcType = "app_a";
        startClientInfo.appVersion = ReporterUtils.getEasyVersionName(ctx);
        startClientInfo.osVersion = "Android" + "_" + Build.VERSION.RELEASE;
        startClientInfo.streamId = streamInfo.getStreamId();
        startClientInfo.alias = streamInfo.getAlias();
        startClientInfo.deviceToken = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        startClientInfo.cameraName = ReporterUtils.getCameraName();
        startClientInfo.net = ReporterUtils.getNetworkType(ctx);
        String clientInfo = FastJsonTools.serialize(startClientInfo);
        StartDataInfo startDataInfo = new StartDataInfo();
        startDataInfo.room = streamInfo.getRoomId();
        startDataInfo.cpu = ReporterUtils.getCpuInfo();
        // Parts are joined with a vertical bar, e.g. device::MODEL|system::android_RELEASE|full
        // version name.
        startDataInfo.userAgent = "device::" + Build.MODEL + "|system::android_" + Build.VERSION.RELEASE + "|" + ReporterUtils.getVersionName(ctx);
        startDataInfo.memory = ReporterUtils.getMemoryMessage(ctx);
        // Wall-clock milliseconds since the epoch, sent as a decimal string.
        startDataInfo.logtime = String.valueOf(System.currentTimeMillis());
        startDataInfo.category = "plugin.system";
        startDataInfo.DNS = ReporterUtils.getDnsInfo();
        startDataInfo.guid = ReporterUtils.getGUID(ctx);
        startDataInfo.sc = streamInfo.getScreenId();
        String dataInfo = FastJsonTools.serialize(startDataInfo);
        try {
            String url = API;
            RequestBody formBody = new FormEncodingBuilder()
                    .add("clientInfo", clientInfo)
                    .add("dataInfo", dataInfo)
                    .build();
            OkHttpClient okhttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response = okhttpClient.newCall(request).execute();
            // On a non-success status the body is closed and an IOException is thrown into the
            // catch below, so nothing is logged as a result.
            if (!response.isSuccessful()) { response.body().close(); throw new IOException("Unexpected code " + response); }
            String res = response.body().string();
            LiveFlvLog.d(TAG, "start " + res);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports one send-speed sample as given, along with memory, network and camera details. When
     * isReconnect is true, mLastReconnectTime must be non-null, because its toString runs outside
     * the try and a null would throw to the caller. When isReconnect is false the date is ignored
     * and reConTime stays empty. sendList is passed through unchanged.
     */
    public static void FlvSpeedSopcast(Context ctx, StreamInfo streamInfo, float sendSpeedKBPS, boolean isReconnect, Date mLastReconnectTime, int sendList) {
        SpeedClientInfo clientInfo = new SpeedClientInfo();
        clientInfo.appId = Integer.parseInt(streamInfo.getAppId());
        clientInfo.streamId = streamInfo.getStreamId();
        clientInfo.alias = streamInfo.getAlias();
        clientInfo.appVersion = ReporterUtils.getEasyVersionName(ctx);
        clientInfo.osVersion = "Android" + "_" + Build.VERSION.RELEASE;
        clientInfo.deviceToken = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String clientInfoStr = FastJsonTools.serialize(clientInfo);
        SpeedDataInfo dataInfo = new SpeedDataInfo();
        dataInfo.room = streamInfo.getRoomId();
        dataInfo.sendSpeed = sendSpeedKBPS;
        dataInfo.logtime = String.valueOf(System.currentTimeMillis());
        dataInfo.category = "plugin.sendSpeed";
        dataInfo.cameraName = ReporterUtils.getCameraName();
        dataInfo.net = ReporterUtils.getNetworkType(ctx);
        dataInfo.memoryAllusage = ReporterUtils.getAllMemoryUsageRatio(ctx);
        // memorySize and memoryUsage both take getAppMemoryUsage, so the report carries that
        // figure twice.
        dataInfo.memorySize = ReporterUtils.getAppMemoryUsage(ctx);
        dataInfo.memoryUsage = ReporterUtils.getAppMemoryUsage(ctx);
        dataInfo.guid = ReporterUtils.getGUID(ctx);
        dataInfo.sc = streamInfo.getScreenId();
        dataInfo.encoderMode = 0; //0:软编   1:硬编
        if (isReconnect) {
            dataInfo.isReCon = 1;
            // Date.toString gives the default text form of the date, not a millisecond stamp like
            // logtime.
            dataInfo.reConTime = mLastReconnectTime.toString();
        } else {
            dataInfo.isReCon = 0;
        }
        dataInfo.sendList = sendList;
        String dataInfoStr = FastJsonTools.serialize(dataInfo);
        try {
            String url = API;
            RequestBody formBody = new FormEncodingBuilder()
                    .add("clientInfo", clientInfoStr)
                    .add("dataInfo", dataInfoStr)
                    .build();
            OkHttpClient okhttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response = okhttpClient.newCall(request).execute();
            if (!response.isSuccessful()) { response.body().close(); throw new IOException("Unexpected code " + response); }
            String res = response.body().string();
            LiveFlvLog.d(TAG, "speed " + res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identity half of the speed report; the appId default of 101 is always replaced by the
     * stream's parsed app id.
     */
    private static class SpeedClientInfo implements Serializable {
        public int appId = 101;
        /**平台流id*/
        public String streamId = "";
        public String alias = "";
        public String appVersion = "";
        public String osVersion = "";
        public String deviceToken = "";
    }

    /**
     * Only fields assigned in FlvSpeedSopcast carry data; sendStatus, cpuUsage, cpuAllusage and
     * extra keep their zero or empty defaults.
     */
    private static class SpeedDataInfo implements Serializable {
        /** 频道id*/
        public long room = 0;
        /** 发包速度*/
        public float sendSpeed;
        /** 毫秒级时间戳*/
        public String logtime = "";
        /** 可选值：plugin.*/
        public String category = "";
        public int sendStatus;
        public int sendList;
        /**摄像头名称*/
        public String cameraName = "";
        /**
         * 是否重连，1，重连；0，正常
         */
        public int isReCon;
        /**最近一次重连的时间，未重连时为空*/
        public String reConTime = "";
        /** 其它属性*/
        public String extra = "";
        /** 编码模式，1：硬编 ; 0 ：软编*/
        public int encoderMode;
        /** CPU利用率*/
        public int cpuUsage;
        /** 总CPU利用率*/
        public int cpuAllusage;
        /** 应用内存占用量*/
        public int memorySize;
        /** 内存使用量*/
        public int memoryUsage;
        /** 系统总内存使用率*/
        public int memoryAllusage;
        /** 网络类型*/
        public String net = "";
        /** 屏幕标识*/
        public long sc;
        /**GUID*/
        public String guid = "";
    }

    /**
     * Client half of the start report; unlike the speed report's client half, it also carries
     * UserSrcType, camera name and network type.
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
     * room and sc come from the stream's room and screen ids, and extra is never filled, so it is
     * sent empty.
     */
    private static class StartDataInfo implements Serializable {
        public long room;
        public String category = "";
        public String cpu = "";
        public String userAgent = "";
        public String memory = "";
        public String DNS = "";
        public String extra = "";
        public String logtime = "";
        public long sc;
        public String guid = "";
    }
}

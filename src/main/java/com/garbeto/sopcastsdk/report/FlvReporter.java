/*
 * Sends two kinds of streaming report to logUrl: a start report with a device snapshot, and a
 * speed report with send speed, memory and reconnect figures. Each method fills a client-info
 * object (app, stream and device identity) and a data-info object (measurements), encodes both
 * with ObjectEncoder, and passes the two strings under the keys clientInfo and dataInfo. The
 * category value, plugin.system or plugin.sendSpeed, is what tells the two reports apart on the
 * shared URL. Errors inside the request block are printed, not thrown.
 */
package com.garbeto.sopcastsdk.report;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.garbeto.sopcastsdk.SopcastLog;
import com.garbeto.sopcastsdk.entity.StreamInfo;
import com.garbeto.sopcastsdk.utils.ObjectEncoder;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import okhttp3.ae;
import okhttp3.ai;
import okhttp3.an;
import okhttp3.v;

public class FlvReporter {

    private static String logUrl = "http://pstat.report.example/log/client";
    private static String logTag = "FlvReporter";

    /**
     * Identity part of the start report; appId 101 is only a default that reportStart replaces
     * with the config value.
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
     * Smaller identity record for speed reports; the camera name and network type travel in
     * SpeedDataInfo instead.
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
     * Device snapshot for the start report; room holds the channel id and sc is copied from the
     * config.
     */
    private static class StartDataInfo implements Serializable {
        public int room;
        public String category = "";
        public String cpu = "";
        public String userAgent = "";
        public String memory = "";
        public String DNS = "";
        public String extra = "";
        public String logtime = "";
        public String guid = "";
        public int sc;
    }

    /**
     * Measurement record for one speed sample; reportSpeed fills the speed, memory, reconnect and
     * identity fields, and the rest keep their defaults.
     */
    private static class SpeedDataInfo implements Serializable {
        public String category = "";
        public int room;
        public float sendSpeed;
        public int sendStatus;
        public int cpuAllusage;
        public int cpuUsage;
        public int memoryAllusage;
        public String reConTime = "";
        public String extra = "";
        public String logtime = "";
        public String ea = "";
        public String cameraName = "";
        public String net = "";
        public int memorySize;
        public int memoryUsage;
        public String guid = "";
        public int encoderMode;
        public int isReCon;
        public int sendList;
        public int sc;
    }

    public static void reportStart(Context context, StreamInfo config) {
        StartClientInfo clientInfo = new StartClientInfo();
        clientInfo.appId = config.getAppId();
        clientInfo.UserSrcType = "app_a";
        clientInfo.appVersion = DeviceInfoUtil.getAppVersion(context);
        // Release string appended to the platform, e.g. release 14 gives Android_14.
        clientInfo.osVersion = "Android_" + Build.VERSION.RELEASE;
        clientInfo.streamId = config.getStreamId();
        clientInfo.alias = config.getAlias();
        // The device's ANDROID_ID setting serves as the device token, so reports from one device
        // can be grouped.
        clientInfo.deviceToken = Settings.Secure
                .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        clientInfo.cameraName = DeviceInfoUtil.getCameraName();
        clientInfo.net = DeviceInfoUtil.getNetworkType(context);
        String strClientInfo = ObjectEncoder.encode(clientInfo);

        StartDataInfo dataInfo = new StartDataInfo();

        dataInfo.room = config.getChannelId();
        dataInfo.cpu = DeviceInfoUtil.getCpuInfo();
        // Pipe-separated key::value list, e.g. model X on release 14 gives
        // device::X|system::android_14| followed by the suffix.
        dataInfo.userAgent =
                "device::" + Build.MODEL + "|system::android_" + Build.VERSION.RELEASE + "|"
                        + DeviceInfoUtil.getUserAgentSuffix(context);
        dataInfo.memory = DeviceInfoUtil.getMemoryInfo(context);
        // Milliseconds since the epoch as a decimal string, e.g. 1700000000000.
        dataInfo.logtime = String.valueOf(System.currentTimeMillis());
        dataInfo.category = "plugin.system";
        dataInfo.DNS = DeviceInfoUtil.getDns();
        dataInfo.guid = DeviceInfoUtil.getGuid(context);
        dataInfo.sc = config.getSc();
        // Both strings are encoded before the try, so errors while encoding or reading device info
        // reach the caller.
        String strDataInfo = ObjectEncoder.encode(dataInfo);
        try {
            String url = logUrl;
            // The two encoded records go under the keys clientInfo and dataInfo, the same pair
            // that reportSpeed uses.
            v requestBody = new v.a().a("clientInfo", strClientInfo)
                    .a("dataInfo", strDataInfo).a();
            ai request = new ai.a().a(url).a(requestBody).a();
            ae client = new ae();
            an response = client.a(request).b();
            if (response.c()) {
                String result = response.g().f();
                SopcastLog.log(logTag, "start " + result);
            } else {
                // The response is closed before the IOException is thrown; the catch below only
                // prints it.
                response.close();
                throw new IOException("Unexpected code " + response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportSpeed(Context context, StreamInfo config, float speed,
            boolean isReConnected, Date reConnectedTime, int sendList) {
        SpeedClientInfo clientInfo = new SpeedClientInfo();
        clientInfo.appId = config.getAppId();
        clientInfo.streamId = config.getStreamId();
        clientInfo.alias = config.getAlias();
        clientInfo.appVersion = DeviceInfoUtil.getAppVersion(context);
        clientInfo.osVersion = "Android_" + Build.VERSION.RELEASE;
        clientInfo.deviceToken = Settings.Secure
                .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String strClientInfo = ObjectEncoder.encode(clientInfo);

        SpeedDataInfo dataInfo = new SpeedDataInfo();
        dataInfo.room = config.getChannelId();
        dataInfo.sendSpeed = speed;
        dataInfo.logtime = String.valueOf(System.currentTimeMillis());
        dataInfo.category = "plugin.sendSpeed";
        dataInfo.cameraName = DeviceInfoUtil.getCameraName();
        dataInfo.net = DeviceInfoUtil.getNetworkType(context);
        dataInfo.memoryAllusage = DeviceInfoUtil.getMemoryAllUsage(context);
        dataInfo.memorySize = DeviceInfoUtil.getMemorySize(context);
        dataInfo.memoryUsage = DeviceInfoUtil.getMemoryUsage(context);
        dataInfo.guid = DeviceInfoUtil.getGuid(context);
        dataInfo.sc = config.getSc();
        // Fixed at 0 for every speed sample sent from here.
        dataInfo.encoderMode = 0;
        // reConnectedTime is read only when isReConnected is true and must be non-null then,
        // because toString on null throws outside the try; otherwise isReCon is 0 and reConTime
        // stays empty.
        if (isReConnected) {
            dataInfo.isReCon = 1;
            dataInfo.reConTime = reConnectedTime.toString();
        } else {
            dataInfo.isReCon = 0;
        }
        // Passed through unchanged from the caller.
        dataInfo.sendList = sendList;
        String strDataInfo = ObjectEncoder.encode(dataInfo);
        try {
            String url = logUrl;
            v requestBody = new v.a().a("clientInfo", strClientInfo)
                    .a("dataInfo", strDataInfo).a();
            ai request = new ai.a().a(url).a(requestBody).a();
            ae client = new ae();
            an response = client.a(request).b();
            if (response.c()) {
                String result = response.g().f();
                SopcastLog.log(logTag, "speed " + result);
            } else {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

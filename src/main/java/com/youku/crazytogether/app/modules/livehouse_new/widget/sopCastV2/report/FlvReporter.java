/*
 * Sends two kinds of statistics events, a start event and an upload-speed sample, as HTTP GET
 * requests to REPORT_URL. Each call fills a client identity record and a category-tagged data
 * record, turns both into JSON and URL-encodes them as the clientInfo and dataInfo query
 * parameters. The request then runs synchronously on the calling thread. Failures are printed and
 * swallowed, so neither method returns a result or throws.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.report;

import android.util.Log;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.DeviceInfoUtils;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FlvReporter {

    /**
     * Query parameters are added after a '?', so this base must not carry a query string of its
     * own.
     */
    private static String REPORT_URL = "http://stats.example/log/client";
    private static String TAG = "FlvReporter";

    /**
     * Blocks until the server answers. On Android it must run off the main thread, where a network
     * call throws and the error would only be printed here.
     */
    public static void reportStart(String streamId, String alias, final int room) {
        FlvReporter$clientInfo clientInfo = new FlvReporter$clientInfo();
        clientInfo.streamId = streamId;
        clientInfo.alias = alias;
        clientInfo.appVersion = DeviceInfoUtils.getAppVersion();
        clientInfo.osVersion = DeviceInfoUtils.getOsVersion();
        // Device token for this install, read from the push SDK using the application instance.
        clientInfo.deviceToken= PushManager.getToken(LibAppApplication.getInstance());

        String clientInfoJson = JsonParser.toJson(clientInfo);
        try {
            // Encoded because raw JSON braces and quotes are not valid in a query string. UTF-8 is
            // always available, so the catch exists only for the checked exception; if it were
            // ever hit, the JSON would be sent unencoded.
            clientInfoJson = URLEncoder.encode(clientInfoJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FlvReporter$startdataInfo dataInfo = new FlvReporter$startdataInfo();
        dataInfo.room = room;
        // logtime holds epoch milliseconds written as a decimal string.
        dataInfo.logtime = String.valueOf(System.currentTimeMillis());
        // The category tells the two event kinds apart: plugin.system here and plugin.sendSpeed
        // for speed samples.
        dataInfo.category = "plugin.system";
        String dataInfoJson = JsonParser.toJson(dataInfo);
        try {
            dataInfoJson = URLEncoder.encode(dataInfoJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            String url = REPORT_URL + "?clientInfo=" + clientInfoJson + "&dataInfo=" + dataInfoJson;

            // Builds a new client for each call and executes the request synchronously.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();

            // Any status outside 200 to 299 closes the response and throws, and the catch below
            // only prints it.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }

            // string() reads the whole body and closes it.
            String responseString = response.body().string();
            Log.d(TAG, responseString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Follows the same flow as reportStart. Only the data record type, sendSpeed and category
     * differ, and every other speed field stays at 0 or null.
     */
    public static void reportSendSpeed(String streamId, String alias, final int room, float sendSpeed) {
        FlvReporter$clientInfo clientInfo = new FlvReporter$clientInfo();
        clientInfo.streamId = streamId;
        clientInfo.alias = alias;
        clientInfo.appVersion = DeviceInfoUtils.getAppVersion();
        clientInfo.osVersion = DeviceInfoUtils.getOsVersion();
        clientInfo.deviceToken= PushManager.getToken(LibAppApplication.getInstance());

        String clientInfoJson = JsonParser.toJson(clientInfo);
        try {
            clientInfoJson = URLEncoder.encode(clientInfoJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FlvReporter$speeddataInfo dataInfo = new FlvReporter$speeddataInfo();
        dataInfo.room = room;
        dataInfo.sendSpeed=sendSpeed;
        dataInfo.logtime = String.valueOf(System.currentTimeMillis());
        dataInfo.category = "plugin.sendSpeed";
        String dataInfoJson = JsonParser.toJson(dataInfo);
        try {
            dataInfoJson = URLEncoder.encode(dataInfoJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            String url = REPORT_URL + "?clientInfo=" + clientInfoJson + "&dataInfo=" + dataInfoJson;

            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();

            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }

            String responseString = response.body().string();
            Log.d(TAG, responseString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Sends playback statistics to a stats server through a lazily created singleton, without blocking
 * callers. Each report method locks the reporter, recreates the three-thread pool if it was shut
 * down, and queues a task. That task posts either form parameters to the lr endpoint or a JSON
 * body to the time-cost endpoint. The three lr reports share fields such as the client tag, app
 * id, version, GUID and the alias taken from the play URL, and differ in their t value and extra
 * fields. shutdown stops the pool, but the next report starts a new one.
 */
package com.youku.laifeng.playerwidget.report;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.garbeto.rtc.common.ReporterUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports playback statistics to the stat server.
 *
 */
public class PlayerReporter {

    private static final String TAG = "PlayerReporter";

    /**
     * Guarded by this object's monitor, since every method that touches it is synchronized.
     */
    private ExecutorService mFixedThreadPool;

    private String BASE = "stats.example";

    /**
     * Receives the form posts from ReportMPR, ReportMPE and ReportCV.
     */
    private String STREAMREPORT_LR = "http://" + BASE + "/lr";

    /**
     * Receives the JSON timing report from ReportTakeTime.
     */
    private String STREAMREPORT_TAKETIME = "http://" + BASE + "/v1/log/sdk/download/rtp/apptimecost";

    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile PlayerReporter instance = null;

    private PlayerReporter(){
        mFixedThreadPool = Executors.newFixedThreadPool(3);
    }

    public static PlayerReporter getInstance(){
        if (instance == null) {
            // Locks on the RestAPI class object. The second null check stops two threads that both
            // passed the first check from creating two instances.
            synchronized (RestAPI.class) {
                if (instance == null) {
                    instance = new PlayerReporter();
                    MyLog.d(TAG, "PlayerReporter new:" + instance);
                }
            }
        }
        return instance;
    }

    /**
     * Arguments are captured as finals and read on a pool thread, so the device, memory and
     * network figures reflect when the task runs, not when the call was made.
     */
    public synchronized void ReportMPR(final Context context, final String si, final String r, final long fl, final int tc, final int qpl, final int qps, final int qs, final String streamUrl, final String serverIp) {
        // Recreating the pool makes the reporter usable again after shutdown. Because the method
        // is synchronized, this check cannot interleave with shutdown or with another report.
        if (mFixedThreadPool == null || mFixedThreadPool.isShutdown()) {
            mFixedThreadPool = Executors.newFixedThreadPool(3);
        }
        mFixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                MyLog.d(TAG, "ReportMPR room: " + r);
                String alias = "";
                String reportUrl = "";
                if (!TextUtils.isEmpty(streamUrl)) {
                    // The alias comes from the stream URL's alias query parameter.
                    // Uri.getQueryParameter returns null when it is missing, and the alias stays
                    // empty when the URL is empty.
                    alias = Uri.parse(streamUrl).getQueryParameter("alias");
                    reportUrl = streamUrl;
                }
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("t", "mpr");
                builder.add("si", si);
                builder.add("r", r);
                builder.add("u", "app_a");
                builder.add("fl", fl);
                builder.add("tc", tc);
                builder.add("qpl", qpl);
                builder.add("qps", qps);
                builder.add("qs", qs);

                builder.add("u", "app_a");
                builder.add("ai", "101");
                builder.add("v", Utils.getEasyVersionName());
                builder.add("n", ReporterUtils.getNetworkType(context));
                builder.add("ci", ReporterUtils.getCpuInfo());
                builder.add("mi", ReporterUtils.getMemoryMessage(context));
                builder.add("dns", ReporterUtils.getDnsInfo());
                builder.add("m", ReporterUtils.getAllMemoryUsageRatio(context));
                builder.add("ma", ReporterUtils.getAppMemoryUsageRatio(context));
                builder.add("ea", "");
                builder.add("ov", "" + Build.VERSION.RELEASE);
                builder.add("os", "Android");
                builder.add("pu", reportUrl);
                builder.add("guid", Utils.getGUID());
                builder.add("a", alias);
                builder.add("a_s", 0);
                builder.add("sc", 0);
                // The server IP is sent only when it is known.
                if (!TextUtils.isEmpty(serverIp)) {
                    builder.add("psip", serverIp);
                }
                LFHttpClient.getInstance().post(null, STREAMREPORT_LR, builder.build(), null);
            }
        });
    }

    public synchronized void ReportTakeTime(final long timestamp_get_mic_info, final long timestamp_get_mic_info_ok,
                                         final long timestamp_prepare_to_play, final long timestamp_first_frame,
                                         final String ln,final int apd,final String userID) {
        if (mFixedThreadPool == null || mFixedThreadPool.isShutdown()) {
            mFixedThreadPool = Executors.newFixedThreadPool(3);
        }
        // Each elapse is the gap between consecutive stages, so elapse_whole reduces to first
        // frame minus get-mic-info. Example: timestamps 100, 250, 300 and 700 give 150, 50 and
        // 400, for a whole of 600.
        long elapse_get_mic_info_ok = timestamp_get_mic_info_ok - timestamp_get_mic_info;
        long elapse_prepare_to_play = timestamp_prepare_to_play - timestamp_get_mic_info_ok;
        long elapse_first_frame = timestamp_first_frame - timestamp_prepare_to_play;
        // The timing JSON is built on the caller's thread; only the wrapping object and the post
        // run on the pool.
        final JSONObject time = new JSONObject();
        try {
            time.put("timestamp_get_mic_info", timestamp_get_mic_info);
            time.put("timestamp_get_mic_info_ok", timestamp_get_mic_info_ok);
            time.put("timestamp_prepare_to_play", timestamp_prepare_to_play);
            time.put("timestamp_first_frame", timestamp_first_frame);
            time.put("elapse_whole", elapse_get_mic_info_ok + elapse_prepare_to_play + elapse_first_frame);
            time.put("elapse_get_mic_info_ok", elapse_get_mic_info_ok);
            time.put("elapse_prepare_to_play", elapse_prepare_to_play);
            time.put("elapse_first_frame", elapse_first_frame);

            mFixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("alias", ln);
                        jsonObject.put("appid", apd);
                        jsonObject.put("deviceid", userID);
                        jsonObject.put("event", "ReportCategoryAPPDownloadRTPTimeCost");
                        // The timing object is nested under apptime, next to the identifying
                        // fields.
                        jsonObject.put("apptime", time);
                        LFHttpClient.getInstance().postJson(null, STREAMREPORT_TAKETIME, jsonObject, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception thrown while building the JSON or queueing the task is printed, and
            // that report is dropped without reaching the caller.
            e.printStackTrace();
        }
    }

    /**
     * Lighter report with t=mpe. With no Context it sends no device or network figures; pu is both
     * sent and used to derive the alias.
     */
    public synchronized void ReportMPE(final String sid, final String r, final String pu) {
        if (mFixedThreadPool == null || mFixedThreadPool.isShutdown()) {
            mFixedThreadPool = Executors.newFixedThreadPool(3);
        }
        mFixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                MyLog.d(TAG, "ReportMPE room: " + r);
                String alias = "";
                if (!TextUtils.isEmpty(pu)) {
                    alias = Uri.parse(pu).getQueryParameter("alias");
                }
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("t", "mpe");
                builder.add("si", sid);
                builder.add("r", r);
                builder.add("pu", pu);
                builder.add("u", "app_a");
                builder.add("ai", "101");
                builder.add("v", Utils.getEasyVersionName());
                builder.add("a", alias);
                builder.add("guid", Utils.getGUID());
                builder.add("a_s", 0);
                builder.add("sc", 0);
                LFHttpClient.getInstance().post(null, STREAMREPORT_LR, builder.build(), null);
            }
        });
    }

    /**
     * Report with t=cv1 carrying the code e, the play URL, and memory and network figures; ka is
     * always the literal string of an empty JSON object.
     */
    public synchronized void ReportCV(final Context context,final String si, final String r, final int e, final String pu) {
        if (mFixedThreadPool == null || mFixedThreadPool.isShutdown()) {
            mFixedThreadPool = Executors.newFixedThreadPool(3);
        }
        mFixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                MyLog.d(TAG, "ReportCV room: " + r);
                String alias = "";
                if (!TextUtils.isEmpty(pu)) {
                    alias = Uri.parse(pu).getQueryParameter("alias");
                }
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("t", "cv1");
                builder.add("si", si);
                builder.add("ka", "{}");
                builder.add("r", r);
                builder.add("u", "app_a");
                builder.add("e", e);
                builder.add("pu", pu);
                builder.add("m", ReporterUtils.getAllMemoryUsageRatio(context));
                builder.add("ma", ReporterUtils.getAppMemoryUsageRatio(context));
                builder.add("n", ReporterUtils.getNetworkType(context));
                builder.add("u", "app_a");
                builder.add("ai", "101");
                builder.add("v", Utils.getEasyVersionName());
                builder.add("guid", Utils.getGUID());
                builder.add("a", alias);
                builder.add("a_s", 0);
                builder.add("sc", 0);
                LFHttpClient.getInstance().post(null, STREAMREPORT_LR, builder.build(), null);
            }
        });
    }

    /**
     * Stops the pool gracefully, so tasks already queued still run. The stop is not final, because
     * any later report recreates the pool.
     */
    public synchronized void shutdown() {
        if (mFixedThreadPool != null && !mFixedThreadPool.isShutdown()) {
            mFixedThreadPool.shutdown();
        }
    }
}

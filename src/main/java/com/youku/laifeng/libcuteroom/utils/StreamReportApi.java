/*
 * Sends playback statistics to one fixed report URL as asynchronous GET requests, and each
 * request's t value names its report kind. Each Report method builds its parameters with
 * LFHttpClient.ParamsBuilder and adds the same client fields (ust, appid, ver, cver). It sends
 * only when DebugHelp reports a non-debug build. A lazily created singleton is reached through
 * getInstance, and one Timer can call a listener once a minute until it is stopped.
 */
package com.youku.laifeng.libcuteroom.utils;

import com.youku.laifeng.baselib.utils.Utils;

import com.youku.laifeng.baselib.support.data.RestAPI;

import android.util.Log;

import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.utils.DebugHelp;

import java.util.Timer;
import java.util.TimerTask;

public class StreamReportApi {
    private static final String TAG = "StreamReportApi";
    private String BASE = "stats.report.example";
    private String STREAMREPORT_LR = "http://" + BASE + "/lr";

    private static volatile StreamReportApi instance;

    public interface TimeListener {
        void Schedule();

    }
    /**
     * Kept so that a later startTimer call or stopTimer can cancel the running schedule; it is
     * null until startTimer runs.
     */
    Timer timer;
    public static StreamReportApi getInstance() {
        if (instance == null) {
            synchronized (RestAPI.class) {
                if (instance == null) {
                    instance = new StreamReportApi();
                    Log.d(TAG,"StreamReportApi new:"+instance);
                }
            }
        }
        return instance;
    }

    public void ReportPD(String sid, String r, String u, String s,long nt,String pl_addr,int  src) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();

        builder.add("t", "pd")
                .add("sid", sid)
                .add("r", r)
                .add("u", u)
                .add("s", s)
                .add("nt", nt)
                .add("pl_addr", pl_addr)
                .add("src",src)
                .add("ust", "app_a")
                .add("appid","100")
                .add("ver", "1.0")
                .add("cver", Utils.getEasyVersionName());

        // Debug builds skip the send, so the parameters built above are thrown away.
        if(!DebugHelp.isDebugBuild())
            LFHttpClient.getInstance().getAsync(null, STREAMREPORT_LR, builder.build(), null);
    }

    public void ReportMPR(String sid, String r, String u, String s_raw, String s,
                          long ct, int tc, int qpl,int qps,int qs,
                          String pl_addr,int src,int pst) {

        // A zero qps or qs forces qpl to 0, and qpl then decides the optional fields below; e.g.
        // qpl=3, qps=0, qs=5 becomes qpl=0, so both qps=0 and qs=5 are sent.
        if(qps==0||qs==0) qpl = 0;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();

        builder.add("t", "mpr")
                .add("sid", sid)
                .add("r", r)
                .add("u", u)
                .add("s_raw", s_raw)
                .add("s", s)
                .add("ct", ct)
                .add("tc", tc)
                .add("qpl", qpl);

        // qps is sent only when qpl is 0, and qs only when both qpl and qps are 0; e.g. qpl=0,
        // qps=2, qs=4 sends qps but not qs.
        if(qpl==0)
            builder.add("qps",qps);

        if(qpl==0 && qps==0)
            builder.add("qs", qs);

        builder.add("pl_addr", pl_addr)
                .add("src",src)
                .add("ust", "app_a")
                .add("appid","100")
                .add("ver", "1.0")
                .add("cver", Utils.getEasyVersionName())
                .add("pst",pst);

        if(!DebugHelp.isDebugBuild())
            LFHttpClient.getInstance().getAsync(null, STREAMREPORT_LR, builder.build(), null);
    }

    /**
     * The mpe report sends only sid, r, s and src plus the shared client fields, with no u field
     * and no timing value.
     */
    public void ReportMPE(String sid, String r, String s,int src) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();

        builder.add("t", "mpe")
                .add("sid", sid)
                .add("r", r)
                .add("s", s)
                .add("src", src)
                .add("ust", "app_a")
                .add("appid","100")
                .add("ver", "1.0")
                .add("cver", Utils.getEasyVersionName());

        if(!DebugHelp.isDebugBuild())
            LFHttpClient.getInstance().getAsync(null, STREAMREPORT_LR, builder.build(), null);
    }

    public void ReportCV(String sid, String r, String u, String s,long nt,int cbec,int src) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();

        // Sent under type cv1; it adds cbec to the pd-style fields and leaves out pl_addr.
        builder.add("t", "cv1")
                .add("sid", sid)
                .add("r", r)
                .add("u", u)
                .add("s", s)
                .add("nt",nt)
                .add("cbec", cbec)
                .add("src",src)
                .add("ust", "app_a")
                .add("appid","100")
                .add("ver", "1.0")
                .add("cver", Utils.getEasyVersionName());

        if(!DebugHelp.isDebugBuild())
            LFHttpClient.getInstance().getAsync(null, STREAMREPORT_LR, builder.build(), null);
    }

    public void  startTimer(final StreamReportApi.TimeListener timeListener) {
        // Cancelling first keeps at most one timer running, and a new Timer is made because a
        // cancelled Timer cannot schedule again.
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, first after 60 seconds and then every 60
                // seconds; with a null listener each tick does nothing.
                if(timeListener!=null) timeListener.Schedule();
            }

        }, 60000, 60000);
    }

    public void  stopTimer(){
        // Needs an earlier startTimer call because timer starts out null; the field keeps the
        // cancelled Timer, which a later startTimer cancels again.
        timer.cancel();
    }
}

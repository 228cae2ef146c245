package com.youku.crazytogether.app.modules.livehouse.parts.multimedia;

import android.util.Log;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.DebugHelp;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that sends playback statistics as GET query parameters to a single endpoint. Nothing
 * is sent from debug builds, and responses are ignored.
 */
public class StreamReportApi {
	private static final String TAG = "StreamReportApi";
	private String BASE = "stats.example";
	/**
	 * Built once when the instance is created, so a later change to BASE does not affect the
	 * report URL.
	 */
	private String STREAMREPORT_LR = "http://"+BASE+"/lr";
	private static volatile StreamReportApi instance;
	Timer timer;
	public static StreamReportApi getInstance() {
		if(instance == null){
			synchronized (RestAPI.class) {
				if(instance == null){
					instance = new StreamReportApi();
					Log.d(TAG, "StreamReportApi new:"+instance);
				}
			}
		}
		return instance;
	}
	
	public interface TimeListener {
		public void Schedule();
	}
	
	/**
	 * @param sid 		  包名
	 * @param r           房间id
	 * @param u           主播id
	 * @param s           播放流id
	 * @param nt          网络类型:wifi:1, 2g:2, 3g:3
	 * @param pl_addr     拉流服务器地址
	 * @param src         客户端类型(1:标清, 2:高清)
	 */
	public void ReportPD(String sid, String r, String u, String s, long nt, String pl_addr, int src) {
		
		LFHttpClient.ParamsBuilder mPb = new LFHttpClient.ParamsBuilder();
		mPb.add("t", "pd");
		mPb.add("sid", sid);
		mPb.add("r", r);
		mPb.add("u", u);
		mPb.add("s", s);
		mPb.add("nt", nt);
		mPb.add("pl_addr", pl_addr);
		mPb.add("src", src);
		mPb.add("ust", "app_a");
		mPb.add("appid", "100");
		mPb.add("ver", "1.0");
		mPb.add("cver", Utils.getEasyVersionName());
		
		// Reports leave the device only in non-debug builds. The null listener means the result of
		// the request is never seen.
		if(!DebugHelp.isDebugBuild()) {
			LFHttpClient.getInstance().getAsync(null, STREAMREPORT_LR, mPb.build(), null);
		}
	}
	
	/**
	 * @param sid 		  包名
	 * @param r           roomid
	 * @param u           主播id
	 * @param s_raw       播放流内部id,如:yfpc
	 * @param s           播放流id,如:234(公网版)，1234/sxxxx(灰度版)
	 * @param ct          客户端累计播放时长,单位:秒
	 * @param tc          客户端累计卡顿时长,单位:ms
	 * @param qpl         播放质量丢包率(%)
	 * @param qps         播放质量卡顿次数
	 * @param qs          播放质量1到5分
	 * @param pl_addr     拉流服务器地址
	 * @param src         客户端类型(1:标清, 2:高清)
	 * @param pst         直播状态, 9:直播, 11:离开直播
	 */
	public void ReportMPR(String sid, String r, String u, String s_raw, String s, long ct, int tc, int qpl,
			int qps, int qs, String pl_addr, int src, int pst) {
		
		// A zero stall count or a zero quality score forces the reported loss rate to zero.
		if (qps == 0 || qs == 0) {
			qpl = 0;
		}
		
		LFHttpClient.ParamsBuilder mPb = new LFHttpClient.ParamsBuilder();
		mPb.add("t", "mpr");
		mPb.add("sid", sid);
		mPb.add("r", r);
		mPb.add("u", u);
		mPb.add("s_raw", s_raw);
		mPb.add("s", s);
		mPb.add("ct", ct);
		mPb.add("tc", tc);
		mPb.add("qpl", qpl);
		// qps is sent only when the loss rate is zero, and qs only when both loss rate and stall
		// count are zero. For example, qpl=0, qps=3, qs=4 sends qps=3 and leaves qs out.
		if (qpl == 0) {
			mPb.add("qps", qps);
		}
		if (qpl == 0 && qps == 0) {
			mPb.add("qs", qs);
		}
		mPb.add("pl_addr", pl_addr);
		mPb.add("src", src);
		mPb.add("ust", "app_a");
		mPb.add("appid", "100");
		mPb.add("ver", "1.0");
		mPb.add("cver", Utils.getEasyVersionName());
		mPb.add("pst", pst);
		
		if(!DebugHelp.isDebugBuild()) {
			LFHttpClient.getInstance().getAsync(null, STREAMREPORT_LR, mPb.build(), null);
		}
	}
	
	/**
	 * @param sid         isv不填,主站填充为包名
	 * @param r           roomid
	 * @param s           播放流内部id,如:yfpu
	 * @param src         客户端类型(1:标清, 2:高清)
	 */
	public void ReportMPE(String sid, String r, String s, int src) {
		
		LFHttpClient.ParamsBuilder mPb = new LFHttpClient.ParamsBuilder();
		mPb.add("t", "mpe");
		mPb.add("sid", sid);
		mPb.add("r", r);
		mPb.add("s", s);
		mPb.add("src", src);
		mPb.add("ust", "app_a");
		mPb.add("appid", "100");
		mPb.add("ver", "1.0");
		mPb.add("cver", Utils.getEasyVersionName());
		
		if(!DebugHelp.isDebugBuild()) {
			LFHttpClient.getInstance().getAsync(null, STREAMREPORT_LR, mPb.build(), null);
		}
	}
	
	/**
	 * @param sid 		  包名
	 * @param r           roomid
	 * @param u           主播id
	 * @param s           播放流id
	 * @param nt          网络类型:wifi:1, 2g:2, 3g:3
	 * @param cbec 		  转码错误码:0-成功,1-失败
	 * @param src         客户端类型(1:标清, 2:高清)
	 */
	public void ReportCV(String sid, String r, String u, String s, long nt, int cbec, int src) {
		
		LFHttpClient.ParamsBuilder mPb = new LFHttpClient.ParamsBuilder();
		// The type value for this report is "cv1".
		mPb.add("t", "cv1");
		mPb.add("sid", sid);
		mPb.add("r", r);
		mPb.add("u", u);
		mPb.add("s", s);
		mPb.add("nt", nt);
		mPb.add("cbec", cbec);
		mPb.add("src", src);
		mPb.add("ust", "app_a");
		mPb.add("appid", "100");
		mPb.add("ver", "1.0");
		mPb.add("cver", Utils.getEasyVersionName());
		
		if(!DebugHelp.isDebugBuild()) {
			LFHttpClient.getInstance().getAsync(null, STREAMREPORT_LR, mPb.build(), null);
		}
	}
	
	/**
	 * Cancels any running timer first, so only one schedule exists. The listener fires at once,
	 * then every 60000 ms (60 s), on the Timer's own background thread.
	 */
	public void startTimer(final TimeListener timeListener) {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
		    @Override
		    public void run() {
		    	if (timeListener != null) {
		    		timeListener.Schedule();
		    	}
		    }
		}, 0, 60000);
	}
	
	/**
	 * The field keeps the cancelled Timer. startTimer always creates a new Timer rather than
	 * reusing it.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}
}

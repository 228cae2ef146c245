/*
 * Sends usage reports for live-publish and playback sessions to a stats endpoint. Each report
 * method copies its arguments into an event-specific holder and builds the report URL and
 * User-Agent on the caller's thread. It then queues a Runnable on the shared single-thread
 * executor. That task gathers any device data the event needs, turns the holder's fields into a
 * fastjson JSONObject, POSTs it with OkHttp and logs the body of a successful response. The
 * executor is created lazily by whichever report runs while it is null or shut down. StopReport
 * shuts it down and drops it only while sInReporting is false.
 */
package com.garbeto.rtc.common;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.garbeto.rtpmediasdk.common.LiveRtpLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Only static members, so every caller shares the executor and the reporting flag.
 */
public class ReportModule {
	/**
	 * Action paths for the seven report kinds; each is passed as the first format argument of
	 * REPORT_URL and becomes the path segment.
	 */
	private final static String STARTLIVESUCCESS="Lcloud/User/StartLiveSuccess";
	private final static String STARTLIVEFAIL="Lcloud/User/StartLiveFail";
	private final static String PLAYSCHEDULESUCCESS="Lcloud/User/PlayScheduleSuccess";
	private final static String PLAYSCHEDULEFAIL="Lcloud/User/PlayScheduleFail";
	private final static String PLAYSTATUSTIMER="Lcloud/User/PlayStatusTimer";
	private final static String PLAYSTREAMRESULT="Lcloud/User/PlayStreamResult";
	private final static String LIVESTATUSTIMER="Lcloud/User/LiveStatusTimer";

	/**
	 * The six positional arguments are, in order: action, UTC timestamp, reporter version, OS
	 * version, reporter name and guid.
	 */
	private final static String REPORT_URL="https://stats.example/%1$s?Version=1.0&Timestamp=%2$s&ReporterVersion=%3$s&OSVersion=%4$s&Reporter=%5$s&Guid=%6$s";

	// true while a report is being sent; StopReport leaves the pool alone then
	private static boolean sInReporting;
		/**
		 * Built with newFixedThreadPool(1), so queued reports are sent one at a time in the order
		 * they were submitted.
		 */
		private static ExecutorService sReportThreadPool = null;

	
	/**
	 * Mutable holder. The caller's thread sets the session, stream, camera and upload fields; the
	 * worker sets AppVersion, NetworkName, MemoryInfo, CpuInfo and DNS just before serializing.
	 * The JSON keys match these field names.
	 */
	private static class StartLiveSuccessInfo{
		String SessionId;
	    int AppId;
	    String StreamName;
	    String AppVersion;
	    String NetworkName;
	    String MemoryInfo;
	    String CpuInfo;
	    String CameraName;
	    String DNS;
	    String UploadServerAddr;
	}

	/**
	 * Same fields as StartLiveSuccessInfo plus FailReason, filled the same way: request fields on
	 * the caller's thread, device fields on the worker.
	 */
	private static class StartLiveFailInfo {
		String SessionId;
		int AppId;
		String StreamName;
		String AppVersion;
		String NetworkName;
		String MemoryInfo;
		String CpuInfo;
		String CameraName;
		String DNS;
		String UploadServerAddr;
		String FailReason;
	}

	/**
	 * DNS is the only field set on the worker thread; the rest come straight from the caller's
	 * arguments.
	 */
	private static class PlayScheduleSuccessInfo {
		String SessionId;
		int AppId;
		String StreamName;
		String DNS;
	}

	/**
	 * Like PlayScheduleSuccessInfo, with FailReason passed through unchanged from the caller.
	 */
	private static class PlayScheduleFailInfo {
		String SessionId;
		int AppId;
		String StreamName;
		String DNS;
		String FailReason;
	}

	/**
	 * Every field is set on the caller's thread; BlockCount is sent as a JSON number.
	 */
	private static class PlayStatusTimerInfo {
		String SessionId;
		int AppId;
		String StreamName;
		String StreamId;
		String PlayAddr;
		int BlockCount;
	}

	/**
	 * PlayEventTimestamps is a nested object holding only the event timestamps that were not -1.
	 */
	private static class PlayStreamResultInfo {
		String SessionId;
		int AppId;
		String StreamName;
		String StreamId;
		String PlayAddr;
		JSONObject PlayEventTimestamps;
	}
	
	/**
	 * LiveStatusTimer fixes CpuPercent and AppCpuPercent at 0 and PowerPercent at 100; NetworkName
	 * and both memory ratios are read on the worker thread.
	 */
	private static class LiveStatusTimerInfo{
		String SessionId;
		int AppId;
		String StreamName;
		String NetworkName;
		int CpuPercent;
		int AppCpuPercent;
		int MemoryPercent;
		int AppMemoryPercent;
		int PowerPercent;
		String CameraName;
		int SendSpeed;
	}
	
	/**
	 * The digits in REPORT_URL are argument positions, so values are inserted without padding.
	 * A null guid becomes "". The Timestamp is UTC in the form
	 * yyyy-MM-dd'T'HH:mm:ss'Z'.
	 */
	private static String getReportUrl(String action,String versionName,String sender,String guid)
	{
		// The formatter must run in UTC, or the literal 'Z' suffix would label local time as UTC.
		TimeZone timeZone = TimeZone.getTimeZone("UTC");
		// A fresh SimpleDateFormat per call, since that class is not safe to share across threads.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		dateFormat.setTimeZone(timeZone);

		// The timestamp records when the report was requested, not when the queued task actually
		// sends it.
		return String.format(REPORT_URL, action,dateFormat.format(new Date()),versionName,CommonUtils.getOsVersion(),sender,(guid==null)?"":guid);
	}

	/**
	 * Produces "device::<MANUFACTURER>  <MODEL>  <DEVICE>|system::<os version>|version::<app
	 * version>", with two spaces between the build fields.
	 */
	private static String getUserAgent(Context context) {
		String strfinger;
		strfinger = Build.MANUFACTURER + "  "
				+ Build.MODEL + "  " + Build.DEVICE;

		String s = "device::" + strfinger + "|system::" + CommonUtils.getOsVersion()
				+ "|version::" + CommonUtils.getAppVersionName(context);

		return s;
	}

	// ip int to ip string
	static private String intToIp(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

	//获取dns信息
	static private String getDnsInfo(Context context) {
		String sDnsInfo = "";

		// Returns "" when no WifiManager is available; otherwise returns "dns1;dns2".
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		if(wifiManager != null)
		{
			DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
			sDnsInfo = intToIp(dhcpInfo.dns1) + ';' + intToIp(dhcpInfo.dns2);
		}

		return sDnsInfo;
	}

	/**
	 * Resolves host with InetAddress.getByName and returns its textual address, or "" when the
	 * host is unknown. A name lookup blocks, so it belongs off the UI thread.
	 */
	static private  String GetInetAddress(String host)
	{
		String IPAddress = "";
		InetAddress ReturnStr1 = null;
		try {
			ReturnStr1 = InetAddress.getByName(host);
			IPAddress = ReturnStr1.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return "";
		}
		return IPAddress;
	}


	/**
	 * PlayStreamResult to report
	 * @param context app context
	 * @param versionName reporter version
	 * @param sender reporter name
	 * @param guid host's guid
	 * @param sessionId uuid in complete life cycle
	 * @param appId host's app id
	 * @param streamName stream name
	 * @param streamId stream address
	 * @param playAddr play address
	 */
	public static void PlayStreamResult(Context context,String versionName,String sender,String guid,
										String sessionId,int appId,String streamName,
										String streamId,String playAddr,
										long startPlayTs, long observedVideoTs, long endPlayTs) {
		// URL and User-Agent are computed before queuing, so the timestamp reflects call time.
		final String userAgent = getUserAgent(context);
		final String urlToServer = getReportUrl(PLAYSTREAMRESULT, versionName, sender, guid);

		PlayStreamResultInfo playStreamResultInfo = new PlayStreamResultInfo();
		playStreamResultInfo.SessionId =sessionId;
		playStreamResultInfo.AppId =appId;
		playStreamResultInfo.StreamName =streamName;
		playStreamResultInfo.StreamId =streamId;
		playStreamResultInfo.PlayAddr =playAddr;

		// -1 marks a missing event. For example, startPlayTs=1200, observedVideoTs=-1 and
		// endPlayTs=5000 give {"StartPlayEvent":1200,"EndPlayEvent":5000}; all three at -1 give
		// {}.
		playStreamResultInfo.PlayEventTimestamps = new JSONObject();
		if(startPlayTs != -1)
			playStreamResultInfo.PlayEventTimestamps.put("StartPlayEvent", startPlayTs);
		if(observedVideoTs != -1)
			playStreamResultInfo.PlayEventTimestamps.put("ObservedVideoEvent", observedVideoTs);
		if(endPlayTs != -1)
			playStreamResultInfo.PlayEventTimestamps.put("EndPlayEvent", endPlayTs);

				// Recreates the executor if StopReport or an earlier shutdown left it null or shut
				// down, so reports can be queued after stopping.
				if (sReportThreadPool == null
				|| sReportThreadPool.isShutdown()) {

			sReportThreadPool = Executors.newFixedThreadPool(1);
		}
		// Raised before the task is queued, so a StopReport call made right after this method
		// returns keeps the pool alive.
		sInReporting = true;
		sReportThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Each report builds its own OkHttpClient rather than sharing one.
				okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
				final JSONObject params = new JSONObject();
				try {
					params.put("SessionId", playStreamResultInfo.SessionId);
					params.put("AppId", playStreamResultInfo.AppId);
					params.put("StreamName", playStreamResultInfo.StreamName);
					params.put("StreamId", playStreamResultInfo.StreamId);
					params.put("PlayAddr", playStreamResultInfo.PlayAddr);
					// The nested JSONObject is serialized as an embedded object, not as a quoted
					// string.
					params.put("PlayEventTimestamps",playStreamResultInfo.PlayEventTimestamps);
					okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType
							.parse("application/json; charset=utf-8"), params.toString());
					okhttp3.Request request = new okhttp3.Request.Builder().url(urlToServer)
							.header("User-Agent", userAgent).post(body).build();
					// execute() is synchronous, so the single worker thread waits here and later
					// reports queue behind this one.
					okhttp3.Response response = client.newCall(request).execute();
					// On a non-2xx status the body is not read; the response is only closed.
					if (response.isSuccessful()) {
						String retStr = response.body().string();
						if (retStr != null) {
							LiveRtpLog.d(retStr);
						}
					}
					response.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cleared after both a completed send and a caught exception, so StopReport can
				// shut the pool down again.
				sInReporting = false;
			}
		});
	}
	/**
	 * Report for the successful subscription to stream
	 * @param context app context
	 * @param versionName reporter version
	 * @param sender reporter name
	 * @param guid host's guid
	 * @param sessionId uuid in complete life cycle
	 * @param appId host's app id
	 * @param streamName stream name
	 */
	public static void PlayScheduleSuccess(Context context,String versionName,String sender,String guid,
										   String sessionId,int appId,String streamName
	) {
		// Same flow as PlayStreamResult, but the DNS servers are read on the worker thread.
		final String userAgent = getUserAgent(context);
		final String urlToServer = getReportUrl(PLAYSCHEDULESUCCESS, versionName, sender, guid);

		final PlayScheduleSuccessInfo playScheduleSuccessInfo = new PlayScheduleSuccessInfo();
		playScheduleSuccessInfo.SessionId=sessionId;
		playScheduleSuccessInfo.AppId=appId;
		playScheduleSuccessInfo.StreamName=streamName;

		if (sReportThreadPool == null
				|| sReportThreadPool.isShutdown()) {

			sReportThreadPool = Executors.newFixedThreadPool(1);
		}
		sInReporting = true;
		// Captured so the Runnable can read Wi-Fi DHCP info later.
		final Context ctx = context;
		sReportThreadPool.execute(new Runnable() {
			// DNS is gathered on the worker thread, other vars prepared outside
			@Override
			public void run() {
				okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
				final JSONObject params = new JSONObject();
				try {
					// The DNS read sits inside the try, so a failure here skips the POST and only
					// prints the stack trace.
					playScheduleSuccessInfo.DNS = getDnsInfo(ctx);

					params.put("SessionId", playScheduleSuccessInfo.SessionId);
					params.put("AppId", playScheduleSuccessInfo.AppId);
					params.put("StreamName", playScheduleSuccessInfo.StreamName);
					params.put("DNS", playScheduleSuccessInfo.DNS);
					okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType
							.parse("application/json; charset=utf-8"), params.toString());
					okhttp3.Request request = new okhttp3.Request.Builder().url(urlToServer)
							.header("User-Agent", userAgent).post(body).build();
					okhttp3.Response response = client.newCall(request).execute();
					if (response.isSuccessful()) {
						String retStr = response.body().string();
						if (retStr != null) {
							LiveRtpLog.d(retStr);
						}
					}
					response.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				sInReporting = false;
			}
		});
	}

	/**
	 * Reports a failed play schedule: same fields as PlayScheduleSuccess plus FailReason, with DNS
	 * read on the worker thread.
	 */
	public static void PlayScheduleFail(Context context,String versionName,String sender,String guid,
										String sessionId,int appId,String streamName, String failReason
	) {
		final String userAgent = getUserAgent(context);
		final String urlToServer = getReportUrl(PLAYSCHEDULEFAIL, versionName, sender, guid);


		final PlayScheduleFailInfo playScheduleFailInfo = new PlayScheduleFailInfo();
		playScheduleFailInfo.SessionId = sessionId;
		playScheduleFailInfo.AppId = appId;
		playScheduleFailInfo.StreamName = streamName;
		playScheduleFailInfo.FailReason = failReason;

		if (sReportThreadPool == null
				|| sReportThreadPool.isShutdown()) {

			sReportThreadPool = Executors.newFixedThreadPool(1);
		}
		sInReporting = true;

		final Context ctx = context;

		sReportThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
				final JSONObject params = new JSONObject();
				try {
					playScheduleFailInfo.DNS = getDnsInfo(ctx);

					params.put("SessionId", playScheduleFailInfo.SessionId);
					params.put("AppId", playScheduleFailInfo.AppId);
					params.put("StreamName", playScheduleFailInfo.StreamName);
					params.put("DNS", playScheduleFailInfo.DNS);
					params.put("FailReason", playScheduleFailInfo.FailReason);
					okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), params.toString());
					okhttp3.Request request = new okhttp3.Request.Builder()
							.url(urlToServer)
							.header("User-Agent", userAgent).post(body).build();
					okhttp3.Response response = client.newCall(request).execute();
					if (response.isSuccessful()) {
						String retStr = response.body().string();
						if (retStr != null) {
							LiveRtpLog.d(retStr);
						}
					}
					response.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				sInReporting = false;
			}
		});
	}

	/**
	 * Periodic playback status; no device data is gathered, and every field comes from the
	 * arguments.
	 */
	public static void PlayStatusTimer(Context context,String versionName,String sender,String guid,
									   String sessionId,int appId,String streamName,
									   String streamId,String playAddr, int blockCount) {
		// The stream and play addresses are sent exactly as given.
		final String userAgent = getUserAgent(context);
		final String urlToServer = getReportUrl(PLAYSTATUSTIMER, versionName, sender, guid);
		final PlayStatusTimerInfo playStatusTimerInfo = new PlayStatusTimerInfo();

		playStatusTimerInfo.SessionId = sessionId;

		playStatusTimerInfo.AppId = appId;

		playStatusTimerInfo.StreamName = streamName;

		playStatusTimerInfo.StreamId = streamId;

		playStatusTimerInfo.PlayAddr = playAddr;

		playStatusTimerInfo.BlockCount = blockCount;

		if (sReportThreadPool == null
				|| sReportThreadPool.isShutdown()) {

			sReportThreadPool = Executors.newFixedThreadPool(1);
		}
		sInReporting = true;

		sReportThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
				final JSONObject params = new JSONObject();
				try {
					params.put("SessionId", playStatusTimerInfo.SessionId);
					params.put("AppId", playStatusTimerInfo.AppId);
					params.put("StreamName", playStatusTimerInfo.StreamName);
					params.put("StreamId", playStatusTimerInfo.StreamId);
					params.put("PlayAddr", playStatusTimerInfo.PlayAddr);
					params.put("BlockCount", playStatusTimerInfo.BlockCount);

					okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), params.toString());
					okhttp3.Request request = new okhttp3.Request.Builder()
							.url(urlToServer)
							.header("User-Agent", userAgent).post(body).build();
					okhttp3.Response response = client.newCall(request).execute();
					if (response.isSuccessful()) {
						String retStr = response.body().string();
						if (retStr != null) {
							LiveRtpLog.d(retStr);
						}
					}
					response.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				sInReporting = false;
			}
		});
	}

		/**
		 * Reports a successful publish start; device details are collected on the worker before
		 * the POST.
		 */
		public static void StartLiveSuccess(Context context,String versionName,String sender,String guid,
											String sessionId,int appId,String streamName,
											String uploadServerAddr,String cameraName) {
			final String userAgent = getUserAgent(context);
			final String urlToServer = getReportUrl(STARTLIVESUCCESS, versionName, sender, guid);
			final StartLiveSuccessInfo startLiveSuccessInfo = new StartLiveSuccessInfo();

			startLiveSuccessInfo.SessionId = sessionId;
			startLiveSuccessInfo.AppId = appId;
			startLiveSuccessInfo.StreamName = streamName;
			startLiveSuccessInfo.CameraName = cameraName;
			startLiveSuccessInfo.UploadServerAddr = uploadServerAddr;

			if (sReportThreadPool == null
					|| sReportThreadPool.isShutdown()) {

				sReportThreadPool = Executors.newFixedThreadPool(1);
			}
			sInReporting = true;
			// The Context must stay usable until the queued task runs, since the worker reads
			// version, network, memory and DNS through it.
			final Context ctx = context;
			sReportThreadPool.execute(new Runnable() {
				// AppVersion, NetworkName, MemoryInfo, CpuInfo and DNS are gathered on the worker thread,
				// other vars prepared outside
				@Override
				public void run() {
					okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
					final JSONObject params = new JSONObject();
					try {
						// These lookups sit inside the try; if any of them throws, nothing is sent
						// for this event.
						startLiveSuccessInfo.AppVersion = ReporterUtils.getVersionName(ctx);
						startLiveSuccessInfo.NetworkName = ReporterUtils.getNetworkType(ctx);

						startLiveSuccessInfo.MemoryInfo = ReporterUtils.getMemoryMessage(ctx);

						startLiveSuccessInfo.CpuInfo = ReporterUtils.getCpuInfo();

						startLiveSuccessInfo.DNS = getDnsInfo(ctx);

						params.put("SessionId", startLiveSuccessInfo.SessionId);
						params.put("AppId", startLiveSuccessInfo.AppId);
						params.put("StreamName", startLiveSuccessInfo.StreamName);
						params.put("AppVersion", startLiveSuccessInfo.AppVersion);
						params.put("NetworkName", startLiveSuccessInfo.NetworkName);
						params.put("MemoryInfo", startLiveSuccessInfo.MemoryInfo);
						params.put("CpuInfo", startLiveSuccessInfo.CpuInfo);
						params.put("CameraName", startLiveSuccessInfo.CameraName);
						params.put("DNS", startLiveSuccessInfo.DNS);
						params.put("UploadServerAddr", startLiveSuccessInfo.UploadServerAddr);
						okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType
								.parse("application/json; charset=utf-8"), params.toString());
						okhttp3.Request request = new okhttp3.Request.Builder().url(urlToServer)
								.header("User-Agent", userAgent).post(body).build();
						okhttp3.Response response = client.newCall(request).execute();
						if (response.isSuccessful()) {
							String retStr = response.body().string();
							if (retStr != null) {
								LiveRtpLog.d(retStr);
							}
						}
						response.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					sInReporting = false;
				}
			});
		}
		
		
	/**
	 * Reports a failed publish start with the same device details as StartLiveSuccess plus
	 * FailReason.
	 */
	public static void StartLiveFail(Context context,String versionName,String sender,String guid,
									 String sessionId,int appId,String streamName, String uploadServerAddr,
									 String failReason,String cameraName) {
		final String userAgent = getUserAgent(context);
		final String urlToServer = getReportUrl(STARTLIVEFAIL, versionName, sender, guid);
		final StartLiveFailInfo startLiveFailInfo = new StartLiveFailInfo();

		startLiveFailInfo.SessionId = sessionId;
		startLiveFailInfo.AppId =appId;
		startLiveFailInfo.StreamName =streamName;
		startLiveFailInfo.CameraName = cameraName;
		startLiveFailInfo.UploadServerAddr = uploadServerAddr;
		startLiveFailInfo.FailReason = failReason;
		if (sReportThreadPool == null
				|| sReportThreadPool.isShutdown()) {

			sReportThreadPool = Executors.newFixedThreadPool(1);
		}
		sInReporting = true;
		final Context ctx = context;
		sReportThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
				final JSONObject params = new JSONObject();
				try {
					// Same collection order as StartLiveSuccess; an exception from any lookup
					// skips the POST.
					startLiveFailInfo.AppVersion = ReporterUtils.getVersionName(ctx);

					startLiveFailInfo.NetworkName = ReporterUtils.getNetworkType(ctx);

					startLiveFailInfo.MemoryInfo = ReporterUtils.getMemoryMessage(ctx);

					startLiveFailInfo.CpuInfo = ReporterUtils.getCpuInfo();

                    startLiveFailInfo.DNS = getDnsInfo(ctx);
                    params.put("SessionId", startLiveFailInfo.SessionId);
                    params.put("AppId", startLiveFailInfo.AppId);
                    params.put("StreamName", startLiveFailInfo.StreamName);
                    params.put("AppVersion", startLiveFailInfo.AppVersion);
                    params.put("NetworkName", startLiveFailInfo.NetworkName);
                    params.put("MemoryInfo", startLiveFailInfo.MemoryInfo);
                    params.put("CpuInfo", startLiveFailInfo.CpuInfo);
                    params.put("CameraName", startLiveFailInfo.CameraName);
                    params.put("DNS", startLiveFailInfo.DNS);
                    params.put("UploadServerAddr", startLiveFailInfo.UploadServerAddr);
					params.put("FailReason", startLiveFailInfo.FailReason);

					okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), params.toString());
					okhttp3.Request request = new okhttp3.Request.Builder()
							.url(urlToServer)
							.header("User-Agent", userAgent).post(body).build();
					okhttp3.Response response = client.newCall(request).execute();
					if (response.isSuccessful()) {
						String retStr = response.body().string();
						if (retStr != null) {
							LiveRtpLog.d(retStr);
						}
					}
					response.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				sInReporting = false;
			}
		});
	}

	/**
	 * Periodic publish status. Unlike the other reports, the pool is prepared and the flag is
	 * raised before the holder is filled.
	 */
	public static void LiveStatusTimer(Context context,String versionName,String sender,String guid,String sessionId,int appId,
									   String streamName, int sendSpeed,String cameraName) {
		final String userAgent = getUserAgent(context);
		final String urlToServer = getReportUrl(LIVESTATUSTIMER, versionName, sender, guid);

		if (sReportThreadPool == null
				|| sReportThreadPool.isShutdown()) {

			sReportThreadPool = Executors.newFixedThreadPool(1);
		}
		sInReporting = true;

		final Context ctx = context;
		final LiveStatusTimerInfo liveStatusTimerInfo = new LiveStatusTimerInfo();

		liveStatusTimerInfo.SessionId = sessionId;
		liveStatusTimerInfo.AppId = appId;
		liveStatusTimerInfo.StreamName = streamName;
		// CPU usage is not measured here: both CPU fields are sent as 0 and power as 100 on every
		// report.
		liveStatusTimerInfo.CpuPercent = 0;
		liveStatusTimerInfo.AppCpuPercent = 0;
		liveStatusTimerInfo.PowerPercent = 100;
		liveStatusTimerInfo.CameraName = cameraName;
		liveStatusTimerInfo.SendSpeed = sendSpeed;

		sReportThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
				final JSONObject params = new JSONObject();
				try {
					// Network type comes from CommonUtils here, while the start reports use
					// ReporterUtils.getNetworkType.
					liveStatusTimerInfo.NetworkName = CommonUtils.getNetworkType(ctx);
					// Both memory ratios are stored as ints and sent as JSON numbers.
					liveStatusTimerInfo.MemoryPercent = ReporterUtils.getAllMemoryUsageRatio(ctx);
					liveStatusTimerInfo.AppMemoryPercent = ReporterUtils.getAppMemoryUsageRatio(ctx);
					params.put("SessionId", liveStatusTimerInfo.SessionId);
					params.put("AppId", liveStatusTimerInfo.AppId);
					params.put("StreamName", liveStatusTimerInfo.StreamName);
					params.put("NetworkName", liveStatusTimerInfo.NetworkName);
					params.put("CpuPercent", liveStatusTimerInfo.CpuPercent);
					params.put("AppCpuPercent", liveStatusTimerInfo.AppCpuPercent);
					params.put("MemoryPercent", liveStatusTimerInfo.MemoryPercent);
					params.put("AppMemoryPercent", liveStatusTimerInfo.AppMemoryPercent);
					params.put("PowerPercent", liveStatusTimerInfo.PowerPercent);
					params.put("CameraName", liveStatusTimerInfo.CameraName);
					params.put("SendSpeed", liveStatusTimerInfo.SendSpeed);

					okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), params.toString());
					okhttp3.Request request = new okhttp3.Request.Builder()
							.url(urlToServer)
							.header("User-Agent", userAgent).post(body).build();
					okhttp3.Response response = client.newCall(request).execute();
					if (response.isSuccessful()) {
						String retStr = response.body().string();
						if (retStr != null) {
							LiveRtpLog.d(retStr);
						}
					}
					response.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				sInReporting = false;
			}
		});
	}

	/**
	 * Does nothing while a report is flagged as in progress, leaving the pool for later reports.
	 */
	public static void StopReport() {
		if(sInReporting)
		{
			return;
		}

		if (sReportThreadPool!=null) {
			// shutdown() stops new submissions but lets already queued reports finish.
			if(!sReportThreadPool.isShutdown())
				sReportThreadPool.shutdown();
			// Dropping the reference makes the next report create a fresh single-thread pool.
			sReportThreadPool = null;
		}
	}



}

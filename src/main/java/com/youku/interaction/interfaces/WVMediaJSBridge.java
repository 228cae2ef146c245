/*
 * Lets trusted web pages download a video to external storage through the system DownloadManager
 * and poll its progress. saveToNative queues the URL, replies at once with the download id, and
 * registers a receiver for that id. When the download completes, the receiver notifies the page
 * through a WindVane event and asks the media scanner to index the file. queryProgress takes the
 * id back from the page and turns the manager's byte counts into a fraction.
 */
package com.youku.interaction.interfaces;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import java.io.File;

import org.json.JSONObject;

public class WVMediaJSBridge extends WVApiPlugin {

	/**
	 * 保存视频到本地
	 */
	private static final String SAVE_TN = "saveToNative";

	/**
	 * 查询下载进度
	 */
	private static final String QUERY_PRO = "queryProgress";
	public static final String PLUGIN_NAME = "WVMediaJSBridge";

	@Override
	public boolean execute(String action, String params,
			WVCallBackContext callbackContext) {
		boolean ret = true;
		// equalsIgnoreCase lets "SAVETONATIVE" match as well; any unmatched action returns false.
		if (SAVE_TN.equalsIgnoreCase(action)) {
			saveTn(params, callbackContext);
		} else if (QUERY_PRO.equalsIgnoreCase(action)) {
			queryProgress(params, callbackContext);
		} else {
			ret = false;
		}

		return ret;
	}

	// 开始下载
	private void saveTn(String params, final WVCallBackContext callbackContext) {
		// Same origin rule as queryProgress, skipped when no WebView is attached.
		if (mWebView != null
				&& !WVServerConfig.isTrustedUrl(mWebView.getUrl())) {
			callbackContext.error();
			return;
		}
		try {
			JSONObject obj = new JSONObject(params);
			// A missing url gives an empty string; if building the request then throws, the catch
			// reports "save failed".
			String url = obj.optString("url");
			DownloadManager.Request request = new DownloadManager.Request(
					Uri.parse(url));
			// 在通知栏中隐藏,要求权限DOWNLOAD_WITHOUT_NOTIFICATION
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
			// The file name is the current time in milliseconds plus ".mp4", placed in the root of
			// external storage.
			final File file = new File(
					Environment.getExternalStorageDirectory(),
					System.currentTimeMillis() + ".mp4");
			request.setDestinationUri(Uri.fromFile(file));
			// enqueue returns the id that both the completion receiver and queryProgress use to
			// find this download.
			final long downloadId = ((DownloadManager) mContext
					.getSystemService(Context.DOWNLOAD_SERVICE))
					.enqueue(request);
			WVResult result = new WVResult();
			result.addData("success", Boolean.valueOf(true));
			result.addData("message", "save success");
			result.addData("downloadId", Long.valueOf(downloadId));
			// Success here means only that the download was queued, not that it finished.
			callbackContext.success(result);

			// 监听下载完成
			IntentFilter completeIntent = new IntentFilter();
			completeIntent.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			// Each call registers its own receiver that captures downloadId and file, so parallel
			// downloads are told apart by the id extra.
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The -1 default matches no real id, so broadcasts without the extra are
					// ignored.
					if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent
							.getAction())
							&& intent.getLongExtra(
									DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
						// Unregisters itself on the first matching completion so it fires once per
						// download.
						mContext.unregisterReceiver(this);
						// The payload is JSON built by concatenation, e.g. {"downloadId":42}.
						WVStandardEventCenter
								.postNotificationToJS(
										mWebView,
										"WV.Event.APP.VideoDownloaded",
										"{\"downloadId\":" + downloadId + "}");
						// 将视频存储进相册
						Intent mediaScanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						mediaScanIntent.setData(Uri.fromFile(file));
						mContext.sendBroadcast(mediaScanIntent);
					}
				}
			};
			mContext.registerReceiver(receiver, completeIntent);
		} catch (Exception e) {
			WVResult result = new WVResult();
			result.addData("success", Boolean.valueOf(false));
			result.addData("message", "save failed");
			callbackContext.error(result);
		}
	}

	private void queryProgress(String params, WVCallBackContext callbackContext) {
		if (mWebView != null
				&& !WVServerConfig.isTrustedUrl(mWebView.getUrl())) {
			callbackContext.error();
			return;
		}
		Cursor cursor = null;
		try {
			JSONObject obj = new JSONObject(params);
			String downloadId = obj.optString("downloadId");
			DownloadManager manager = ((DownloadManager) mContext
					.getSystemService(Context.DOWNLOAD_SERVICE));
			DownloadManager.Query query = new DownloadManager.Query();
			// downloadId arrives as a string; Long.parseLong throws on a missing or non-numeric
			// value, which ends in the catch.
			query.setFilterById(Long.parseLong(downloadId));
			cursor = manager.query(query);
			// moveToFirst is false when the id matches no download, and that path answers "query
			// failed".
			if (cursor != null && cursor.moveToFirst()) {
				long soFar = cursor.getLong(cursor
						.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				long total = cursor.getLong(cursor
						.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				cursor.close();
				WVResult result = new WVResult();
				result.addData("success", Boolean.valueOf(true));
				result.addData("message", "query success");
				// Float division: 512 of 2048 bytes gives 0.25. An unknown total is reported as -1
				// and gives a negative fraction; a total of 0 gives NaN or infinity.
				result.addData("progress", Float.valueOf(soFar
						/ (float) total));
				callbackContext.success(result);
			} else {
				WVResult result = new WVResult();
				result.addData("success", Boolean.valueOf(false));
				result.addData("message", "query failed");
				callbackContext.error(result);
			}
		} catch (Exception e) {
			WVResult result = new WVResult();
			result.addData("success", Boolean.valueOf(false));
			result.addData("message", "query failed");
			callbackContext.error(result);
		} finally {
			// Closes the cursor on every path, including exceptions thrown after the query.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}

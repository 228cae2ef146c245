/*
 * Installs a downloaded update once the system download service reports it complete. The
 * constructor caches the installed version code, so the receiver matches the finished download
 * against the id VersionUpdateDialog stored under that same code. register must be called before
 * unRegister.
 */
package com.youku.laifeng.usercontent.versionupdate;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class VersionDownLoadCompleteReceiverHelper {
	private Context context;
	private DownloadManagerPro downloadManagerPro;
	private CompleteReceiver completeReceiver;
	private int versionCode;

	public VersionDownLoadCompleteReceiverHelper(Context context) {
		this.context = context;
		completeReceiver = new CompleteReceiver();
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
		versionCode = PackageUtils.getCurrentApkVersionCode(context);
	}

	/**
	 * 注册广播接收者
	 */
	public void register() {
		// Listens only for download-complete broadcasts; register before the download finishes, or
		// its completion event is not received.
		context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	/**
	 * 解除广播接收者
	 */
	public void unRegister() {
		if (completeReceiver != null) {
			// Android throws IllegalArgumentException if the receiver is not currently registered,
			// so call this only after register.
			context.unregisterReceiver(completeReceiver);
		}
	}

	private final class CompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			long downloadId = new VersionUpdateSPUtil(context).readDownloadId(versionCode);
			// Downloads with other ids are ignored, and a download that did not succeed is not
			// installed either.
			if (completeDownloadId == downloadId) {
				if (downloadManagerPro.getStatusById(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
					String apkFilePath = downloadManagerPro.getLocalFilePath(downloadId);
					PackageUtils.install(context, apkFilePath);
				}
			}
		}
	}
}

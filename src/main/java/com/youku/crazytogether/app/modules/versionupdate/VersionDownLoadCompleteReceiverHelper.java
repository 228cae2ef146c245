/*
 * Listens for DownloadManager completion broadcasts and hands the finished file to
 * PackageUtils.install when it is the download this app recorded. The constructor gets the system
 * DownloadManager, wraps it in DownloadManagerPro and reads the installed version code. onReceive
 * compares the broadcast's download id with the id VersionUpdateSPUtil holds under that code, and
 * installs only if the download succeeded. register and unregister attach the receiver to the
 * given Context, so they must be called as a pair.
 */
package com.youku.crazytogether.app.modules.versionupdate;

import com.youku.laifeng.usercontent.versionupdate.DownloadManagerPro;
import com.youku.laifeng.usercontent.versionupdate.PackageUtils;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class VersionDownLoadCompleteReceiverHelper {
    private Context context;
    private DownloadCompleteReceiver downloadReceiver;
    private DownloadManagerPro downloadQuery;
    /**
     * Download ids are looked up under this installed version code, so whoever starts the download
     * must store its id with setDownloadId under the same code.
     */
    private int currentVersionCode;

    public VersionDownLoadCompleteReceiverHelper(Context context) {
        this.context = context;
        downloadReceiver = new DownloadCompleteReceiver();
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadQuery = new DownloadManagerPro(downloadManager);
        currentVersionCode = PackageUtils.getCurrentApkVersionCode(context);
    }

    private final class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            VersionUpdateSPUtil SPUtil = new VersionUpdateSPUtil(context);
            long downloadId = SPUtil.getDownloadId(currentVersionCode);
            if (completeDownloadId == downloadId) {
                if (downloadQuery.getStatusById(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    String uri = downloadQuery.getLocalFilePath(downloadId);
                    PackageUtils.install(context, uri);
                }
            }
        }
    }

    public void register() {
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void unregister() {
        if (downloadReceiver != null) {
            context.unregisterReceiver(downloadReceiver);
        }
    }
}

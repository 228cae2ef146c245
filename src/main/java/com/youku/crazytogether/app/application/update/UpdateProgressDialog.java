/*
 * Holds one process-wide ProgressDialog that tracks download percentage. init must be called with
 * a Context before any notify method, since those methods use the dialog it creates. Both error
 * and finish simply dismiss the dialog.
 */
package com.youku.crazytogether.app.application.update;

import android.app.ProgressDialog;
import android.content.Context;

public class UpdateProgressDialog {

    private UpdateProgressDialog() {
    }

    ProgressDialog progress;

    /**
     * The holder class is initialized on the first getInstant call, and JVM class initialization
     * creates the instance exactly once.
     */
    private static class UpdateProgressDialogHolder {
        private static final UpdateProgressDialog instant = new UpdateProgressDialog();
    }

    public static UpdateProgressDialog getInstant() {
        return UpdateProgressDialogHolder.instant;
    }

    public void init(Context context) {
        progress = new ProgressDialog(context);
        progress.setMessage("正在更新");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条的形式为水平进度条
        progress.setIndeterminate(false);// 设置进度条是否为不明确
        progress.setProgress(0);
        // A maximum of 100 lets incoming percentages be passed straight to setProgress.
        progress.setMax(100);
        progress.setCancelable(true);// 设置进度条是否可以按退回键取消
        progress.show();
    }

    public void notifyDownloadProgress(int progress) {
        this.progress.setProgress(progress);
    }

    public void notifyDownloadError(String msg) {
        this.progress.dismiss();
    }

    public void notifyDownloadFinish(String path) {
        this.progress.dismiss();
    }
}

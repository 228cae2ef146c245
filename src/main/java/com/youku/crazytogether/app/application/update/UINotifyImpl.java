/*
 * Forwards each download callback from the update library to the shared UpdateProgressDialog
 * singleton. UpdateProgressDialog.init must have run with a Context first, because its dialog is
 * created only there.
 */
package com.youku.crazytogether.app.application.update;

import com.taobao.update.adapter.UINotify;

public class UINotifyImpl implements UINotify {

    /**
     * 当任务有下载进度时会被调用，可以根据进度刷新状态信息。
     *
     * @param progress 指定百分比，如75表示75%
     */
    @Override
    public void notifyDownloadProgress(int progress) {
        // progress is a percentage, matching the dialog's maximum of 100.
        UpdateProgressDialog.getInstant().notifyDownloadProgress(progress);
    }

    /**
     * 当任务由于错误导致没有完成时被调用。
     *
     * @param msg 任务失败的原因。
     */
    @Override
    public void notifyDownloadError(String msg) {
        UpdateProgressDialog.getInstant().notifyDownloadError(msg);
    }

    /**
     * 当任务已经下载完成后被调用。
     *
     * @param path 任务已下载的文件路径
     */
    @Override
    public void notifyDownloadFinish(String path) {
        UpdateProgressDialog.getInstant().notifyDownloadFinish(path);

    }
}

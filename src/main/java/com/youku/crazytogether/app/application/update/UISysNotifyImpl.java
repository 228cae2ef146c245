/*
 * Reports update download state through system notifications rather than a dialog. Progress calls
 * reuse one lazily created UpdateNotification. Error and finish drop it and post through a fresh
 * instance. Every post uses the same notification id, so each one replaces the one before. The
 * finish notification opens the package installer on the downloaded APK. Nothing is posted while
 * notification permission is missing.
 */
package com.youku.crazytogether.app.application.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.taobao.update.adapter.UINotify;
import com.taobao.update.utils.UpdateRuntime;
import com.taobao.update.utils.UpdateUtils;
import com.youku.crazytogether.app.application.updatext.FileProvider7;

import java.io.File;
import java.util.List;

public class UISysNotifyImpl implements UINotify {
    /**
     * Lives only across progress callbacks. It is cleared on error or finish, so a later download
     * builds a new one.
     */
    private UpdateNotification progressNotification;

    /**
     * 当任务有下载进度时会被调用，可以根据进度刷新状态信息。
     *
     * @param progress 指定值 ，如75表示75%
     */
    @Override
    public void notifyDownloadProgress(int progress) {
        if (progressNotification == null) {
            progressNotification = new UpdateNotification(UpdateRuntime.getContext());
        }
        progressNotification.updateProgress(progress);
    }

    /**
     * 当任务由于错误导致没有完成时被调用。
     *
     * @param msg 任务失败的原因。
     */
    @Override
    public void notifyDownloadError(String msg) {
        // Dropping the progress holder first means the next progress call starts over with a new
        // UpdateNotification.
        reset();
        new UpdateNotification(UpdateRuntime.getContext()).error(msg);
    }

    /**
     * 当任务已经下载完成后被调用。
     *
     * @param path 任务已下载的文件路径
     */
    @Override
    public void notifyDownloadFinish(String path) {
        reset();
        new UpdateNotification(UpdateRuntime.getContext()).finish(path);
    }

    private void reset() {
        progressNotification = null;
    }

    /**
     * Each public method builds a new NotificationCompat.Builder and posts it under one fixed id
     * and channel.
     */
    public static class UpdateNotification {
        private Context mContext;
        private NotificationManager mNotificationManager;
        private NotificationCompat.Builder mBuilder;
        /**
         * This id is shared by the progress, finish and error notifications, so they overwrite one
         * another. The channel id is derived from it as "update_channel_23616".
         */
        private int mNotificationId = 23616;
        private String mChannelId = "update_channel_" + mNotificationId;

        /**
         * 因为要显示一个通知，所以要接收运行环境
         */
        public UpdateNotification(Context context) {

            mContext = context;

            // 获取通知管理器，用于最后的发送通知
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // From Android O onward, notifications need a channel. It is created here with low
            // importance, so update notices make no sound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(mChannelId, "更新部署", NotificationManager.IMPORTANCE_LOW);
                mNotificationManager.createNotificationChannel(channel);
            }
        }

        /**
         * Before O, the channel-less Builder constructor is used. Auto-cancel removes the
         * notification when it is tapped.
         */
        private NotificationCompat.Builder getBuilder() {
            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(UpdateRuntime.getContext(), mChannelId);
            } else {
                builder = new NotificationCompat.Builder(UpdateRuntime.getContext());
            }
            builder.setAutoCancel(true);
            return builder;
        }

        /**
         * 根据入参更新进度
         */
        public void updateProgress(int progress) {
            if (!UpdateUtils.isNotificationPermissioned()) {
                return;
            }
            // A fresh builder per call means no text or intent from an earlier state carries over.
            mBuilder = getBuilder();
            mBuilder.setContentTitle("更新包下载中...")
                    //内容标题
                    .setContentText("来疯直播客户端已下载" + progress + "%")
                    //小图标
                    .setSmallIcon(UpdateRuntime.sLogoResourceId);
            // 设置最新进度
            mBuilder.setProgress(100, progress, false);
            // For example, progress 75 shows "来疯直播客户端已下载75%" with the bar at 75 of 100, replacing
            // the previous progress notice.
            mNotificationManager.notify(mNotificationId, mBuilder.build());
        }

        /**
         * 用于提示任务已经完成
         */
        public void finish(String path) {
            if (!UpdateUtils.isNotificationPermissioned()) {
                return;
            }
            // Passing setProgress(0, 0, false) below removes the progress bar, leaving a plain
            // "点击安装" notice whose tap launches the installer.
            mBuilder = getBuilder();
            mBuilder.setContentTitle("点击安装")
                    //内容标题
                    .setContentText("来疯直播客户端下载完成")
                    //小图标
                    .setSmallIcon(UpdateRuntime.sLogoResourceId);
            //设置进度条
            mBuilder.setProgress(0, 0, false);
            //点击通知执行动作
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = null;
                try {
                    apkUri = FileProvider7.getUriForFile(mContext, new File(path));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return;
                }
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //授予文件临时共享权限
                List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(installIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // Besides the intent flag, read access to the APK URI is granted explicitly to
                // each activity package that can handle the install intent.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    mContext.grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                installIntent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            }

            // Request code 0 with FLAG_UPDATE_CURRENT lets a matching earlier PendingIntent be
            // reused with this intent's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder.setChannelId(mChannelId);
            }
            mNotificationManager.notify(mNotificationId, mBuilder.build());
        }

        /**
         * 用于提示任务发生了错误
         */
        public void error(String msg) {
            if (!UpdateUtils.isNotificationPermissioned()) {
                return;
            }
            mBuilder = getBuilder();
            // The error notice sets only content text, no title. setProgress(0, 0, false) clears
            // any bar left from the progress notice, which this post replaces under the same id.
            mBuilder.setContentText("来疯直播客户端下载失败")
                    .setProgress(0, 0, false)
                    .setSmallIcon(UpdateRuntime.sLogoResourceId); //小图标

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder.setChannelId(mChannelId);
            }
            mNotificationManager.notify(mNotificationId, mBuilder.build());
        }
    }
}

/*
 * Service that restarts an app. When started, it shows a foreground notification on Android O and
 * later. It then reads a delay and a package name from the intent and, after that delay, launches
 * the package's launch intent and stops itself. The foreground state is dropped again in onDestroy
 * on those same versions.
 */
package com.youku.laifeng.debugkits.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.utils.NotificationChannelHelper;

public class KillSelfService extends Service {
    private static transient IpChange $ipChange;

    /**
     * Static, so the last delay read from an intent persists across service instances; 1000 ms
     * until the first start.
     */
    private static long delayMillis = 1000;
    private Handler handler;
    private String targetPackage;

    public KillSelfService() {
        // Services are constructed on the main thread, so posted runnables run there.
        handler = new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51244")) {
            return (IBinder) change.ipc$dispatch("51244", new Object[]{this, intent});
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51235")) {
            return (Integer) change.ipc$dispatch("51235", new Object[]{this, intent, new Integer(flags), new Integer(startId)});
        }

        // Called before the null check, so startForeground still runs when the system restarts the
        // service with a null intent.
        showRestartNotification();
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A missing "Delayed" extra falls back to 1000 ms.
        delayMillis = intent.getLongExtra("Delayed", 1000);
        targetPackage = intent.getStringExtra("PackageName");
        // 延迟后重新启动目标应用并停止自身
        handler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "51293")) {
                    change.ipc$dispatch("51293", new Object[]{this});
                    return;
                }

                // The launch intent is looked up when the delay expires, not when the command
                // arrives, using the most recently stored targetPackage.
                Intent intent = getPackageManager().getLaunchIntentForPackage(targetPackage);
                KillSelfService.this.startActivity(intent);
                KillSelfService.this.stopSelf();
            }
        }, delayMillis);
        // The default return for current SDK levels is START_STICKY, which is why a restart with a
        // null intent has to be handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51253")) {
            change.ipc$dispatch("51253", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Matches showRestartNotification, which only goes foreground on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    private void showRestartNotification() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51258")) {
            change.ipc$dispatch("51258", new Object[]{this});
            return;
        }

        // The channel is created before building, and its id is set on the builder, because
        // notifications on O and later need a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannelHelper.createChannel("debugkitsrestart");
                NotificationCompat.Builder notification = new NotificationCompat.Builder(this);
                notification.
                        setContentTitle("示例APP重启服务")
                        .setSubText("示例APP重启后会移除这个服务")
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setChannelId("debugkitsrestart")
                        .setSmallIcon(R.drawable.lf_user_data_avatar_default);
                startForeground(99999, notification.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

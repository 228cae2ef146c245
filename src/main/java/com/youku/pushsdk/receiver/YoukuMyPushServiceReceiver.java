/*
 * Restarts push work on system events. After boot it starts the push service with the start
 * intent, and on a connectivity change it sends the connectivity intent instead; any other action
 * is ignored.
 */
package com.youku.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.pushsdk.config.PushBackupIntents;
import com.youku.pushsdk.util.Logger;

/**
 * 广播接收者,用于自动启动服务
 */
public class YoukuMyPushServiceReceiver extends BroadcastReceiver {
    // Hot-patch hook; when set, calls are redirected to the patch.
    public static transient volatile IpChange $ipChange;
    /**
     * Log tag taken from the class's simple name and shared by both branches.
     */
    private static final String TAG = YoukuMyPushServiceReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A set patch hook takes the whole call, skipping both action checks.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V",
                    new Object[]{this, context, intent});
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Logger.d(TAG, "action boot completed");
            context.startService(PushBackupIntents.getStartPushIntent(context));
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Logger.d(TAG, "connectivity state changed");
            context.startService(PushBackupIntents.getConnectivityIntent(context));
        }
    }
}

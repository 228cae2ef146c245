/*
 * Reacts to the push SDK's alarm broadcasts by starting a service with an intent from
 * PushBackupIntents. A tick alarm sends a keep-alive intent if PushService is running and a start
 * intent otherwise. A data-collect alarm either restarts push when the push service's
 * subscribed-package list lacks this app, or requests base-data collection.
 */
package com.youku.pushsdk.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.pushsdk.config.PushBackupIntents;
import com.youku.pushsdk.util.Logger;
import com.youku.pushsdk.util.PushUtils;
import com.youku.pushsdk.service.PushService;

public class YoukuAppActionReceiver extends BroadcastReceiver {
    // Hot-patch hook; when set, calls are redirected to the patch.
    public static transient volatile IpChange $ipChange;

    @SuppressLint("InlinedApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the volatile hook once so the null check and the dispatch use the same instance.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // With a patch installed, none of the handling below runs.
            change.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V",
                    new Object[]{this, context, intent});
        } else {
            if (intent.getAction().equals("com.youku.pushsdk.pushservice.ALARM_TICK")) {
                Logger.d("YoukuAppActionReceiver", context.getPackageName());
                boolean isRunning = PushUtils.isServiceRunning(context, PushService.class.getName());
                Logger.d("YoukuAppActionReceiver", "check PushService state schedule timer trigerred :" + isRunning);
                context.startService(isRunning ? PushBackupIntents.getKeepAliveIntent(context) : PushBackupIntents.getStartPushIntent(context));
            }
            if (intent.getAction().equals("com.youku.pushsdk.pushservice.ALARM_DATA_COLLECT")) {
                // A missing extra counts as false, so such alarms take the base-data branch.
                if (intent.getBooleanExtra("from_push_service", false)) {
                    String packageName = intent.getStringExtra("subscribed_packages");
                    Logger.d("YoukuAppActionReceiver", "received package: " + packageName);
                    // Substring test: any occurrence of this app's package name in the list skips
                    // the restart.
                    if (!packageName.contains(context.getPackageName())) {
                        context.startService(PushBackupIntents.getStartPushIntent(context));
                    }
                } else {
                    Logger.d("YoukuAppActionReceiver", "base data timer");
                    context.startService(PushBackupIntents.getBaseDataIntent());
                }
            }
        }
    }
}

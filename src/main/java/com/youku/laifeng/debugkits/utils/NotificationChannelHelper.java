/*
 * Registers a notification channel under the given id on Android O and later; on earlier versions,
 * which have no channels, it does nothing.
 */
package com.youku.laifeng.debugkits.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.youku.laifeng.baselib.utils.AppContext;

/**
 * Creates the notification channels that the debug kits post to (Android O and later).
 */
public class NotificationChannelHelper {

    public static void createChannel(String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The id doubles as the visible name; creating a channel whose id already exists does
            // not add a second one.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}

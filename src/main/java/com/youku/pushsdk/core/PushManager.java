/*
 * Schedules two inexact repeating alarms on elapsed real time, both delivered as broadcasts to
 * YoukuAppActionReceiver: a service check every two minutes, and a base data request every 30
 * minutes unless PushUtils.baseDataInterval sets another period. releaseResource cancels both by
 * rebuilding the same PendingIntents. Events and base data are only written to the debug log.
 */
package com.youku.pushsdk.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.youku.pushsdk.data.EventDataPackage;
import com.youku.pushsdk.receiver.YoukuAppActionReceiver;
import com.youku.pushsdk.util.Logger;
import com.youku.pushsdk.util.PushUtils;

/**
 * Keeps the push service alive: a repeating alarm checks the service (ALARM_TICK) and another asks for the base data
 * (ALARM_DATA_COLLECT); both are received by YoukuAppActionReceiver. The service's statistics events and base data are
 * written to the push log.
 */
public class PushManager {
    private static final long TICK_INTERVAL = 2 * 60 * 1000L;
    private static final long BASE_DATA_INTERVAL = 30 * 60 * 1000L;
    private static final String TAG = "PushManager";
    private static PushManager sInstance;
    private Context mContext;

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void init(Context context) {
        // The application context is kept here even when the alarm service turns out to be
        // missing, because getContext and releaseResource depend on it.
        mContext = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // ELAPSED_REALTIME alarms don't wake the device, so a tick that falls due during sleep
        // arrives on the next wake. The first tick comes one interval after init.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, now + TICK_INTERVAL, TICK_INTERVAL,
                alarm("com.youku.pushsdk.pushservice.ALARM_TICK"));
        // A value of 0 or below falls back to 30 minutes (1,800,000 ms).
        long dataInterval = PushUtils.baseDataInterval > 0 ? PushUtils.baseDataInterval : BASE_DATA_INTERVAL;
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, now + dataInterval, dataInterval,
                alarm("com.youku.pushsdk.pushservice.ALARM_DATA_COLLECT"));
    }

    public void releaseResource() {
        // Before init there is no context to reach the alarm service, and nothing was scheduled.
        if (mContext == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(alarm("com.youku.pushsdk.pushservice.ALARM_TICK"));
            alarmManager.cancel(alarm("com.youku.pushsdk.pushservice.ALARM_DATA_COLLECT"));
        }
    }

    public void dispatchEvent(EventDataPackage event) {
        Logger.d(TAG, "event: " + event.getEvent() + " " + event.getData());
    }

    public void collectBaseData(boolean connected, String topics, String apps) {
        Logger.d(TAG, "base data: connected=" + connected + " topics=" + topics + " apps=" + apps);
    }

    private PendingIntent alarm(String action) {
        Intent intent = new Intent(action);
        intent.setClass(mContext, YoukuAppActionReceiver.class);
        // The action's hash is the request code, so each action gets its own PendingIntent and
        // rebuilding one for cancel matches the scheduled one.
        return PendingIntent.getBroadcast(mContext, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

/*
 * A started, unbound service whose create, start, destroy and bind callbacks do nothing beyond the
 * $ipChange check and the base Service behaviour.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LFRecordScreenService extends Service {
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public void onCreate() {
        if (AndroidInstantRuntime.support($ipChange, "10290")) {
            $ipChange.ipc$dispatch("10290", new Object[]{this});
            return;
        }
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "10293")) {
            $ipChange.ipc$dispatch("10293", new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AndroidInstantRuntime.support($ipChange, "10296")) {
            return (Integer) $ipChange.ipc$dispatch("10296", new Object[]{this, intent, flags, startId});
        }
        // The base class result is returned unchanged, so the restart behaviour is whatever
        // Service defaults to.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "10300")) {
            return (IBinder) $ipChange.ipc$dispatch("10300", new Object[]{this, intent});
        }
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }
}

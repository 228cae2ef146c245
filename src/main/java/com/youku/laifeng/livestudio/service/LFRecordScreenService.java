/*
 * A started service whose create, start and destroy callbacks only call through to Service, whose
 * onStartCommand returns the default start mode, and whose onBind returns null, so it cannot be
 * bound.
 */
package com.youku.laifeng.livestudio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class LFRecordScreenService extends Service{

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Runs channel-process initialization on the IntentService worker thread each time the service is
 * started. It hands the Application to InitManager and then logs the package name with a channel
 * suffix.
 */
package com.youku.crazytogether.app.application;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.youku.crazytogether.app.application.manager.InitManager;
import com.youku.laifeng.baseutil.utils.LogUtil;

public class InitChannelService extends IntentService {
    private static final String TAG = "InitChannelService";

    public InitChannelService() {
        super("InitChannelService");
    }

    /**
     * The intent's contents are ignored, so a null intent still triggers initialization.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        initProcess();
    }

    private void initProcess() {
        Log.i("LOG_INIT", "init channel process....");
        InitManager.initInChannelProcess(getApplication());
        LogUtil.i(TAG, getPackageName() + ":channel");
    }
}

package com.youku.crazytogether.app.application;

import android.app.Application;

import com.youku.crazytogether.app.application.manager.InitManager;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;

/**
 * The part of the start that waits for the privacy consent. CrazyTogetherApp runs initApp in
 * onCreate once the consent is stored; the splash runs initLater at the moment the user agrees,
 * which catches up on what onCreate skipped.
 */
public class LaterInitializer {

    /**
     * Starts the tracking SDK, which sends device data and so runs only after the consent.
     */
    public static void initApp(Application application) {
        UTAgent.init(application, "", "");
    }

    /**
     * Runs the consent-gated steps that onCreate skipped on a first start.
     */
    public static void initLater(Application application) {
        InitManager.initInMainProcess(application);
        initApp(application);
    }
}

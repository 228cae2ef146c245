package com.youku.laifeng.smallvideo.manager;

import android.app.Application;

/**
 * The small-video module: set up with the application when the home screen has a short-video tab.
 */
public class SmallVideoManager {

    private static final SmallVideoManager sInstance = new SmallVideoManager();

    private Application mApplication;

    public static SmallVideoManager getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }
}

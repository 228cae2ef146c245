package com.youku.crazytogether.app.diff.service.impl.application;

import android.app.Activity;

import com.youku.crazytogether.app.application.manager.ActivityTaskMgr;
import com.youku.laifeng.lib.diff.service.application.IApplication;

public class IApplicationImpl implements IApplication {

    @Override
    public Activity getCurrentActivity() {
        // The current activity is whatever ActivityTaskMgr holds on top of its stack.
        return ActivityTaskMgr.getInstance().peekTopActivity();
    }
}

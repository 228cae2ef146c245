package com.youku.crazytogether.app.diff.service.impl.application;

import android.app.Activity;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.manager.ActivityTaskMgr;
import com.youku.laifeng.lib.diff.service.application.IApplication;

public class IApplicationImpl implements IApplication {

    @Override
    public Activity getCurrentActivity() {
        // The current activity is whatever ActivityTaskMgr holds on top of its stack.
        return ActivityTaskMgr.getInstance().peekTopActivity();
    }

    /** Type 1 opens a page sliding in from the right. */
    @Override
    public void openActivityAnimation(Activity activity, int type) {
        if (type == 1) {
            activity.overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
        }
    }

    /** Type 2 closes a page sliding back to the left, type 4 drops it out at the bottom. */
    @Override
    public void closeActivityAnimation(Activity activity, int type) {
        if (type == 2) {
            activity.overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
        } else if (type == 4) {
            activity.overridePendingTransition(0, R.anim.lf_silde_out_bottom);
        }
    }
}

/*
 * Initialises the tracking agent, sets next-page properties on the default tracker, then runs a
 * LoginBaseActivity through its whole lifecycle. A plain Activity that appears afterwards must
 * receive exactly those properties, so closing the login screen must not consume or replace them.
 */
package com.youku.laifeng.module.login.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * A login screen that closes tells the login tracking that it has left, so the page that opens next keeps what a
 * tap has set for it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginBaseActivityTest {

    @After
    public void restore() {
        // Resets the agent's static initialised flag so that a later test can initialise it again.
        ReflectionHelpers.setStaticField(UTAgent.class, "isInitialize", false);
    }

    @Test
    public void aClosedLoginScreenLeavesTheNextPageItsSpm() {
        UTAgent.init(RuntimeEnvironment.getApplication(), "", "");
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.updateNextPageProperties(Collections.singletonMap("spm_url", "a2h0f.login.close"));

        // pause, stop and destroy follow the order the system uses when a screen closes.
        Robolectric.buildActivity(LoginBaseActivity.class).setup().pause().stop().destroy();

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        tracker.pageAppear(next);
        assertEquals(Collections.singletonMap("spm_url", "a2h0f.login.close"), tracker.getPageProperties(next));
    }
}

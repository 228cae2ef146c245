/*
 * Checks the guide shown after an update: with no one signed in, the skip button on its two-page
 * pager records the guide as shown, starts the login screen and finishes the guide.
 */
package com.youku.crazytogether.app.modules.splash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.module.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide after an update: skipping it marks it shown and, with no one signed in, opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class NewVersionGuideActivityTest {

    @Test
    public void skippingMarksTheGuideShownAndOpensLogin() {
        // The test starts signed out, since the screen that skip opens depends on who is signed
        // in.
        AppTestState.signOut();
        NewVersionGuideActivity guide = Robolectric.buildActivity(NewVersionGuideActivity.class).setup().get();
        assertEquals(2, guide.mViewPager.getAdapter().getCount());

        // Called just before the click, so it applies to the skip tap that follows.
        AppTestState.letBoundTapsThrough();
        guide.findViewById(R.id.id_btn_skip).performClick();

        assertTrue(CommonSettingRecode.getInstance().getNewVersionGuideState());
        // getNextStartedActivity returns the intent the guide started. Its component must name
        // LoginActivity because no one is signed in.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}

/*
 * Checks that the guide activity offers three pages and that selecting the last page starts the
 * login activity only after three seconds. The test runs on Robolectric's virtual main-looper
 * clock, so no real time passes.
 */
package com.youku.crazytogether.app.modules.splash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.module.login.activity.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older user guide: three pages, paged vertically; the last one leaves for the login screen after 3 seconds. */
@RunWith(RobolectricTestRunner.class)
public class UserGuidePageActivityTest {

    @Test
    public void theLastPageLeavesForLoginAfterThreeSeconds() {
        // Signed out first, so the guide runs without a signed-in user.
        AppTestState.signOut();
        UserGuidePageActivity guide = Robolectric.buildActivity(UserGuidePageActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        // Index 2 is the last of the three pages counted above.
        pager.setCurrentItem(2);
        // Advancing the looper clock by two seconds runs only tasks due within that time, so the
        // delayed move to login must still be queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // peek leaves the started-activity queue untouched, so the later get can still read the
        // same entry.
        assertNull(shadowOf(guide).peekNextStartedActivity());
        assertFalse(guide.isFinishing());

        // One more second reaches the three-second mark, which runs the delayed task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}

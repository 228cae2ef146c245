/*
 * Drives the fans wall list through finger releases and one simulated overscroll to check when its
 * pull listener fires. A release with no pull before it counts nothing. A release after a 40-pixel
 * pull past the top counts one. A second release with no new pull counts nothing, so the pull is
 * reported once.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.liblivehouse.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The fans wall's list: pulled down past its top and let go, it asks the wall to load the first page again. */
@RunWith(RobolectricTestRunner.class)
public class FanWalllListViewTest {

    /**
     * Counts how often the pull listener fires; JUnit makes a new test instance per method, so
     * each test starts from zero.
     */
    private int pulls;

    /**
     * Builds a bare finger-lift at (0, 0), stamped with the current uptime as both its down time
     * and its event time.
     */
    private static MotionEvent up() {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
    }

    @Test
    public void aPullPastTheTopReloadsTheWallWhenLetGo() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity page = controller.get();
        // The list, its header parts and the theme frame all come from this one layout, so the
        // lookups for bindViews must come after setContentView.
        page.setContentView(R.layout.activity_fanwall_root);
        FanWalllListView list = (FanWalllListView) page.findViewById(R.id.listView_id);
        list.bindViews(page.findViewById(R.id.headerView_id), page.findViewById(R.id.toperView_id),
                (ImageView) page.findViewById(R.id.focus_id), (TextView) page.findViewById(R.id.text_id),
                (FrameLayout) page.findViewById(R.id.layout_theme_id));
        list.setOnPullScrollListener(() -> pulls++);

        // A release before any pull must leave the listener silent.
        list.onTouchEvent(up());
        assertEquals(0, pulls);

        // A touch-driven overscroll 40 pixels above the top (negative deltaY), within the
        // 100-pixel vertical overscroll allowance.
        list.overScrollBy(0, -40, 0, 0, 0, 0, 0, 100, true);
        list.onTouchEvent(up());
        assertEquals(1, pulls);

        // A second release with no new pull shows the pull state is cleared once it has been
        // reported.
        list.onTouchEvent(up());
        assertEquals(1, pulls);
        // The page goes through pause, stop and destroy before the bus check below, so anything
        // the list does as the page ends happens first.
        controller.pause().stop().destroy();
        // The list joined the app's event bus when it was made; it leaves with the page.
        if (EventBus.getDefault().isRegistered(list)) {
            // The default bus outlives this test, so a list left on it would go on receiving
            // events posted by later tests.
            EventBus.getDefault().unregister(list);
        }
    }
}

/*
 * Checks the dot on ShowTaskLayout's daily tab. TaskSingleNoticeEvent is posted on the default
 * EventBus, the daily tab is drawn into a bitmap, and one pixel is read where the badge is
 * expected. A notice of 1 should make that pixel red, and a notice of 0 should not. restore
 * replaces the event bus after each test, so the layout subscribed here is not left on the bus of
 * the next test.
 */
package com.youku.crazytogether.app.modules.livehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ShowTaskLayout;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.utils.UIUtil;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The community tab's task switch: a daily task waiting for its reward puts a dot on the daily tab, and the dot goes
 * when none waits.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskBadgeTest {

    @After
    public void restore() {
        AppTestState.newEventBus();
    }

    /** The colour at the middle of the badge's place: the top right corner, inside the helper's 4 dp margins. */
    private static int badgeColour(View tab) {
        // The bitmap is as large as the tab, so the tab needs a non-zero size from a layout pass,
        // or createBitmap fails.
        Bitmap shot = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
        tab.draw(new Canvas(shot));
        // The inset is the 4 dp margin plus half of a 6 dp badge, which is the badge's centre. If
        // dip2px maps 1 dp to 1 px, that is 4 + 6 / 2 = 7 px in from the top and right edges.
        int inset = UIUtil.dip2px(4) + UIUtil.dip2px(6) / 2;
        return shot.getPixel(tab.getWidth() - inset, inset);
    }

    @Test
    public void aWaitingDailyTaskPutsADotOnTheDailyTab() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShowTaskLayout tasks = new ShowTaskLayout(room);
        room.setContentView(tasks, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Idling the looper lets the layout pass run, which gives the daily tab the size that
        // badgeColour draws at.
        shadowOf(Looper.getMainLooper()).idle();
        View daily = tasks.findViewById(R.id.rb_task_single);

        EventBus.getDefault().post(new LiveRoomEvents.TaskSingleNoticeEvent(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, badgeColour(daily));

        EventBus.getDefault().post(new LiveRoomEvents.TaskSingleNoticeEvent(0));
        shadowOf(Looper.getMainLooper()).idle();
        // Checked only as not red, since the test does not fix what the tab shows there without a
        // badge.
        assertNotEquals(Color.RED, badgeColour(daily));
    }
}

/*
 * Checks the lock screen with Robolectric: each test opens it with only a nickname and an empty
 * poster URL, then reads its text fields or drives touch slides across its root view. Before each
 * test a data service is created, and its chat binder is registered with the application's shadow
 * so the page's bind is answered. After each test the main looper is drained before the service is
 * destroyed, so work the page queued runs while the binder still exists.
 */
package com.youku.laifeng.liblivehouse.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService;
import com.youku.laifeng.libcuteroom.service.DataManagerService;
import com.youku.laifeng.liblivehouse.R;

import org.junit.After;
import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    private ServiceController<DataManagerService> service;

    @Before
    public void serveTheChatBinder() {
        // what the system does when the page binds the data service by the chat action
        service = Robolectric.buildService(DataManagerService.class).create();
        // Registers the binder the service returns for the chat action under the service's
        // component, so a bindService call from the page gets this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DataManagerService.class),
                service.get().onBind(new Intent(IChatManagerService.class.getName())));
    }

    @After
    public void stopTheService() {
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
    }

    private ActivityController<LockActivity> open() {
        Intent intent = new Intent().putExtra("nickName", "Mia").putExtra("posterUrl", "");
        // setup() runs create, start, postCreate, resume and visible, so the fields are filled
        // before the controller is returned.
        return Robolectric.buildActivity(LockActivity.class, intent).setup();
    }

    @Test
    public void theLockScreenShowsTheAnchorsChannelAndTheTime() {
        ActivityController<LockActivity> controller = open();
        LockActivity lock = controller.get();

        assertEquals("Mia的直播频道", text(lock, R.id.lf_tv_lockactivity_anchornick));
        // The clock text is compared with the page's own formatting methods rather than a fixed
        // value, because it depends on the current time.
        assertEquals(lock.getCurrentTime(), text(lock, R.id.lf_tv_lockactivity_hourminute));
        assertEquals(lock.getChineseDate(), text(lock, R.id.lf_tv_lockactivity_day));
        // The expected form is month, day, then "周" and one of the seven weekday characters, for
        // example "3月7日 周五".
        assertTrue(lock.getChineseDate().matches("\\d{1,2}月\\d{1,2}日 周[日一二三四五六]"));
        controller.destroy();
    }

    @Test
    public void onlyASlideOverAThirdOfTheWidthClosesIt() {
        ActivityController<LockActivity> controller = open();
        LockActivity lock = controller.get();
        // The poster's parent is the view that receives the touches.
        View root = (View) lock.findViewById(R.id.img_lockactivity_poster).getParent();
        // The root must be measured and laid out at 480 by 800 so that it has a width to compare a
        // slide against.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        // A third of 480 is 160, so a 100 slide stays below it and leaves the page open, while 300
        // goes past it and finishes the page.
        slide(root, 100);
        assertFalse(lock.isFinishing());
        slide(root, 300);
        assertTrue(lock.isFinishing());
        controller.destroy();
    }

    private static String text(LockActivity lock, int id) {
        return ((TextView) lock.findViewById(id)).getText().toString();
    }

    private static void slide(View view, float distance) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger goes down at x 20, moves right by the distance and lifts there; y stays at
        // 400, half the 800 height.
        float[] xs = {20, 20 + distance, 20 + distance};
        for (int i = 0; i < actions.length; i++) {
            // Each event is 10 ms after the previous one and carries no meta state; it is recycled
            // after dispatch so it returns to the pool.
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, actions[i], xs[i], 400, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}

/*
 * Presses and releases the hold-to-talk icon of a VoiceMsgPanel built on a plain Robolectric
 * activity, then checks the shared SoundRecorder singleton.
 */
package com.youku.laifeng.im.view;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.recorderutil.SoundRecorder;
import com.youku.laifeng.messagesupport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat's hold-to-talk panel. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMsgPanelTest {

    @Test
    public void aTooShortHoldStopsTheRecorder() {
        // AppContext gets the test application before the activity and panel are created.
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceMsgPanel panel = new VoiceMsgPanel(activity);
        View icon = panel.findViewById(R.id.iv_voice_msg_icon);

        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // SystemClock.sleep advances the clock by one second, matching the release event's time of
        // 1000 ms. The test treats a press this long as too short, and afterwards expects no
        // record file path.
        SystemClock.sleep(1000);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));

        // nothing is left recording, and no file is kept
        assertNull(SoundRecorder.getInstance().getRecordFilePath());
    }
}

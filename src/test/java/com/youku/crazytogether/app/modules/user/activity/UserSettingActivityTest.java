/*
 * Two Robolectric tests cover the settings activity. The first flips the notification switch by
 * touch and checks the stored setting. It then rebuilds the activity to see that the setting is
 * read back. The second points the update check at a LocalGateway through the umeng.update system
 * property and waits for the new-version mark. It then taps the version row and reads the dialog
 * text. Its finally block clears the property and the update listener.
 */
package com.youku.crazytogether.app.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.user.widgets.SlidingButton;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.umeng.update.UmengUpdateAgent;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older settings: turning notifications off is kept and shown on the next visit; the version check that the screen
 * asks of the update service marks the version row only when the service finds a new version, whose tap shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

    @Test
    public void turningNotificationsOffIsKept() {
        ActivityController<UserSettingActivity> first = Robolectric.buildActivity(UserSettingActivity.class).setup();
        SlidingButton notify = first.get().findViewById(R.id.btn_notification);
        // Notifications start on, so the single tap below must turn them off.
        assertTrue(notify.getSlidingButtonStatus());
        // A DOWN followed by an UP at the same point acts as the tap; performClick is not used on
        // this switch.
        notify.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        notify.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(CommonSettingRecode.getInstance().isOpenNotify());
        // The first activity is taken fully down, so the second one has to read the setting from
        // storage rather than from the first one's views.
        first.pause().stop().destroy();

        UserSettingActivity again = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        assertFalse(((SlidingButton) again.findViewById(R.id.btn_notification)).getSlidingButtonStatus());
    }

    @Test
    public void aNewVersionFoundByTheUpdateCheckMarksTheVersionRowWhoseTapShowsIt() throws Exception {
        try (LocalGateway service = new LocalGateway(1001, "me")) {
            service.answers.put("/update", "{\"update\":\"Yes\",\"version\":\"2.0\"}");
            // The property is set before the activity is built, so the check that the screen
            // starts goes to the local gateway.
            System.setProperty("umeng.update", "http://127.0.0.1:" + service.port() + "/update");
            ActivityController<UserSettingActivity> settings = Robolectric.buildActivity(UserSettingActivity.class).setup();
            View mark = settings.get().findViewById(R.id.newversion);
            // The reply arrives off the main thread, so the test polls for the mark to become
            // visible.
            LocalGateway.waitUntil(() -> mark.getVisibility() == View.VISIBLE);
            assertTrue(service.requests.containsKey("/update"));
            settings.get().findViewById(R.id.version_update).performClick();
            LocalGateway.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            // The dialog's message is expected to be exactly the version string from the reply.
            assertEquals("2.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            settings.pause().stop().destroy();
        } finally {
            // Clearing in finally means a failed test leaves neither the local update URL nor a
            // listener behind for later tests.
            System.clearProperty("umeng.update");
            UmengUpdateAgent.setUpdateListener(null);
        }
    }
}

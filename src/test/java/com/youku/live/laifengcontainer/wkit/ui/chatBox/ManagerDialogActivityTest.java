/*
 * Drives the manager dialog screen under Robolectric. It opens the screen for a room and a target
 * given through newIntent, then reads the dialog Robolectric last saw shown and clicks that
 * dialog's second item. It checks that the next dialog is the kick-out one and that dismissing it
 * finishes the screen.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;
import com.youku.live.dago.widgetlib.view.management.LiveManageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A room manager's "manage" on a chat name: the choice of action, then that action's times. */
@RunWith(RobolectricTestRunner.class)
public class ManagerDialogActivityTest {

    @Test
    public void pickingKickOutShowsTheKickOutTimesAndClosingEndsTheScreen() {
        // Both context holders get the test application before the activity is built, so their
        // init calls come first.
        AppContext.init(RuntimeEnvironment.getApplication());
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        // setup() runs the activity through create, start and resume, so the first dialog is
        // already shown when get() returns.
        ManagerDialogActivity activity = Robolectric.buildActivity(ManagerDialogActivity.class,
                ManagerDialogActivity.newIntent(AppEvents.incTopView, "100", "200")).setup().get();

        LiveManageDialog top = (LiveManageDialog) ShadowDialog.getLatestDialog();
        assertEquals("管理", top.getDialogTitle());
        // Item index 1 is the kick-out action. Its listener is called directly with a null view,
        // so that listener must not rely on its argument.
        top.getDialogItems().get(1).listener.onClick(null);
        // Runs the main-looper work the click posted, so the second dialog exists before
        // getLatestDialog is read again.
        shadowOf(Looper.getMainLooper()).idle();

        LiveManageDialog kickout = (LiveManageDialog) ShadowDialog.getLatestDialog();
        assertEquals("踢出时间", kickout.getDialogTitle());
        // The screen stays open while the kick-out dialog is up. Only that dialog's dismissal
        // finishes the activity, and only once the looper has run.
        assertFalse(activity.isFinishing());
        kickout.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

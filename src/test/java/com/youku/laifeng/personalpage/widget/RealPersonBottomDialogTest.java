/*
 * Verifies that the certification dialog still closes on confirm after its activity is recreated,
 * when the fragment manager rebuilds it from saved state. The dialog is shown under a tag and the
 * host is recreated. The restored fragment is looked up by that same tag, and a click on its
 * confirm view must remove it from the fragment manager.
 */
package com.youku.laifeng.personalpage.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.youku.laifeng.personalpage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The real-person certification sheet that the user's own page offers. */
@RunWith(RobolectricTestRunner.class)
public class RealPersonBottomDialogTest {

    @Test
    public void confirmingTheSheetAfterTheScreenIsRecreatedClosesIt() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        RealPersonBottomDialog dialog = RealPersonBottomDialog.newInstance(null, "me");
        // The listener is set only on the instance created here, and the click later goes to the
        // restored fragment.
        dialog.setConfirmListener(new RealPersonBottomDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
        dialog.show(host.get().getSupportFragmentManager(), "RealPersonGuide");
        shadowOf(Looper.getMainLooper()).idle();

        // the screen turns: the sheet comes back from the saved state
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup uses the tag passed to show, and a null result here would mean the dialog was
        // not brought back after recreation.
        RealPersonBottomDialog restored = (RealPersonBottomDialog) host.get().getSupportFragmentManager()
                .findFragmentByTag("RealPersonGuide");
        assertNotNull(restored);
        restored.getDialog().findViewById(R.id.real_man_sure_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A null lookup after the click means the fragment was removed, not merely that its dialog
        // was hidden.
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("RealPersonGuide"));
    }
}

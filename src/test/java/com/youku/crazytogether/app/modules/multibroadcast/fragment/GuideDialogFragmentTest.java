/*
 * Shows the guide dialog on a bare FragmentActivity whose guide_manager preference says show_guide
 * is true. It checks that the dialog is up and the flag is now false, then taps guide_sop and
 * expects the fragment to be gone.
 */
package com.youku.crazytogether.app.modules.multibroadcast.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.youku.crazytogether.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older multi-anchor room's guide: shown once (it clears the guide flag), a tap on it closes it. */
@RunWith(RobolectricTestRunner.class)
public class GuideDialogFragmentTest {

    @Test
    public void theGuideClearsItsFlagAndClosesOnATap() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commit writes the flag before the fragment is shown, so the fragment reads the preset
        // value.
        activity.getSharedPreferences("guide_manager", Context.MODE_PRIVATE).edit().putBoolean("show_guide", true).commit();
        new GuideDialogFragment().show(activity.getSupportFragmentManager(), "guide");
        // Runs the queued show transaction so the dialog and its view exist.
        shadowOf(Looper.getMainLooper()).idle();
        GuideDialogFragment guide = (GuideDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("guide");
        assertTrue(guide.getDialog().isShowing());
        // The default passed here is true, so false can only come from the fragment writing it.
        assertFalse(activity.getSharedPreferences("guide_manager", Context.MODE_PRIVATE).getBoolean("show_guide", true));

        guide.getView().findViewById(R.id.guide_sop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("guide"));
    }
}

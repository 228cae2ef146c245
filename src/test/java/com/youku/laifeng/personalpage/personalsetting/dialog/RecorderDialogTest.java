/*
 * Checks that the recording dialog, built with an empty list of tips, stays open and keeps its
 * text when the change-text control is clicked. An AppCompat activity hosts the dialog fragment.
 * The main looper is drained after showing and after clicking, so the fragment commit and the
 * click handling both finish before any view is read.
 */
package com.youku.laifeng.personalpage.personalsetting.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.youku.laifeng.personalpage.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The voice recording sheet of the profile settings. */
@RunWith(RobolectricTestRunner.class)
public class RecorderDialogTest {

    @Test
    public void changingTheTextWithNoTipsKeepsTheSheetOpen() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The AppCompat theme is set before setup, because AppCompat widgets inflated later in the
        // dialog require an AppCompat theme on their context.
        host.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        host.setup();
        // a settings dictionary whose voice tips list is empty
        RecorderDialog dialog = RecorderDialog.newInstance(new ArrayList<String>());
        dialog.show(host.get().getSupportFragmentManager(), "RecorderDialog");
        // Showing commits the fragment asynchronously, and idling runs that commit so getDialog
        // and its views exist.
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = dialog.getDialog().findViewById(R.id.recorder_content_tv);
        // The text is captured before the click, so the assertion compares against whatever the
        // dialog first showed without depending on its value.
        String before = content.getText().toString();

        dialog.getDialog().findViewById(R.id.recorder_change_content_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.getDialog().isShowing());
        assertEquals(before, content.getText().toString());
    }
}

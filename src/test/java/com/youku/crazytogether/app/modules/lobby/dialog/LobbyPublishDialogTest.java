/*
 * Opens the lobby publish dialog on a bare activity with a listener that only records the live
 * click. It then clicks the live button and checks that the callback ran.
 */
package com.youku.crazytogether.app.modules.lobby.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.youku.laifeng.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lobby's publish dialog opens at the bottom of a screen and its live key starts a live. */
@RunWith(RobolectricTestRunner.class)
public class LobbyPublishDialogTest {

    @Test
    public void theDialogShowsAndItsLiveKeyStartsALive() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener set a flag that the test method reads
        // afterwards.
        final boolean[] live = {false};
        LobbyPublishDialog dialog = new LobbyPublishDialog(activity);
        dialog.setPublishActionListener(new LobbyPublishDialog.PublishActionListener() {
            @Override
            public void onLiveClick() {
                live[0] = true;
            }

            @Override
            public boolean isVlogAvailable() {
                // Reports vlog as unavailable; the live button is expected to work regardless.
                return false;
            }

            @Override
            public void onVlogClick() {
            }

            @Override
            public void onActivityClick() {
            }
        });
        dialog.show();

        assertTrue(dialog.isShowing());
        // Looks the button up in the dialog's own view, which exists only after show.
        dialog.findViewById(R.id.btn_live).performClick();
        assertTrue(live[0]);
    }
}

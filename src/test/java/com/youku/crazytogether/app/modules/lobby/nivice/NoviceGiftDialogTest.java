package com.youku.crazytogether.app.modules.lobby.nivice;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sign-in reward dialog is made on a screen and shows only once it is allowed to. */
@RunWith(RobolectricTestRunner.class)
public class NoviceGiftDialogTest {

    @Test
    public void aDialogMadeOnAScreenStaysHiddenUntilAllowed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NoviceGiftDialog dialog = new NoviceGiftDialog(host);
        dialog.show();
        assertFalse(dialog.isShowing());
    }
}

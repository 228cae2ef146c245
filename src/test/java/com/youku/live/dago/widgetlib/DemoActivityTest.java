/*
 * Builds the widget library's demo activity and taps its dialog button. It then checks that the
 * newest dialog is a showing user card whose user-id text reads "331330505".
 */
package com.youku.live.dago.widgetlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.youku.live.dago.widgetlib.component.DagoUserCardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The widget library's demo screen: its button shows the user card of its user. */
@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    @Test
    public void theButtonShowsTheUsersCard() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        demo.findViewById(R.id.tv_show_dialog).performClick();
        // getLatestDialog returns the dialog most recently shown under Robolectric, so the checks
        // fail if the click showed nothing.
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof DagoUserCardDialog);
        assertTrue(card.isShowing());
        assertEquals("331330505", ((TextView) card.findViewById(R.id.dago_user_card_user_id)).getText().toString());
    }
}

/*
 * Calls the payment-method exposure report once and counts the lines the tracker logged under the
 * UTTracker tag for the game pay page's exposure event, expecting two.
 */
package com.youku.laifeng.game.tracker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game payment dialog's tracking: showing the dialog reports one exposure for each payment way it offers. */
@RunWith(RobolectricTestRunner.class)
public class LFGameRechargeUTHelperTest {

    @Test
    public void showingThePaymentDialogReportsAnExposureOfEachPaymentWay() {
        // Clears earlier logs so only this report's lines are counted.
        ShadowLog.clear();
        LFGameRechargeUTHelper.getInstance().reportExposurePaymentMethod();
        int exposures = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UTTracker")) {
            // A line counts only when it carries both the expected event id and the game pay page
            // argument; other tracker lines are ignored.
            if (item.msg.contains("_field_event_id=2201") && item.msg.contains("_field_arg1=page_garbeto_room_interaction_gamepay")) {
                exposures++;
            }
        }
        assertEquals(2, exposures);
    }
}

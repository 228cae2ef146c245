/*
 * Starts the recharge result screen with a failure intent and checks that its detail extra shows
 * in the failure detail text, then that the back control finishes the screen. The extras are keyed
 * by the plain strings success and detail, so renaming them in the screen breaks this test.
 */
package com.youku.live.recharge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.youku.live.recharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReChargeResultActivityTest {

    @Test
    public void failedRechargeShowsItsDetailAndBackCloses() {
        // With success false, the faildetail view is expected to carry the detail extra word for
        // word.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReChargeResultActivity.class)
                .putExtra("success", false).putExtra("detail", "余额不足");
        ActivityController<ReChargeResultActivity> controller =
                Robolectric.buildActivity(ReChargeResultActivity.class, intent).setup();
        ReChargeResultActivity activity = controller.get();
        assertEquals("余额不足", ((TextView) activity.findViewById(R.id.faildetail)).getText().toString());
        activity.findViewById(R.id.recharge_back).performClick();
        // The click alone must finish the screen, with no looper idling.
        assertTrue(activity.isFinishing());
    }
}

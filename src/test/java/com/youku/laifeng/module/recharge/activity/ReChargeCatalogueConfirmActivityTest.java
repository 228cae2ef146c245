package com.youku.laifeng.module.recharge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.youku.laifeng.module.recharge.R;
import com.youku.live.recharge.activity.ReChargeResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paying for a chosen amount: without the cashier server no order is made, and the result page says it was not paid. */
@RunWith(RobolectricTestRunner.class)
public class ReChargeCatalogueConfirmActivityTest {

    @Test
    public void aChosenAmountPaidWithAlipayEndsUnpaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReChargeCatalogueConfirmActivity.class)
                .putExtra("yuan", 6.0f).putExtra("xingbi", 60.0f).putExtra("isInteger", true).putExtra("itemId", 1);
        ReChargeCatalogueConfirmActivity pay = Robolectric.buildActivity(ReChargeCatalogueConfirmActivity.class, intent).setup().get();

        pay.findViewById(R.id.layact_rccc_alpayarea).performClick();
        Intent result = null;
        for (int i = 0; i < 60 && result == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            result = shadowOf(pay).getNextStartedActivity();
        }
        assertNotNull(result);
        assertEquals(ReChargeResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("success", true));
    }
}

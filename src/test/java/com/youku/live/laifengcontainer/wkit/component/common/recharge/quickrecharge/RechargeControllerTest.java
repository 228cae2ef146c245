/*
 * Builds a recharge controller on a bare Robolectric activity and records which callback it calls.
 * It then sends a message carrying an order-state JSON through the shared MessageSender and checks
 * that only "fail" was recorded.
 */
package com.youku.live.laifengcontainer.wkit.component.common.recharge.quickrecharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.youku.laifeng.baselib.support.msg.MessageSender;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order query's answer is told to the recharge callback: a failed payment as a failure. */
@RunWith(RobolectricTestRunner.class)
public class RechargeControllerTest {

    @Test
    public void aFailedPaymentIsReportedAsAFailure() throws Exception {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeController controller = new RechargeController(room);
        // Callback names are appended in call order, so a repeated report or both callbacks firing
        // would make the string differ from "fail".
        final StringBuilder told = new StringBuilder();
        controller.setRechargeCallback(new RechargeController.RechargeCallbak() {
            @Override
            public void onRechargeSucess() {
                told.append("success");
            }

            @Override
            public void onRechargeFail() {
                told.append("fail");
            }
        });
        try {
            MessageSender.getInstance().sendMessage(2, "model", new JSONObject("{\"state\":\"2\",\"message\":\"\"}"), "result", true);
            // The controller handles the message on the main looper, so until it is idled the
            // callback has not run and the string is still empty.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("fail", told.toString());
        } finally {
            // Release sits in finally so it runs whether or not the assertion passes.
            controller.release();
        }
    }
}

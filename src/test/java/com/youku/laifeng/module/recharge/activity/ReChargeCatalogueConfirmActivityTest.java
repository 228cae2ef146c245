/*
 * Runs the recharge screens, with a LocalGateway open in two of the tests, and waits for
 * asynchronous results with LocalGateway.waitUntil. The first test builds RechargeActivity from
 * two cashier products, lays out its list by hand, picks the 300-coin row, follows the started
 * intent to the confirm screen, and pays with Alipay until the unpaid toast appears. The second
 * builds the confirm screen with no gateway and expects the result page marked unsuccessful. The
 * third offers two products at the same price and checks for a single order and a single toast.
 */
package com.youku.laifeng.module.recharge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.module.recharge.R;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.live.recharge.activity.ReChargeResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Recharge: the amounts are the cashier's products; a chosen amount (after the agreement) is confirmed, its order
 * made and paid with Alipay, whose stand-in answers unpaid. Without the cashier no order is made.
 */
@RunWith(RobolectricTestRunner.class)
public class ReChargeCatalogueConfirmActivityTest {

    /**
     * Polls until the activity has started something and returns that intent. The one-element
     * array lets the lambda store the value, since captured locals must be effectively final.
     */
    private static Intent nextStarted(android.app.Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        LocalGateway.waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void aChosenAmountIsConfirmedAndItsAlipayPaymentEndsUnpaid() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            // Two products are given, yet the list later counts three items, so the adapter holds
            // one row beyond the products.
            gateway.answers.put("mtop.youku.laifeng.cashier.charge.getItems", "{\"result\":["
                    + "{\"id\":1,\"rmb\":6,\"coins\":60},{\"id\":2,\"rmb\":30,\"coins\":300}]}");
            gateway.answers.put("mtop.youku.live.cashier.balance.get", "{\"coin\":5}");
            gateway.answers.put("mtop.youku.laifeng.cashier.charge.createOrder", "{\"orderId\":\"o1\",\"channelParams\":\"order\"}");
            RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
            RecyclerView amounts = recharge.findViewById(R.id.main_list);
            LocalGateway.waitUntil(() -> amounts.getAdapter().getItemCount() == 3);
            // RecyclerView creates view holders only once it is laid out. Measuring and laying it
            // out at 720×1280 makes adapter position 2 available.
            amounts.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            amounts.layout(0, 0, 720, 1280);
            View second = amounts.findViewHolderForAdapterPosition(2).itemView;
            // Position 2 shows 300 coins, which is the second product, id 2.
            assertEquals("300", ((TextView) second.findViewById(R.id.lf_recharge_coins)).getText().toString());

            // The agreement is ticked before the amount is tapped.
            recharge.findViewById(R.id.cb_agreement).performClick();
            second.performClick();
            Intent confirm = nextStarted(recharge);
            assertEquals(ReChargeCatalogueConfirmActivity.class.getName(), confirm.getComponent().getClassName());
            // The tapped row's product id travels to the confirm screen as itemId.
            assertEquals(2, confirm.getIntExtra("itemId", 0));

            ReChargeCatalogueConfirmActivity pay = Robolectric.buildActivity(ReChargeCatalogueConfirmActivity.class, confirm).setup().get();
            pay.findViewById(R.id.layact_rccc_alpayarea).performClick();
            // the order is made; the payment stand-in answers unpaid, which the screen tells and stays open for
            LocalGateway.waitUntil(() -> ShadowToast.getLatestToast() != null
                    && LocalGateway.withText(ShadowToast.getLatestToast().getView(), "未支付") != null);
            // The order request carries itemId 2 as a string.
            assertTrue(gateway.requests.get("mtop.youku.laifeng.cashier.charge.createOrder").contains("\"itemId\":\"2\""));
            assertNotNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), "未支付"));
            // No page is started and the screen is not finishing: the unpaid answer is shown in
            // place.
            assertEquals(null, shadowOf(pay).getNextStartedActivity());
            assertFalse(pay.isFinishing());
        }
    }

    @Test
    public void withoutTheCashierNoOrderIsMadeAndTheResultPageSaysUnpaid() throws Exception {
        // The screen is built directly with price, coins and item id 1, while no gateway is open
        // in this test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReChargeCatalogueConfirmActivity.class)
                .putExtra("yuan", 6.0f).putExtra("xingbi", 60.0f).putExtra("isInteger", true).putExtra("itemId", 1);
        ReChargeCatalogueConfirmActivity pay = Robolectric.buildActivity(ReChargeCatalogueConfirmActivity.class, intent).setup().get();
        pay.findViewById(R.id.layact_rccc_alpayarea).performClick();
        Intent result = nextStarted(pay);
        assertNotNull(result);
        assertEquals(ReChargeResultActivity.class.getName(), result.getComponent().getClassName());
        // The default is true, so only an explicit false passes.
        assertFalse(result.getBooleanExtra("success", true));
    }

    @Test
    public void anAmountThatTwoProductsMatchMakesOneOrder() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            gateway.answers.put("mtop.youku.laifeng.cashier.charge.getItems", "{\"result\":["
                    + "{\"id\":1,\"rmb\":6,\"coins\":60},{\"id\":3,\"rmb\":6,\"coins\":66}]}");
            gateway.answers.put("mtop.youku.laifeng.cashier.charge.createOrder", "{\"orderId\":\"o1\",\"channelParams\":\"order\"}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReChargeCatalogueConfirmActivity.class)
                    .putExtra("yuan", 6.0f).putExtra("xingbi", 60.0f).putExtra("isInteger", true);
            ReChargeCatalogueConfirmActivity pay = Robolectric.buildActivity(ReChargeCatalogueConfirmActivity.class, intent).setup().get();
            pay.findViewById(R.id.layact_rccc_alpayarea).performClick();
            // one tap, one order and one payment: its unpaid answer is told once
            LocalGateway.waitUntil(() -> ShadowToast.shownToastCount() > 1);
            assertEquals(1, ShadowToast.shownToastCount());
            assertTrue(gateway.requests.get("mtop.youku.laifeng.cashier.charge.createOrder").contains("\"itemId\":\"1\""));
        }
    }
}

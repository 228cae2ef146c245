/*
 * Opens MyWalletActivity with an intent that carries a visiting user, a coin count of 5, total
 * earnings of 70 and the anchor flag, while a LocalGateway answers /v2/mine/get_u with 4321 coins.
 * The shown balance must become the server's 4,321, not the intent's 5. A click on the total
 * earnings row must start EarnTotalActivity. That page is then built from the started intent and
 * must list both givers from /v1/earn/total, along with the 70.
 */
package com.youku.crazytogether.app.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older wallet: the balance is fetched again from the back-end, and the total earnings list its contributors. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @After
    public void restoreBackEnd() {
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void theBalanceComesFromTheBackEndAndTheTotalEarningsOpen() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v2/mine/get_u",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":10001,\"info\":{\"userId\":10001,\"coins\":4321}}}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class)
                    .putExtra("intent.user_id_visit", 10001).putExtra("intent.user_coins", 5L)
                    .putExtra("intent.user_earn_total", 70L).putExtra("intent.mywalletactivity.isAnchor", true);
            MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, intent).setup().get();
            TextView balance = wallet.findViewById(R.id.my_balance_num_textview);
            // 4321 is shown with a thousands separator, so the wait compares against "4,321".
            LocalGateway.waitUntil(() -> "4,321".contentEquals(balance.getText()));
            assertEquals("4,321", balance.getText().toString());

            wallet.findViewById(R.id.earntotal_layout).performClick();
            Intent next = shadowOf(wallet).getNextStartedActivity();
            assertEquals(EarnTotalActivity.class.getName(), next.getComponent().getClassName());

            // Set after the click and before EarnTotalActivity is built, so the answer is in place
            // when that page asks for it.
            gateway.answers.put("/v1/earn/total", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"rank\":["
                    + "{\"userId\":20002,\"nickName\":\"first giver\",\"coins\":50,\"relation\":0},"
                    + "{\"userId\":20003,\"nickName\":\"second giver\",\"coins\":20,\"relation\":1}]}}}");
            // Built from the intent the wallet started, so the extras the wallet put there reach
            // the new page.
            EarnTotalActivity earnings = Robolectric.buildActivity(EarnTotalActivity.class, next).setup().get();
            View list = earnings.findViewById(R.id.my_attention_listview);
            LocalGateway.waitUntil(() -> LocalGateway.withText(list, "second giver") != null);
            assertNotNull(LocalGateway.withText(list, "first giver"));
            // The second giver's 20 coins are shown with the 星币 suffix.
            assertNotNull(LocalGateway.withText(list, "20星币"));
            // 70 is the total put into the wallet's intent; the two ranks also add up to it, 50
            // plus 20.
            assertEquals("70", ((TextView) list.findViewById(R.id.my_balance_num_textview)).getText().toString());
            assertEquals(View.GONE, earnings.findViewById(R.id.info).getVisibility());
        }
    }
}

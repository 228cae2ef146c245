/*
 * Runs a LocalGateway that answers the multi-send gift API with a canned balance, then builds the
 * combo button on a bare activity. The button is shown with a multi-receiver gift event and tapped
 * by a touch down and up. A subscriber on the default EventBus catches the BalanceEvent. The test
 * waits for it, then checks the balance and that the recorded request carried the receivers and
 * the room id.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.giftcombobtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.lib.gift.panel.event.GiftCombEvents;
import com.youku.laifeng.personalpage.LocalGateway;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A multi-send of a gift: a tap on the combo button sends the gift to the chosen receivers, and the answer's balance is posted. */
@RunWith(RobolectricTestRunner.class)
public class DgGiftComboButtonTest {

    /**
     * The de.greenrobot EventBus finds handlers by the public onEvent method name, so that name
     * and its visibility must stay.
     */
    public static class Balance {
        String value;

        public void onEvent(GiftCombEvents.BalanceEvent event) {
            value = event.balance;
        }
    }

    @Test
    public void aTapSendsTheGiftToTheReceiversAndPostsTheBalance() throws Exception {
        // Try-with-resources closes the gateway even when an assertion fails.
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            // The canned answer reports a balance of 880, which the test expects back as the
            // string "880".
            gateway.answers.put(ApiConstants.MULTI_SEND_GIFT_API, "{\"success\":true,\"value\":{\"balance\":880}}");
            Activity room = Robolectric.buildActivity(Activity.class).setup().get();
            DgGiftComboButton combo = new DgGiftComboButton(new WXSDKInstance(room), null, null);
            FrameLayout root = combo.getHostView();
            GiftCombEvents.GiftBoardCombEvent event = new GiftCombEvents.GiftBoardCombEvent();
            event.isMulti = true;
            event.roomId = "12345";
            event.revIdList = "7,8";
            event.giftId = 3;
            event.num = 2;
            // The event gives the button the room, the receivers "7,8", the gift and the count
            // that the tap later sends.
            combo.actionVisible(event);
            Balance balance = new Balance();
            EventBus.getDefault().register(balance);
            try {
                View button = root.getChildAt(0).findViewById(com.youku.live.laifengcontainer.R.id.rel_bt);
                long now = SystemClock.uptimeMillis();
                // A down then an up at the same point forms the click; the two events share one
                // timestamp.
                button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
                // The reply arrives asynchronously, so the test polls the subscriber's field
                // instead of asserting at once.
                LocalGateway.waitUntil(() -> balance.value != null);
                assertEquals("880", balance.value);
                String sent = gateway.requests.get(ApiConstants.MULTI_SEND_GIFT_API);
                assertTrue(sent, sent.contains("7,8") && sent.contains("12345"));
            } finally {
                EventBus.getDefault().unregister(balance);
                combo.destroy();
            }
        }
    }
}

/*
 * Tests the gift state bar of the chat gift panel. Sending before any count is picked sends one
 * gift and shows 1 as the count, and a coin balance of 12300 is shown in units of ten thousand.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.youku.live.dago.widgetlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatGiftStateLayoutTest {

    /**
     * Builds a fresh layout in a new activity on each call, so the tests share no view state.
     */
    private ChatGiftStateLayout layout() {
        return new ChatGiftStateLayout(Robolectric.setupActivity(Activity.class));
    }

    @Test
    public void sendingBeforeAnyCountIsChosenSendsOneGift() {
        ChatGiftStateLayout layout = layout();
        final List<Long> sent = new ArrayList<>();
        layout.setOnGiftStateClickListener(new ChatGiftStateLayout.OnGiftStateClickListener() {
            public void onSendGiftClick(long num) {
                sent.add(num);
            }
            public void onShowGiftNumConfig() { }
            public void onRechargeClick(boolean checked) { }
        });
        layout.findViewById(R.id.id_gift_send_btn).performClick();
        assertEquals("[1]", sent.toString());
        assertEquals("1", ((TextView) layout.findViewById(R.id.id_tv_selected_num)).getText().toString());
    }

    @Test
    public void aBalanceInTenThousandsShowsItsHundredths() {
        ChatGiftStateLayout layout = layout();
        layout.updateCoins("12300");
        // 12300 coins divided by 10000 is 1.23, which is shown with the 万 suffix.
        assertEquals("1.23万", ((TextView) layout.findViewById(R.id.id_coin)).getText().toString());
    }
}

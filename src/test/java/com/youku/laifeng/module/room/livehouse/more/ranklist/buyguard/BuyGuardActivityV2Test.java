package com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ViewFlipper;

import com.youku.laifeng.module.room.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buying a guard for an anchor: the page asks the back-end for the guard prices before anything can be bought. */
@RunWith(RobolectricTestRunner.class)
public class BuyGuardActivityV2Test {

    @Test
    public void pricesThatCannotBeLoadedOfferARetry() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyGuardActivityV2.class)
                .putExtra("anchorId", "7").putExtra("roomId", "1001").putExtra("Name", "anchor");
        BuyGuardActivityV2 guard = Robolectric.buildActivity(BuyGuardActivityV2.class, intent).setup().get();
        ViewFlipper config = (ViewFlipper) guard.findViewById(R.id.configViewFlipper);

        // the back-end is not here: the price request fails and the retry child shows
        for (int i = 0; i < 100 && config.getDisplayedChild() != 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, config.getDisplayedChild());

        guard.findViewById(R.id.retry_get_config).performClick();
        assertEquals(0, config.getDisplayedChild());
    }
}

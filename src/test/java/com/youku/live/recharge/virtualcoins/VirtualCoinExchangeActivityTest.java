package com.youku.live.recharge.virtualcoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.live.recharge.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VirtualCoinExchangeActivityTest {

    /**
     * Builds the screen from a link set as the intent's data and runs it through setup.
     */
    private VirtualCoinExchangeActivity open(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VirtualCoinExchangeActivity.class)
                .setData(Uri.parse(uri));
        return Robolectric.buildActivity(VirtualCoinExchangeActivity.class, intent).setup().get();
    }

    /**
     * AppTestState's last link is cleared after each test, so one test's link cannot leak into the
     * next.
     */
    @After
    public void forgetLastLink() {
        AppTestState.forgetLastLink();
    }

    @Test
    public void exchangeScreenLoadsTheBalanceAndClosesWhenItCannot() {
        VirtualCoinExchangeActivity activity = open("lf://exchange?refer=room");
        // Right after setup the balance is still loading, so the loading text is shown.
        assertEquals("加载中...", ((TextView) activity.findViewById(R.id.tv_virtual_loading)).getText().toString());
        // onBalanceLoadFailed is called directly instead of waiting on a real load, and it must
        // finish the screen.
        activity.onBalanceLoadFailed("no balance");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoExchangeWithoutACoinCountIsRefused() {
        // A type=1 link with no coin count is refused during setup, so the screen is already
        // finishing when setup returns.
        assertTrue(open("lf://exchange?type=1").isFinishing());
    }
}

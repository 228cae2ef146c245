/*
 * Calls two HomeActivityV3 entry points that the older pages use and checks their effects.
 * requestSignInInfo runs against a LocalGateway, and its result is read back from shared
 * preferences. A message centre total is posted on the default EventBus and read from the mine
 * tab's tip view.
 */
package com.youku.crazytogether.app.modules.lobby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/** The home screen as the older pages call it: the sign-in info that the discovery page asks for, the mine tab's tip. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityOlderCallsTest {

    @Test
    public void theSignInInfoAskedForIsKeptForTheSignInDialog() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // The stored value must be exactly this infos array text, not the whole response.
            String days = "[{\"index\":1,\"name\":\"day one\",\"num\":2}]";
            gateway.answers.put("/v1/mission/checkin_info",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"open\":false,\"infos\":" + days + "}}}");
            HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
            home.requestSignInInfo();
            // Polls the sign_in_info preference until it holds anything other than the default
            // given here, since the answer arrives asynchronously.
            LocalGateway.waitUntil(() -> !"".equals(home.getSharedPreferences("sign_in_info", Context.MODE_PRIVATE)
                    .getString("sign_in_info_data", "")));
            assertTrue(gateway.requests.containsKey("/v1/mission/checkin_info"));
            assertEquals(days, home.getSharedPreferences("sign_in_info", Context.MODE_PRIVATE)
                    .getString("sign_in_info_data", ""));
            // Drains the main looper before the gateway closes.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // In finally, so a failed assertion still restores the back end.
            AppTestState.restoreBackEnd();
        }
    }

    @Test
    public void theMineTabsTipKeepsTheMessageCentresCount() {
        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
        // The total of 5 posted on the bus must reach the tip bean as its count and show as the
        // tip's text "5".
        EventBus.getDefault().post(new UserCenterEvents.UserMsgCenterTotalEvent(true, false, 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getTab4TipView().getTipBean().isMsgCenterExist);
        assertEquals(5, home.getTab4TipView().getTipBean().msgCenter.count);
        assertEquals("5", home.getTab4TipView().getText().toString());
    }
}

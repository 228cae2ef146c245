/*
 * Follows the mine tab through two profile states with one LocalGateway signed in as "tester". At
 * first only the login name shows and the settings button starts nothing. Then a profile answer is
 * added, a pause and resume of the home activity loads the profile again, the loaded name appears,
 * and the settings button opens UserSetupActivity. The answer is put only after the first request
 * has been seen, so that first load finds none.
 */
package com.youku.crazytogether.lobby.components.usercontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.activity.UserSetupActivity;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The mine tab of the home screen, for a signed-in user: the name kept from the login, then the profile from the gateway; the loaded profile opens the settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void theMineTabShowsTheLoadedProfileAndOpensTheSettings() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "tester")) {
            ActivityController<HomeActivityV3> controller = Robolectric.buildActivity(HomeActivityV3.class).setup();
            HomeActivityV3 home = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(R.id.id_rb_mine).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Fragment mine = home.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.content + ":" + R.id.id_rb_mine);
            // The tab's fragment is found by FragmentPagerAdapter's tag and must be the user
            // content fragment, visible after the click.
            assertTrue(String.valueOf(mine), mine instanceof LobbyUserContentFragment && mine.isVisible());
            TextView name = mine.getView().findViewById(R.id.nameTv);
            // Waiting for the request first means the name checked next is the one shown after the
            // first profile request.
            LocalGateway.waitUntil(() -> gateway.requests.containsKey(ApiConstants.PERSON_INFO_URL));
            LocalGateway.waitUntil(() -> "tester".contentEquals(name.getText()));
            assertEquals("tester", name.getText().toString());
            // before a profile is loaded the settings button opens nothing
            mine.getView().findViewById(R.id.setupBtn).performClick();
            // Null means the click started no activity.
            assertEquals(null, shadowOf(home).getNextStartedActivity());

            gateway.answers.put(ApiConstants.PERSON_INFO_URL, "{\"info\":{\"name\":\"loaded\",\"signature\":\"sign\"}}");
            // The pause and resume makes the tab request the profile again, this time getting the
            // answer just put.
            controller.pause().resume();
            LocalGateway.waitUntil(() -> "loaded".contentEquals(name.getText()));
            assertEquals("loaded", name.getText().toString());
            mine.getView().findViewById(R.id.setupBtn).performClick();
            Intent setup = shadowOf(home).getNextStartedActivity();
            assertNotNull(setup);
            assertEquals(UserSetupActivity.class.getName(), setup.getComponent().getClassName());
        }
    }
}

/*
 * Puts the user fragment on the home screen with a signed-in user and serves the followed-anchors
 * and visit-history answers. The test checks the card, polls each tab's list for the served names,
 * then taps the package key and the card. It drains the activities the home screen started on its
 * own first, so each tap's started activity is the next one recorded. Cleanup lives in an After
 * method that also signs the user out.
 */
package com.youku.crazytogether.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.app.modules.user.activity.MyPackageActivity;
import com.youku.crazytogether.app.modules.user.activity.UserDataActivity;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The older user page, on the home screen, shows the signed-in user's card over its tabs: the follow tab lists the
 * followed anchors, the history tab, once tapped, the rooms watched; the card and the package key open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentUserFragmentTest {

    /**
     * This runs after the test even when an assertion fails, since the try below has no finally.
     */
    @After
    public void restoreBackEnd() {
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void theUserCardAndTabsShowAndItsKeysOpenTheUserScreens() throws Exception {
        // The name given to the gateway is the nickname the card is expected to show.
        try (LocalGateway gateway = new LocalGateway(10L, "Mia")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // One anchor, Leo, is showing with 42 online; the rec list is empty.
            gateway.answers.put("/v2/anchors/get", "{\"status\":1,\"response\":{\"code\":\"SUCCESS\",\"data\":{\"anchors\":["
                    + "{\"anchorId\":\"77\",\"nickName\":\"Leo\",\"showing\":true,\"onlineNum\":\"42\"}],\"rec\":[]}}}");
            // The history holds one visited anchor.
            gateway.answers.put("/v2/user/visit_history", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":["
                    + "{\"userId\":8,\"nickName\":\"Anchor B\",\"theme\":\"Songs\"}]}}");
            ActivityController<HomeActivityV3> controller = Robolectric.buildActivity(HomeActivityV3.class).setup();
            HomeActivityV3 home = controller.get();
            ContentUserFragment page = ContentUserFragment.newInstance(3);
            home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            View root = page.getView();
            // With a signed-in user the card shows and the signed-out card is gone.
            assertEquals(View.VISIBLE, root.findViewById(R.id.header_self_data).getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.self_not_login_card).getVisibility());
            assertEquals("Mia", ((TextView) root.findViewById(R.id.self_nickname)).getText().toString());
            // The follow tab's list fills without a tap, once the anchors answer arrives.
            LocalGateway.waitUntil(() -> LocalGateway.withText(root.findViewById(R.id.follow_list_view), "Leo") != null);
            assertNotNull(LocalGateway.withText(root.findViewById(R.id.follow_list_view), "42"));

            // The history list fills only after its tab is tapped.
            root.findViewById(R.id.tab_strip_history).performClick();
            LocalGateway.waitUntil(() -> LocalGateway.withText(root.findViewById(R.id.history_list_view), "Anchor B") != null);
            assertNotNull(LocalGateway.withText(root.findViewById(R.id.history_list_view), "Anchor B"));

            // The started activities are drained until the queue is empty, so the next reads see
            // only what the taps start.
            while (shadowOf(home).getNextStartedActivity() != null) {
                // what the home screen opened on its own
            }
            root.findViewById(R.id.self_parcel).performClick();
            assertEquals(MyPackageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            root.findViewById(R.id.header_self_data_card).performClick();
            // The card opens the user data screen.
            assertEquals(UserDataActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // The home screen is driven through pause, stop and destroy before the gateway closes.
            controller.pause().stop().destroy();
        }
    }
}

/*
 * Loads the contribution tab from a gateway that answers the token exchange and the contributor
 * list. The two tests mark the tab visible either after or before its view exists. Both wait for a
 * contributor's nickname and check the row contents, so the request must start in either order.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The user page's contribution tab asks the signed-in user's contributors and lists them, the first three tagged. */
@RunWith(RobolectricTestRunner.class)
public class SelfContributionTopListFragmentTest {

    @After
    public void restoreBackEnd() {
        // Clears the stored token so the second test runs its own token exchange.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void theContributorsOfTheUserAreListed() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/user/contri", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":["
                    + "{\"userId\":1,\"nickName\":\"Fan A\",\"coins\":900},"
                    + "{\"userId\":2,\"nickName\":\"Fan B\",\"coins\":400}]}}");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            SelfContributionTopListFragment tab = new SelfContributionTopListFragment();
            Bundle args = new Bundle();
            // The same position value is used in both tests; the test relies only on the tab
            // accepting it.
            args.putInt("position", 2);
            tab.setArguments(args);
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            // Here the hint comes after commitNow, once the view exists, which is the plain order.
            tab.setUserVisibleHint(true);

            final View page = tab.getView();
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "Fan B") != null);
            ListView list = (ListView) page.findViewById(R.id.contribution_top_list_view);
            // Two contributors in the answer give two rows, once header and footer views are
            // removed.
            assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
            View first = (View) LocalGateway.withText(page, "Fan A").getParent();
            // The first row's index view is VISIBLE because it ranks among the first three.
            assertEquals(View.VISIBLE, first.findViewById(R.id.contribution_top_list_item_index).getVisibility());
            // Coins are shown as plain number text, so 400 for the second contributor.
            assertNotNull(LocalGateway.withText(page, "400"));
            host.pause().stop().destroy();
        }
    }

    @Test
    public void aTabMarkedVisibleBeforeItsViewExistsListsTheContributors() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/user/contri", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":["
                    + "{\"userId\":1,\"nickName\":\"Fan A\",\"coins\":900}]}}");
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            SelfContributionTopListFragment tab = new SelfContributionTopListFragment();
            Bundle args = new Bundle();
            args.putInt("position", 2);
            tab.setArguments(args);
            // as a pager marks its first page, before the page's view is made
            tab.setUserVisibleHint(true);
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

            final View page = tab.getView();
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "Fan A") != null);
            // Seeing 900 proves the row was filled from the answer, not just laid out.
            assertNotNull(LocalGateway.withText(page, "900"));
            host.pause().stop().destroy();
        }
    }
}

/*
 * Opens VisitRankActivity with a LocalGateway serving the token exchange and the fans and star
 * rankings. It waits until both list views have adapters, then checks their counts and a row name.
 * Finally it taps the star title to turn the pager.
 */
package com.youku.crazytogether.app.modules.lobby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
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

/** The older lobby's visit rank shows the fans and the stars rankings, each section under its title row. */
@RunWith(RobolectricTestRunner.class)
public class VisitRankActivityTest {

    /**
     * After each test, blanks the saved token, restores the back end and signs out.
     */
    @After
    public void restoreBackEnd() {
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void bothRankingsAreListedAndTheTabsTurnThePages() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // The token exchange answer is registered before the ranking answers.
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/rank/fans", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"day\":["
                    + "{\"userId\":7,\"nickName\":\"Anchor A\",\"num\":30},{\"userId\":8,\"nickName\":\"Anchor B\",\"num\":20}]}}}");
            gateway.answers.put("/v1/rank/star", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"week\":["
                    + "{\"userId\":9,\"nickName\":\"Anchor C\"}]}}}");
            VisitRankActivity rank = Robolectric.buildActivity(VisitRankActivity.class).setup().get();
            // Reads the activity's two list fields directly and polls until both have an adapter.
            LocalGateway.waitUntil(() -> rank.fansListView.getAdapter() != null && rank.starListView.getAdapter() != null);

            // Two fans entries give a count of 3 and one star entry gives 2: each adapter reports
            // one more row than its ranked entries, matching the title row each section shows.
            assertEquals(3, rank.fansListView.getAdapter().getCount());
            assertEquals(2, rank.starListView.getAdapter().getCount());
            assertNotNull(LocalGateway.withText(rank.fansListView, "Anchor B"));

            // A click on the star title must move the pager to index 1.
            rank.findViewById(R.id.visit_rank_star_title).performClick();
            assertEquals(1, ((ViewPager) rank.findViewById(R.id.visit_rank_viewpager)).getCurrentItem());
        }
    }
}

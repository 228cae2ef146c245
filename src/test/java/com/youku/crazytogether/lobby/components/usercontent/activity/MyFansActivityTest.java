/*
 * Opens the fans screen for user 10001, passed as the UserID long extra, with the fans API
 * answered by a LocalGateway with one page of two fans. It checks that both names appear in the
 * list, that the state view shows content and that the request carried the user's id. The list is
 * found under the same id that the followed screen's list uses.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The own fans from the mine tab: the first page comes from the gateway for the signed-in user and is listed. */
@RunWith(RobolectricTestRunner.class)
public class MyFansActivityTest {

    /**
     * The gateway API the test answers and whose request it reads.
     */
    private static final String FANS_API = "mtop.youku.laifeng.community.relationList.fans.get";

    @Test
    public void theFansOfTheGatewaysFirstPageAreListed() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            // A single page, as pageNo and lastPageNo are both 1, with two fans whose relation
            // values are 3 and 4.
            gateway.answers.put(FANS_API, "{\"pageNo\":1,\"lastPageNo\":1,\"dataList\":["
                    + "{\"userId\":20002,\"nickName\":\"first fan\",\"relation\":3},"
                    + "{\"userId\":20003,\"nickName\":\"second fan\",\"relation\":4}]}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFansActivity.class).putExtra("UserID", 10001L);
            MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class, intent).setup().get();
            ListView list = fans.findViewById(R.id.myattention_listview);
            // The wait is on the second fan's name, then both names are asserted.
            LocalGateway.waitUntil(() -> LocalGateway.withText(list, "second fan") != null);
            assertNotNull(LocalGateway.withText(list, "first fan"));
            assertNotNull(LocalGateway.withText(list, "second fan"));
            assertEquals(0, ((MultiStateView) fans.findViewById(R.id.id_multiStateView)).getViewState());
            // Checks only that 10001 appears somewhere in the request body, not in which field.
            assertTrue(gateway.requests.get(FANS_API).contains("10001"));
        }
    }
}

package com.youku.crazytogether;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.youku.crazytogether.app.modules.lobby.activity.SelectCityActivity;
import com.youku.crazytogether.fragment.ContentLiveCityWide;
import com.youku.crazytogether.home.recommend.fragment.LiveFollowFragment;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The oldest shell's home lists: each asks the back-end for its rooms, and a tapped room is entered. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendListsTest {

    private LocalGateway gateway;

    @After
    public void restoreBackEnd() {
        if (gateway != null) {
            gateway.close();
        }
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.forgetLastLink();
    }

    /** Opens the page in a plain activity against a back-end that answers the api, the token and room 5's status. */
    private FragmentActivity open(Fragment page, String api, String answer) throws Exception {
        gateway = new LocalGateway(10L, "me");
        AppTestState.useLocalServer(gateway.port());
        gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
        gateway.answers.put("/room/5/show_status/v1", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"type\":0}}}");
        gateway.answers.put(api, answer);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the app takes one link a second from its start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }

    private static void entersRoom5(FragmentActivity activity) throws Exception {
        LocalGateway.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.youku.live.laifengcontainer.GarbetoLiveActivity", room.getComponent().getClassName());
        assertEquals("5", String.valueOf(room.getExtras().get("intent.room.id")));
    }

    @Test
    public void followListShowsTheRecommendedRoomsAndATapEntersOne() throws Exception {
        BaseListFragment<?> page = new LiveFollowFragment();
        page.setNeedLoad(true);
        FragmentActivity activity = open(page, "/v4/show/attention", "{\"response\":{\"code\":\"SUCCESS\",\"data\":["
                + "{\"type\":\"1\",\"dataT\":2,\"content\":{\"items\":[{\"aid\":1,\"nn\":\"followed\",\"link\":\"garbeto://room/4\"}]}},"
                + "{\"type\":\"2\",\"dataT\":3,\"content\":{\"items\":[{\"aid\":2,\"nn\":\"anchor b\",\"scl\":\"\",\"link\":\"garbeto://room/5\"}]}}]}}");
        LocalGateway.waitUntil(() -> page.adapter.getCount() == 2);

        ListView list = page.mPullToRefreshListView.getRefreshableView();
        View recommended = page.adapter.getView(1, null, list);
        ListView rooms = (ListView) recommended.findViewById(R.id.live_follow_recommend_list_view);
        assertEquals(1, rooms.getAdapter().getCount());
        rooms.performItemClick(null, 0, 0);
        entersRoom5(activity);
    }

    @Test
    public void cityWidePageOpensTheCityPicker() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContentLiveCityWide()).commitNow();
        activity.findViewById(R.id.select_city_btn).performClick();
        assertEquals(SelectCityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

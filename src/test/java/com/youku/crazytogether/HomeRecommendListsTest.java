/*
 * Tests the oldest shell's follow, hot, city-wide and recommend-pager pages, each hosted in a
 * plain activity. The open helper starts a local gateway that answers the token, room 5's show
 * status and one list API, waits a second and then adds the page. The entersRoom5 helper waits for
 * the started room activity and checks its room id. The after hook destroys the host and resets
 * the shared token, back-end address, last link and category database.
 */
package com.youku.crazytogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.lobby.activity.SelectCityActivity;
import com.youku.crazytogether.fragment.ContentLiveCityWide;
import com.youku.crazytogether.db.CategoryDatabase;
import com.youku.crazytogether.home.fragment.ContentRecommendFragment_v3;
import com.youku.crazytogether.home.recommend.fragment.HotFragment;
import com.youku.crazytogether.home.recommend.fragment.LiveFollowFragment;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The oldest shell's home lists: each asks the back-end for its rooms, and a tapped room is entered. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendListsTest {

    /**
     * Set by open. It stays null in a test that never calls open, which is why the after hook
     * checks it.
     */
    private LocalGateway gateway;
    /**
     * Every test sets it, so the after hook destroys it without a check.
     */
    private ActivityController<FragmentActivity> host;

    @After
    public void restoreBackEnd() {
        // the lists leave the default bus with the page
        host.destroy();
        if (gateway != null) {
            gateway.close();
        }
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.forgetLastLink();
        CategoryDatabase.getInstance().close();
        // Clears the static singleton after closing it, so the closed instance is not handed to
        // the next test.
        ReflectionHelpers.setStaticField(CategoryDatabase.class, "sInstance", null);
    }

    /** Opens the page in a plain activity against a back-end that answers the api, the token and room 5's status. */
    private FragmentActivity open(Fragment page, String api, String answer) throws Exception {
        gateway = new LocalGateway(10L, "me");
        AppTestState.useLocalServer(gateway.port());
        // Answers that every page gets: a fixed token, and a show status of type 0 for room 5, the
        // room the tapped entries link to.
        gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
        gateway.answers.put("/room/5/show_status/v1", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"type\":0}}}");
        gateway.answers.put(api, answer);
        // Setup takes the activity through its lifecycle to resumed, so the fragment can be
        // committed at once.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        // the app takes one link a second from its start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // commitNow attaches the page synchronously, so its views exist when open returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }

    private static void entersRoom5(FragmentActivity activity) throws Exception {
        // The room is started from a callback, so the test waits until an activity start has been
        // recorded before taking it.
        LocalGateway.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.youku.live.laifengcontainer.GarbetoLiveActivity", room.getComponent().getClassName());
        // The extra is compared as text, so the check holds whether the id was stored as a number
        // or as a string.
        assertEquals("5", String.valueOf(room.getExtras().get("intent.room.id")));
    }

    @Test
    public void followListShowsTheRecommendedRoomsAndATapEntersOne() throws Exception {
        BaseListFragment<?> page = new LiveFollowFragment();
        page.setNeedLoad(true);
        // Of the three sections, only type 1 and type 2 should become rows, so position 1 is the
        // recommendation list holding anchor b.
        FragmentActivity activity = open(page, "/v4/show/attention", "{\"response\":{\"code\":\"SUCCESS\",\"data\":["
                + "{\"type\":\"1\",\"dataT\":2,\"content\":{\"items\":[{\"aid\":1,\"nn\":\"followed\",\"link\":\"garbeto://room/4\"}]}},"
                // a section of another kind is not the follow list's
                + "{\"type\":\"3\",\"dataT\":4,\"content\":{\"items\":[{\"name\":\"a banner\"}]}},"
                + "{\"type\":\"2\",\"dataT\":3,\"content\":{\"items\":[{\"aid\":2,\"nn\":\"anchor b\",\"scl\":\"\",\"link\":\"garbeto://room/5\"}]}}]}}");
        LocalGateway.waitUntil(() -> page.adapter.getCount() == 2);

        ListView list = page.mPullToRefreshListView.getRefreshableView();
        View recommended = page.adapter.getView(1, null, list);
        ListView rooms = (ListView) recommended.findViewById(R.id.live_follow_recommend_list_view);
        assertEquals(1, rooms.getAdapter().getCount());
        // Clicking position 0 of the recommendation list taps anchor b, whose link points to room
        // 5.
        rooms.performItemClick(null, 0, 0);
        entersRoom5(activity);
    }

    @Test
    public void cityWidePageOpensTheCityPicker() {
        // No gateway is opened: the test only checks that the city button starts the city picker.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContentLiveCityWide()).commitNow();
        activity.findViewById(R.id.select_city_btn).performClick();
        assertEquals(SelectCityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotListShowsItsSectionsAndATapOnARoomEntersIt() throws Exception {
        BaseListFragment<?> page = new HotFragment();
        page.setNeedLoad(true);
        // A type-9 category section with one category and a type-11 room section whose single room
        // links to room 5.
        FragmentActivity activity = open(page, "/v4/show/hot", "{\"response\":{\"code\":\"SUCCESS\",\"data\":["
                + "{\"type\":9,\"dataT\":9,\"name\":\"categories\",\"content\":{\"items\":[{\"liveCount\":3,\"catagory\":4,\"name\":\"dance\",\"picUrl\":\"\"}]}},"
                + "{\"type\":11,\"dataT\":11,\"name\":\"all rooms\",\"content\":{\"items\":["
                + "{\"id\":\"7\",\"nn\":\"anchor a\",\"cl\":\"\",\"link\":\"garbeto://room/5\",\"online\":3}]}}]}}");
        LocalGateway.waitUntil(() -> page.adapter.getCount() == 2);

        ListView list = page.mPullToRefreshListView.getRefreshableView();
        GridView categories = (GridView) page.adapter.getView(0, null, list).findViewById(R.id.hot_section_grid);
        assertEquals("dance", ((TextView) categories.getAdapter().getView(0, null, categories).findViewById(R.id.category_desc_textview)).getText().toString());
        View rooms = page.adapter.getView(1, null, list);
        // The room section's header must show the fixed sort label text.
        assertEquals("排序", ((TextView) rooms.findViewById(R.id.hot_section_sort)).getText().toString());
        GridView grid = (GridView) rooms.findViewById(R.id.hot_section_grid);
        View room = grid.getAdapter().getView(0, null, grid);
        assertEquals("anchor a", ((TextView) room.findViewById(R.id.anchorNameId_one)).getText().toString());
        // The tap goes on the first anchor's layout inside the grid cell, not on the grid item
        // itself.
        room.findViewById(R.id.anchor_layout_one).performClick();
        entersRoom5(activity);
    }

    @Test
    public void recommendPagerOpensOnTheFollowListAndLoadsAListWhenItsTabIsPicked() throws Exception {
        FragmentActivity activity = open(new ContentRecommendFragment_v3(), "/v4/show/attention", "{\"response\":{\"code\":\"SUCCESS\",\"data\":["
                + "{\"type\":\"2\",\"dataT\":3,\"content\":{\"items\":[{\"aid\":2,\"nn\":\"anchor b\",\"scl\":\"\",\"link\":\"garbeto://room/5\"}]}}]}}");
        // The channel answer is put in place early so the later tab switch can load it; the test
        // only checks whether it was requested.
        gateway.answers.put("/v4/show/channel", "[{\"type\":5,\"dataT\":1,\"name\":\"dance rooms\",\"content\":{\"items\":[{\"nn\":\"anchor c\",\"link\":\"garbeto://room/5\"}]}}]");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.recommend_viewpager);
        // The pager holds four pages, and position 1 must carry the expected title text.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("热门", pager.getAdapter().getPageTitle(1).toString());
        LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v4/show/attention"));
        // Opening loads the follow list only; the channel list must not be requested before its
        // tab is picked.
        assertFalse(gateway.requests.containsKey("/v4/show/channel"));

        // Selecting page 2 is what triggers the channel request that the wait below looks for.
        pager.setCurrentItem(2);
        LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v4/show/channel"));
    }
}

/*
 * Hosts the recommend fragment inside the home screen and serves it two answers: the section list
 * and the page change for the star section. The test waits for the flipper to show its content,
 * then reads the sections from the scroll view's single linear layout. It taps the star section's
 * change key and polls until the new page's rooms replace the old ones. The DataLoader
 * credentials, client token and back-end are reset in finally.
 */
package com.youku.crazytogether.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.loader.DataLoader;
import com.youku.laifeng.personalpage.LocalGateway;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older home's recommend page, in the home screen that hosts it, lays out the back-end's sections (a star section
 * that changes its page, a room grid) each with its spacer; a change brings the section's next page in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRecommendFragmentTest {

    /**
     * Builds a JSON array with one room per name, each online 5 and linking the same room. A comma
     * is added only once the builder already holds an item, so rooms("a", "b") yields
     * [{…a…},{…b…}] with no leading comma.
     */
    private static String rooms(String... names) {
        StringBuilder items = new StringBuilder();
        for (String name : names) {
            items.append(items.length() == 0 ? "" : ",").append("{\"nickName\":\"").append(name)
                    .append("\",\"onlineNum\":\"5\",\"link\":\"lf://room/7\"}");
        }
        return "[" + items + "]";
    }

    @Test
    public void theSectionsShowAndAChangeBringsTheNextPage() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // The star section (type 1, template 30) is on page 1 and has a next page. The room
            // grid (type 3, template 20) carries two rooms.
            gateway.answers.put("/v1/showing", "{\"response\":{\"code\":\"SUCCESS\",\"data\":["
                    + "{\"type\":1,\"name\":\"stars\",\"content\":[{\"template\":30,\"pageNo\":1,\"hasNext\":true,\"items\":"
                    + rooms("star a", "star b", "star c") + "}]},"
                    + "{\"type\":3,\"content\":[{\"template\":20,\"items\":" + rooms("room d", "room e") + "}]}]}}");
            // The change answer holds page 2 of the same star section, with three new names.
            gateway.answers.put("/v1/showing/rec-change", "{\"response\":{\"code\":\"SUCCESS\",\"data\":"
                    + "{\"name\":\"stars\",\"content\":[{\"template\":30,\"pageNo\":2,\"hasNext\":true,\"items\":"
                    + rooms("star x", "star y", "star z") + "}]}}}");
            // The page is added over the home screen's content, so it runs inside the screen that
            // normally hosts it.
            HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
            ContentRecommendFragment page = new ContentRecommendFragment();
            home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            ViewFlipper flipper = (ViewFlipper) page.getView().findViewById(R.id.viewflipper_recommend_wait);
            // The page flips to child 1 only once the answer is laid out, so the test polls for
            // it.
            LocalGateway.waitUntil(() -> flipper.getDisplayedChild() == 1);
            assertEquals(1, flipper.getDisplayedChild());

            ScrollView scroll = ((PullToRefreshScrollView) page.getView().findViewById(R.id.scrollcontainer)).getRefreshableView();
            LinearLayout sections = (LinearLayout) scroll.getChildAt(0);
            // two sections, each with its spacer
            assertEquals(4, sections.getChildCount());
            // The star section's view carries both its name and the first page's rooms.
            assertNotNull(LocalGateway.withText(sections.getChildAt(0), "stars"));
            assertNotNull(LocalGateway.withText(sections.getChildAt(0), "star a"));
            // The room grid is at index 2 because the star section's spacer sits at index 1.
            assertNotNull(LocalGateway.withText(sections.getChildAt(2), "room e"));

            sections.getChildAt(0).findViewById(R.id.change).performClick();
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v1/showing/rec-change"));
            // The change asks for page 2, one past the pageNo 1 of the first answer.
            assertTrue(gateway.requests.get("/v1/showing/rec-change").contains("pageNo=2"));
            LocalGateway.waitUntil(() -> LocalGateway.withText(sections.getChildAt(0), "star x") != null);
            // Main-looper work posted up to two seconds ahead is run before the final checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNotNull(LocalGateway.withText(sections.getChildAt(0), "star x"));
            // The old page's rooms are gone, so the change replaces the section's items rather
            // than appending to them.
            assertNull(LocalGateway.withText(sections.getChildAt(0), "star a"));
        } finally {
            // The DataLoader's token and key are cleared as well as the client's, so neither
            // carries into later tests.
            DataLoader.getLoader().setToken(null);
            DataLoader.getLoader().setKey(null);
            LFHttpClient.getInstance().saveToken("", "", "", -1);
            AppTestState.restoreBackEnd();
        }
    }
}

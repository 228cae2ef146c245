/*
 * shown() points the app at the gateway and wraps the given data object in a SUCCESS envelope as
 * the answer to /v1/mp/getProgram. It adds a ShowsFragment with mpId 77 to a bare activity and
 * returns the fragment's list. The tests wait for text in the list or its parent, then check the
 * grouping, the next-page request, the empty page and a reload after the empty page. The @After
 * hook clears the token, the back-end and the user.
 */
package com.youku.crazytogether.app.modules.pub_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shows tab of a public number's page lists the number's programs from the back-end, grouped under their show; with
 * no notice, live or program it shows its empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowsTabTest {

    @After
    public void restoreBackEnd() {
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    /**
     * data goes into the envelope as it stands, so it must be a JSON object.
     */
    private static RecyclerView shown(LocalGateway gateway, String data) {
        AppTestState.useLocalServer(gateway.port());
        gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
        gateway.answers.put("/v1/mp/getProgram", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":" + data + "}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle arguments = new Bundle();
        // This mpId is expected back in the request as mpId=77.
        arguments.putInt("mpId", 77);
        ShowsFragment shows = new ShowsFragment();
        shows.setArguments(arguments);
        // commitNow builds the fragment's view at once, so getView below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shows).commitNow();
        return (RecyclerView) shows.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    @Test
    public void theShowsTabListsThePublicNumbersPrograms() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            // One show, sId 5, with two programs; the show's name and both episodes are expected
            // as rows.
            final RecyclerView list = shown(gateway, "{\"pageNo\":1,\"hasNext\":false,\"program\":[{\"sId\":5,\"sName\":\"Morning talk\","
                    + "\"hasNext\":false,\"programList\":[{\"sId\":5,\"name\":\"Episode one\",\"creatTime\":0,\"type\":1},"
                    + "{\"sId\":5,\"name\":\"Episode two\",\"type\":2}]}]}");
            // Waits for the second episode, then checks the show header and the first episode.
            LocalGateway.waitUntil(() -> LocalGateway.withText(list, "Episode two") != null);
            assertNotNull(LocalGateway.withText(list, "Morning talk"));
            assertNotNull(LocalGateway.withText(list, "Episode one"));
            assertTrue(gateway.requests.get("/v1/mp/getProgram").contains("mpId=77"));
        }
    }

    @Test
    public void reachingTheLastRowAsksForTheNextPage() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            // The top-level hasNext is true and the list has a single program. Its last row is
            // therefore on screen at once, and the fragment asks for page 2 without any scroll.
            final RecyclerView list = shown(gateway, "{\"pageNo\":1,\"hasNext\":true,\"program\":[{\"sId\":5,\"sName\":\"Morning talk\","
                    + "\"hasNext\":false,\"programList\":[{\"sId\":5,\"name\":\"Episode one\",\"type\":1}]}]}");
            LocalGateway.waitUntil(() -> LocalGateway.withText(list, "Episode one") != null);
            // String.valueOf turns a missing request into "null", so the poll can run before any
            // request is recorded.
            LocalGateway.waitUntil(() -> String.valueOf(gateway.requests.get("/v1/mp/getProgram")).contains("pageNo=2"));
            assertTrue(gateway.requests.get("/v1/mp/getProgram").contains("pageNo=2"));
        }
    }

    @Test
    public void aPublicNumberWithNoShowsGetsTheEmptyPage() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            // Empty live, notice and program arrays give the empty page.
            final RecyclerView list = shown(gateway, "{\"pageNo\":1,\"hasNext\":false,\"live\":[],\"notice\":[],\"program\":[]}");
            // The empty-page text sits in the list's parent, not in the list, which is hidden.
            final View page = (View) list.getParent();
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "这个页面还没有内容哦") != null);
            assertNotNull(LocalGateway.withText(page, "这个页面还没有内容哦"));
            assertEquals(View.GONE, list.getVisibility());
        }
    }

    @Test
    public void programsThatComeAfterAnEmptyPageAreShown() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            final RecyclerView list = shown(gateway, "{\"pageNo\":1,\"hasNext\":false,\"live\":[],\"notice\":[],\"program\":[]}");
            final View page = (View) list.getParent();
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "这个页面还没有内容哦") != null);
            // The answer is replaced before the reload, so the second request gets one program.
            gateway.answers.put("/v1/mp/getProgram", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"pageNo\":1,\"hasNext\":false,"
                    + "\"program\":[{\"sId\":5,\"sName\":\"Morning talk\",\"hasNext\":false,\"programList\":[{\"sId\":5,\"name\":\"Episode one\",\"type\":1}]}]}}}");
            ShowsFragment shows = (ShowsFragment) ((FragmentActivity) list.getContext()).getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
            // Reloading asks for the first page again, and the list must become visible again.
            shows.reloadFirstPage();
            LocalGateway.waitUntil(() -> LocalGateway.withText(list, "Episode one") != null);
            assertNotNull(LocalGateway.withText(list, "Episode one"));
            assertEquals(View.VISIBLE, list.getVisibility());
        }
    }
}

/*
 * Builds VoteFragment in a bare FragmentActivity with room, user and owner ids in its arguments. A
 * LocalGateway answers the vote list, the option list and the vote call, and the tests check the
 * request parameters the gateway recorded and the rows the RecyclerViews show. The lists are
 * measured and laid out by hand, because a RecyclerView creates its child views only during
 * layout. Both tests set LoadingRetryHelper.loadingLayoutId before the fragment is built and put
 * it back to 0 at the end. The back-end setting is restored after each test.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.base.loadingretry.LoadingRetryHelper;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.multilive.vote.view.VoteFragment;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The votes of the multi-anchor room (the older app/modules/vote is another version of this folder): the vote page
 * asks the back-end for the room's votes and lists them with their state; a tapped vote opens its options, which it
 * asks for by the vote's id.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiLiveVoteTest {

    @After
    public void tearDown() {
        AppTestState.restoreBackEnd();
    }

    @Test
    public void theRoomsVotesAreListedAndATappedOneAsksForItsOptions() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // Vote 5 is free with status 2. Vote 6 is paid (price 10) with status 3, and its row's
            // status text is checked below.
            gateway.answers.put("/v1/vote/list_cons", "{\"response\":{\"code\":\"SUCCESS\",\"data\":["
                    + "{\"id\":5,\"owner\":7,\"title\":\"Best song?\",\"template\":2,\"isFree\":1,\"status\":2},"
                    + "{\"id\":6,\"owner\":7,\"title\":\"Next city?\",\"template\":2,\"isFree\":2,\"price\":10,\"status\":3}]}}");
            gateway.answers.put("/v1/vote/list_options", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"totalNum\":0,\"options\":[]}}}");
            LoadingRetryHelper.loadingLayoutId = R.layout.lf_layout_loading_default; // as the app sets it at its start
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            FragmentActivity activity = host.get();
            Bundle args = new Bundle();
            // roomId 88 must show up as roomId=88 in the list request.
            args.putLong("roomId", 88);
            args.putLong("userId", 1001);
            args.putLong("ownerId", 7);
            VoteFragment votes = VoteFragment.newInstance(args);
            // commitNow creates the view synchronously, so the lookups below do not need an idle
            // first.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, votes).commitNow();
            // Called directly to start the list request.
            votes.requestData();

            RecyclerView list = (RecyclerView) votes.getView().findViewById(R.id.lf_rw_r_vote);
            LocalGateway.waitUntil(() -> list.getAdapter() != null);
            // The recorded request string is the failure message, so a mismatch shows what was
            // actually sent.
            assertTrue(gateway.requests.get("/v1/vote/list_cons"), gateway.requests.get("/v1/vote/list_cons").contains("roomId=88"));
            // the pane's loading view does not stay over the votes
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(votes.getLoadingView() == null || !votes.getLoadingView().isShown());
            // The 480×800 size is arbitrary but fixed. It is enough for both rows to be created.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            assertEquals(2, list.getChildCount());
            assertEquals("Best song?", ((TextView) list.getChildAt(0).findViewById(R.id.lf_rw_text_groupTitle)).getText().toString());
            // Row 1 holds vote 6, whose status is 3.
            assertEquals("已结束", ((TextView) list.getChildAt(1).findViewById(R.id.lf_rw_text_groupStatus)).getText().toString());

            View first = list.getChildAt(0);
            // Tapping vote 5 must ask for options with voteId=5.
            first.performClick();
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v1/vote/list_options"));
            assertTrue(gateway.requests.get("/v1/vote/list_options"), gateway.requests.get("/v1/vote/list_options").contains("voteId=5"));
            shadowOf(Looper.getMainLooper()).idle();
            // Brings the host down and resets the shared loading layout before the gateway closes.
            host.pause().stop().destroy();
            LoadingRetryHelper.loadingLayoutId = 0;
        }
    }

    @Test
    public void aVoteThatSucceedsShowsItsCountAndTheVotedState() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/vote/list_cons", "{\"response\":{\"code\":\"SUCCESS\",\"data\":["
                    + "{\"id\":5,\"owner\":7,\"title\":\"Best pizza?\",\"template\":2,\"isFree\":1,\"status\":2}]}}");
            // One option, 51, with 3 votes, so its count reads 3 before the tap and 4 after it.
            gateway.answers.put("/v1/vote/list_options", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"totalNum\":3,"
                    + "\"options\":[{\"id\":51,\"description\":\"Margherita\",\"num\":3}]}}}");
            gateway.answers.put("/v1/vote/do", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{}}}");
            LoadingRetryHelper.loadingLayoutId = R.layout.lf_layout_loading_default;
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Bundle args = new Bundle();
            args.putLong("roomId", 2024);
            args.putLong("userId", 1001);
            args.putLong("ownerId", 7);
            VoteFragment votes = VoteFragment.newInstance(args);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, votes).commitNow();
            votes.requestData();

            // the room's one running vote shows its options, after its title; the list as drawn
            RecyclerView options = (RecyclerView) votes.getView().findViewById(R.id.lf_rw_r_voteOption);
            LocalGateway.waitUntil(() -> options.getAdapter() != null);
            // Lays the list out again on every call, so the returned row reflects adapter changes
            // made since the last call. Position 1 is the option row that follows the title.
            java.util.function.Supplier<View> option = () -> {
                options.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                options.layout(0, 0, 480, 800);
                return options.getChildAt(1);
            };
            assertEquals("3票", ((TextView) option.get().findViewById(R.id.lf_rw_text_optionNum)).getText().toString());
            option.get().findViewById(R.id.lf_rw_text_vote).performClick();
            // Polled, because the vote call returns on a background request. 3 + 1 gives 4.
            LocalGateway.waitUntil(() -> "4票".contentEquals(((TextView) option.get().findViewById(R.id.lf_rw_text_optionNum)).getText()));

            // The vote request carries the tapped option's id 51.
            assertTrue(gateway.requests.get("/v1/vote/do"), gateway.requests.get("/v1/vote/do").contains("optionId=51"));
            assertEquals("4票", ((TextView) option.get().findViewById(R.id.lf_rw_text_optionNum)).getText().toString());
            // a free vote is taken once; the answer is taken on the main thread, with no error shown
            assertFalse(option.get().findViewById(R.id.lf_rw_text_vote).isEnabled());
            assertNull(ShadowToast.getLatestToast());
            // Returns the shared loading layout id to 0 for other tests.
            LoadingRetryHelper.loadingLayoutId = 0;
        }
    }
}

/*
 * Opens the followed list for user 10001, passed as the UserID long extra, with the attention API
 * answered by a LocalGateway. One test answers a single page of two followed users and checks that
 * both names are listed, that the state view shows content and that the request asked for user
 * 10001's follows. The other answers an empty page and expects the empty view.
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

/** The user's followed list from the mine tab: the gateway's first page for the user is listed. */
@RunWith(RobolectricTestRunner.class)
public class MyAttentionActivityTest {

    /**
     * The gateway API both tests answer; the first test also reads the request made to it.
     */
    private static final String ATTENTION_API = "mtop.youku.laifeng.community.relationList.attentionU.get";

    @Test
    public void theFollowedUsersOfTheGatewaysFirstPageAreListed() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            // pageNo and lastPageNo are 1, so this is the only page; the two users carry different
            // relation values, 1 and 3.
            gateway.answers.put(ATTENTION_API, "{\"apc\":2,\"pageInfo\":{\"pageNo\":1,\"lastPageNo\":1,\"dataList\":["
                    + "{\"userId\":30002,\"nickName\":\"followed one\",\"relation\":1},"
                    + "{\"userId\":30003,\"nickName\":\"followed two\",\"relation\":3}]}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAttentionActivity.class).putExtra("UserID", 10001L);
            MyAttentionActivity attention = Robolectric.buildActivity(MyAttentionActivity.class, intent).setup().get();
            ListView list = attention.findViewById(R.id.myattention_listview);
            // The wait is on the second name only; the first is checked once the second shows.
            LocalGateway.waitUntil(() -> LocalGateway.withText(list, "followed two") != null);
            assertNotNull(LocalGateway.withText(list, "followed one"));
            assertEquals(0, ((MultiStateView) attention.findViewById(R.id.id_multiStateView)).getViewState());
            // The request body must carry the user's id as the fanId field, written as a quoted
            // string.
            assertTrue(gateway.requests.get(ATTENTION_API).contains("\"fanId\":\"10001\""));
        }
    }

    @Test
    public void anEmptyFollowListShowsTheEmptyView() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            gateway.answers.put(ATTENTION_API, "{\"apc\":0,\"pageInfo\":{\"pageNo\":1,\"lastPageNo\":0,\"dataList\":[]}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAttentionActivity.class).putExtra("UserID", 10001L);
            MyAttentionActivity attention = Robolectric.buildActivity(MyAttentionActivity.class, intent).setup().get();
            MultiStateView state = attention.findViewById(R.id.id_multiStateView);
            // Waits until the request has been made and the state has left loading, so the
            // assertion sees the state the answer produced rather than the first one.
            LocalGateway.waitUntil(() -> gateway.requests.containsKey(ATTENTION_API) && state.getViewState() != MultiStateView.VIEW_STATE_LOADING);
            assertEquals(MultiStateView.VIEW_STATE_EMPTY, state.getViewState());
        }
    }
}

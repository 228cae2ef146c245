/*
 * login() fills UserInfo with user 77, the same id the LocalGateway is built with. Each test
 * answers the followed-feed and like APIs, builds HomeActivityV3 and clicks the circle radio
 * button. It then finds the tab fragment by its pager tag, the attention fragment among the tab's
 * children, and the RecyclerView inside it. Layout is repeated inside the wait until a
 * PersonalDynamicsItemView card exists, and then the card's like and open paths are driven.
 * signOut clears the login after every test.
 */
package com.youku.laifeng.dynamicpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.dynamicitem.widget.PersonalDynamicsItemView;
import com.youku.laifeng.dynamicpage.fragment.DynamicAttentionFragment;
import com.youku.laifeng.dynamicpage.fragment.LobbyDynamicFragment;
import com.youku.laifeng.dynamicpage.request.DynamicDataService;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The circle tab of the home screen: the feed, a like on a card, a card opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class LobbyDynamicFragmentTest {

    /**
     * The JSON gives id "77" in the response's data object, and the other arguments fill in the
     * session tokens.
     */
    static void login() {
        UserInfo.getInstance().updateUserInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"77\",\"nickName\":\"me\"}}}",
                "token", "key", "yktk", -1);
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as posted fragment transactions and view
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first view of the given type, v itself included. It
     * returns null when none is found.
     */
    private static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @After
    public void signOut() {
        AppTestState.signOut();
    }

    @Test
    public void circleTabShowsTheFeedAndALikeCountsOnTheCard() throws Exception {
        login();
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            // Two TEXT posts: dataId 11 with a like count of 12 and dataId 12 with 0. hasNext is
            // false, so no further page is asked for.
            gateway.answers.put(DynamicDataService.API_ATTENTION_FEEDS, "{\"offset\":2,\"hasNext\":false,\"feeds\":["
                    + "{\"dataId\":\"11\",\"dataType\":\"TEXT\",\"content\":\"first post\",\"pubName\":\"A\",\"pubYtid\":\"5\",\"likeNum\":\"12\",\"commentNum\":\"3\"},"
                    + "{\"dataId\":\"12\",\"dataType\":\"TEXT\",\"content\":\"second post\",\"pubName\":\"B\",\"pubYtid\":\"6\",\"likeNum\":\"0\",\"commentNum\":\"0\"}]}");
            // The like API only needs some answer, so "{}" is enough.
            gateway.answers.put("mtop.youku.laifeng.community.like.publish", "{}");

            HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
            idle();
            home.findViewById(com.youku.laifeng.core.R.id.id_rb_dyc).performClick();
            idle();

            // The "android:switcher:<container id>:<item id>" tag is the name FragmentPagerAdapter
            // gives its fragments. Here the item id is the circle button's id.
            Fragment tab = home.getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + com.youku.laifeng.core.R.id.content + ":" + com.youku.laifeng.core.R.id.id_rb_dyc);
            assertTrue(tab instanceof LobbyDynamicFragment);
            // the square tab is off unless the remote config turns it on: the followed anchors' feed is the page
            DynamicAttentionFragment feed = null;
            // If more than one DynamicAttentionFragment is present, the last one found is kept.
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof DynamicAttentionFragment) {
                    feed = (DynamicAttentionFragment) f;
                }
            }
            assertNotNull(feed);
            idle();
            RecyclerView list = find(feed.getView(), RecyclerView.class);
            assertNotNull(list);
            // Cards appear only after the feed response is bound, so each poll measures and lays
            // out the list again before searching.
            LocalGateway.waitUntil(() -> {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                return find(list, PersonalDynamicsItemView.class) != null;
            });
            // The first card in view order is the dataId 11 post, which the like request below is
            // checked against.
            PersonalDynamicsItemView card = find(list, PersonalDynamicsItemView.class);
            assertNotNull("the feed shows its cards: " + gateway.requests.keySet(), card);

            card.findViewById(com.youku.laifeng.dynamicitem.R.id.praise_view).performClick();
            TextView likes = card.findViewById(com.youku.laifeng.dynamicitem.R.id.lf_dynamics_praise_tv);
            // The like count goes from 12 to 13 once the tap is handled, and the wait ends on that
            // text.
            LocalGateway.waitUntil(() -> "13".contentEquals(likes.getText()));
            assertTrue(gateway.requests.get("mtop.youku.laifeng.community.like.publish").contains("11"));
            assertEquals("13", likes.getText().toString());
            // liked already: a second tap sends nothing
            gateway.requests.clear();
            card.findViewById(com.youku.laifeng.dynamicitem.R.id.praise_view).performClick();
            // Ten rounds of 20 ms with looper idling give any second request time to reach the
            // gateway before its absence is checked.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(20);
                idle();
            }
            assertFalse(gateway.requests.containsKey("mtop.youku.laifeng.community.like.publish"));

            card.findViewById(com.youku.laifeng.dynamicitem.R.id.mRootView).performClick();
            // The detail intent is read from the application's shadow and is identified by its
            // action string, not by a component.
            Intent detail = shadowOf(home.getApplication()).getNextStartedActivity();
            assertNotNull(detail);
            assertEquals("com.youku.crazytogether.app.modules.ugc.activity.DynamicWallDetailV2ActivityNew", detail.getAction());
        }
    }

    @Test
    public void aLikeOnAPostWithoutALikeCountShowsOne() throws Exception {
        login();
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            // The only post has no likeNum, so the tap shows 1: the missing count is treated as 0
            // and the like adds one.
            gateway.answers.put(DynamicDataService.API_ATTENTION_FEEDS, "{\"offset\":1,\"hasNext\":false,\"feeds\":["
                    + "{\"dataId\":\"11\",\"dataType\":\"TEXT\",\"content\":\"first post\",\"pubName\":\"A\",\"pubYtid\":\"5\",\"commentNum\":\"0\"}]}");
            gateway.answers.put("mtop.youku.laifeng.community.like.publish", "{}");

            HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
            idle();
            home.findViewById(com.youku.laifeng.core.R.id.id_rb_dyc).performClick();
            idle();
            Fragment tab = home.getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + com.youku.laifeng.core.R.id.content + ":" + com.youku.laifeng.core.R.id.id_rb_dyc);
            DynamicAttentionFragment feed = null;
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof DynamicAttentionFragment) {
                    feed = (DynamicAttentionFragment) f;
                }
            }
            idle();
            RecyclerView list = find(feed.getView(), RecyclerView.class);
            // As in the first test, layout is repeated inside the wait because the card exists
            // only after the feed is bound.
            LocalGateway.waitUntil(() -> {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                return find(list, PersonalDynamicsItemView.class) != null;
            });
            PersonalDynamicsItemView card = find(list, PersonalDynamicsItemView.class);

            card.findViewById(com.youku.laifeng.dynamicitem.R.id.praise_view).performClick();
            TextView likes = card.findViewById(com.youku.laifeng.dynamicitem.R.id.lf_dynamics_praise_tv);
            LocalGateway.waitUntil(() -> "1".contentEquals(likes.getText()));
            assertEquals("1", likes.getText().toString());
        }
    }
}

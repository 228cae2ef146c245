/*
 * Runs the full home screen against ShadowGateway, which every test here installs, and checks the
 * home tab's channel pager and room feed, the taps that lead out of it, and a few layout and
 * rebinding cases. Each test queues gateway answers, keyed by API and request-data fragments, then
 * builds the home activity. It lets the main looper run for a second so that the posted gateway
 * callbacks land. Room nodes come from one helper, and views are found by recursive search rather
 * than by layout position.
 */
package com.youku.laifeng.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.time.Duration;
import java.util.Collections;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.nodekits.childview.VideoView;
import com.youku.laifeng.nodekits.generic.GenericAdapter;
import com.youku.laifeng.nodekits.generic.GenericModel;
import com.youku.laifeng.nodekits.generic.H5WeexFragment;
import com.youku.laifeng.nodekits.model.ExtraExtendModel;
import com.youku.laifeng.nodekits.model.SubscriptModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home tab as the home screen shows it: the gateway answers the channel list (a native channel
 * and a web one, which gets a web page) and the first channel's page; its rooms are listed, and a
 * tapped room goes through the protocol router to the live room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGateway.class)
public class HomeTabRoomsTest {

    /**
     * Answers live in a static list on ShadowGateway; left in place, one test's answers would
     * serve the next test's calls.
     */
    @After
    public void forgetTheAnswers() {
        ShadowGateway.reset();
    }

    /**
     * Every channel-list and page request in these tests goes to this one API; answers tell them
     * apart by request-data fragments.
     */
    private static final String API = "mtop.youku.columbus.live.query";

    /**
     * Builds one room node as JSON. Its title is r plus the id, and its action is the room link
     * followed by the id and rt=0. For example, id 12 gives title r12 and a link ending in
     * 12?rt=0. The area is city and userCount is the string 9.
     */
    private static String room(int id, String anchor) {
        return "{\"type\":1,\"subType\":\"LIVE\",\"data\":{\"title\":\"r" + id + "\",\"action\":{\"value\":\""
                + LinkConstants.ROOM_LINK + id + "?rt=0\"},\"extraExtend\":{\"anchorName\":\"" + anchor
                + "\",\"areaName\":\"city\",\"userCount\":\"9\"}}}";
    }

    @Test
    public void theHomeTabListsTheRoomsOfItsChannelAndATappedRoomOpensTheLiveRoom() {
        // Serves only requests whose data contains showNodeList: a native channel and a web
        // channel with a page address.
        ShadowGateway.answer(API, "{\"data\":{\"2019061000\":{\"data\":{\"nodes\":["
                + "{\"nodeKey\":\"TUIJIAN\",\"data\":{\"title\":\"tj\",\"nodeKey\":\"TUIJIAN\",\"type\":\"NATIVE\"}},"
                + "{\"nodeKey\":\"WEB\",\"data\":{\"title\":\"web\",\"nodeKey\":\"WEB\",\"type\":\"H5\",\"url\":\"https://example.com/page\"}}]}}}}", "showNodeList");
        // Serves only requests whose data holds both TUIJIAN and the page-number fragment. That
        // fragment has a backslash before its quote, so it matches only data that carries the
        // number in escaped form. The page has one section, b, with rooms 11 and 12.
        ShadowGateway.answer(API, "{\"data\":{\"2019061000\":{\"data\":{\"nodes\":["
                + "{\"data\":{\"title\":\"b\"},\"nodes\":[" + room(11, "anchorA") + "," + room(12, "anchorB") + "]}]}}}}", "TUIJIAN", "pageNo\\\":1,");

        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
        // idleFor moves the clock on one second, running the posted gateway callbacks and anything
        // delayed up to then, not just what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The home activity's first fragment is expected to be the home tab.
        Fragment tab = home.getSupportFragmentManager().getFragments().get(0);
        assertEquals(GarbetoHomePageFragment.class, tab.getClass());
        ViewPager pager = tab.getView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Position 1 is the web channel, whose page must be an H5WeexFragment.
        assertEquals(H5WeexFragment.class, ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getClass());
        // The room feed is found by its adapter type anywhere in the tab's views.
        RecyclerView list = feed(tab.getView());
        assertNotNull(list);
        // Measured and laid out at 720 by 1280 by hand so the list creates its view holders;
        // without a layout, findViewHolderForAdapterPosition finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Two items for two rooms, and position 1 shows anchorB, so the section node b adds no row
        // before them.
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("anchorB", ((TextView) second.findViewById(R.id.lf_nk_multi_subtype_video_anchor_name)).getText().toString());

        // The click goes through the protocol router; the idle lets anything it posted run before
        // the started intent is read.
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the home activity's shadow, so the room must be started from the home
        // activity's context.
        Intent room = shadowOf(home).getNextStartedActivity();
        assertNotNull(room);
        assertEquals("com.youku.live.laifengcontainer.GarbetoLiveActivity", room.getComponent().getClassName());
        // The room id comes from the link: 12 from the link ending in 12?rt=0.
        assertEquals("12", room.getStringExtra("intent.room.id"));
    }

    @Test
    public void aRoomWhosePlayInfoAnswerHoldsNoPlayInfoStillOpens() {
        // Clears the last link the app remembered from earlier tests.
        AppTestState.forgetLastLink();
        // A successful quick-play answer whose data object is empty, so the room must open with no
        // play info.
        ShadowGateway.answer("mtop.youku.live.com.quickPlay", "{\"data\":{}}");
        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Opens the room link straight through the router, without the feed.
        AppProtocolManager.jumpActivityByProtocol(home, LinkConstants.ROOM_LINK + "12?rt=0", null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent room = shadowOf(home).getNextStartedActivity();
        assertNotNull(room);
        assertEquals("12", room.getStringExtra("intent.room.id"));
    }

    @Test
    public void theFirstRoomRowLiesBelowTheTitleBarWhoseSearchKeyTakesAFinger() {
        // The TUIJIAN channel's data, used both as the answer's top data and as its one node's
        // data.
        String page = "{\"title\":\"tj\",\"nodeKey\":\"TUIJIAN\",\"type\":\"NATIVE\"}";
        // This answer has no request-data parts, so it serves every call to the API: the channel
        // list and the page get the same body, whose one node holds room 12.
        ShadowGateway.answer(API, "{\"data\":{\"2019061000\":{\"data\":{\"data\":" + page + ",\"nodes\":["
                + "{\"nodeKey\":\"TUIJIAN\",\"data\":" + page + ",\"nodes\":[" + room(12, "anchorB") + "]}]}}}}");

        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View tab = home.getSupportFragmentManager().getFragments().get(0).getView();
        // The title bar and the search key below are both looked up inside the tab's view.
        View bar = tab.findViewById(R.id.ll_home_title_bar);
        // Window coordinates, with index 0 for x and index 1 for y, so views in different parents
        // can be compared directly.
        int[] barAt = new int[2], cardAt = new int[2], searchAt = new int[2];
        bar.getLocationInWindow(barAt);
        feed(tab).getChildAt(0).getLocationInWindow(cardAt);
        // The first card's top must be at or below the bar's bottom; the message prints the three
        // numbers when the check fails.
        assertTrue(cardAt[1] + " below " + barAt[1] + "+" + bar.getHeight(), cardAt[1] >= barAt[1] + bar.getHeight());

        View search = tab.findViewById(R.id.iv_search);
        search.getLocationInWindow(searchAt);
        // Taps the centre of the search key; for example, a key at x 600 that is 80 wide is hit at
        // x 640.
        float x = searchAt[0] + search.getWidth() / 2f, y = searchAt[1] + search.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatched at the decor view, so the touch has to pass every parent and any overlapping
        // sibling to reach the search key; this checks that nothing covers it.
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, at the same point, so it reads as a tap.
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap must start the search screen from the home activity.
        assertEquals("com.youku.crazytogether.lobby.components.search.activity.SearchActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRetryOnTheWebChannelKeepsOnePage() {
        // Only the channel-list request is answered; the web channel needs no page answer.
        ShadowGateway.answer(API, "{\"data\":{\"2019061000\":{\"data\":{\"nodes\":["
                + "{\"nodeKey\":\"TUIJIAN\",\"data\":{\"title\":\"tj\",\"nodeKey\":\"TUIJIAN\",\"type\":\"NATIVE\"}},"
                + "{\"nodeKey\":\"WEB\",\"data\":{\"title\":\"web\",\"nodeKey\":\"WEB\",\"type\":\"H5\",\"url\":\"https://example.com/page\"}}]}}}}", "showNodeList");

        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Fragment tab = home.getSupportFragmentManager().getFragments().get(0);
        ViewPager pager = tab.getView().findViewById(R.id.view_pager);
        // getItem(1) is the web channel's page, expected to be an H5WeexFragment.
        H5WeexFragment web = (H5WeexFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // The web page's view must already exist and hold exactly one child fragment.
        assertNotNull(web.getView());
        assertEquals(1, web.getChildFragmentManager().getFragments().size());

        // Two retries, each drained, must still leave one child fragment, so a retry replaces the
        // page rather than adding another.
        web.onRetryLoad();
        shadowOf(Looper.getMainLooper()).idle();
        web.onRetryLoad();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, web.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void aFingerThatPushesUpThenPullsDownLeavesTheListInPlace() {
        String page = "{\"title\":\"tj\",\"nodeKey\":\"TUIJIAN\",\"type\":\"NATIVE\"}";
        // One answer for every call, as in the title bar test: one channel holding room 12.
        ShadowGateway.answer(API, "{\"data\":{\"2019061000\":{\"data\":{\"data\":" + page + ",\"nodes\":["
                + "{\"nodeKey\":\"TUIJIAN\",\"data\":" + page + ",\"nodes\":[" + room(12, "anchorB") + "]}]}}}}");

        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView list = feed(home.getSupportFragmentManager().getFragments().get(0).getView());
        // The list's direct parent is taken as the refresh container; gestures go to it so that it
        // can intercept the drag.
        ViewGroup refresh = (ViewGroup) list.getParent();
        layOut(refresh);
        // Before the gesture, the list sits at the top of its parent.
        assertEquals(0, list.getTop());

        long now = SystemClock.uptimeMillis();
        // Finger y positions: down at 600, up through 560 and 540 to 520, 80 pixels above the
        // start, then down to 620, 20 pixels below it. Each move comes 20 ms after the one before
        // it.
        float[] ys = {600, 560, 540, 520, 620};
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, 360, ys[i], 0));
        }
        // Released at 620, 200 ms after the down.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 360, 620, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Laid out again after the release, so any offset the container kept would show in the
        // list's top.
        layOut(refresh);
        // A net pull of 20 pixels that follows a push up must leave the list at 0.
        assertEquals(0, list.getTop());
    }

    @Test
    public void aRoomCardBoundAgainWithoutATagGivesTheNameItsOwnRoom() {
        // Only an activity is needed as a context; the cards are bound directly, with no gateway
        // call.
        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
        SubscriptModel tag = new SubscriptModel();
        // Only the first binding of the recycled card carries this tag; its second binding has
        // none.
        tag.type = 2;
        tag.text = "PK";
        GenericModel.DataItemModel tagged = card("anchorA");
        tagged.extraExtend.subscript = Collections.singletonList(tag);

        // fresh has only ever shown an untagged card; recycled shows the tagged card and then the
        // same untagged one, as a reused list row would.
        VideoView fresh = new VideoView(home);
        fresh.bindData(card("anchorB"));
        VideoView recycled = new VideoView(home);
        recycled.bindData(tagged);
        recycled.bindData(card("anchorB"));

        // Equal right margins on the anchor name show that binding again without a tag resets
        // whatever the tag changed.
        assertEquals(rightMargin(fresh), rightMargin(recycled));
    }

    /**
     * A card with only extraExtend and its anchor name set; every other field keeps its default.
     */
    private static GenericModel.DataItemModel card(String anchor) {
        GenericModel.DataItemModel item = new GenericModel.DataItemModel();
        item.extraExtend = new ExtraExtendModel();
        item.extraExtend.anchorName = anchor;
        return item;
    }

    /**
     * Reads the anchor name's right margin; the cast requires the name's layout params to be
     * RelativeLayout params.
     */
    private static int rightMargin(View card) {
        View name = card.findViewById(R.id.lf_nk_multi_subtype_video_anchor_name);
        return ((RelativeLayout.LayoutParams) name.getLayoutParams()).rightMargin;
    }

    /**
     * Measures and lays out the view at exactly 720 by 1280 pixels, with its top left at the
     * origin.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /**
     * Depth-first search for the room feed: the first RecyclerView whose adapter is a
     * GenericAdapter. Other RecyclerViews are passed over, and the result is null when there is
     * none.
     */
    private static RecyclerView feed(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof GenericAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = feed(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

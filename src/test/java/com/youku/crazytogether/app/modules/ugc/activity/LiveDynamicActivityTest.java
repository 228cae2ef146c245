/*
 * Opens the room's post page against a local gateway that returns canned JSON per request path,
 * then checks what the page shows and requests. Each test builds the page through open, which
 * signs in user 77 and sets the room's anchor to 123. The gateway's answers map can be changed
 * between steps, and later requests are served from it. Tests wait for back-end results by polling
 * the main looper, and they shut each page down through close. The @After method resets the
 * back-end, sign-in, main-thread events and event bus that open and the tests change.
 */
package com.youku.crazytogether.app.modules.ugc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc.dialog.RoomDynamicPublishDialog;
import com.youku.crazytogether.app.modules.ugc.fragment.DynamicAtlasFragment;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/** The live post page over a room: the anchor's posts from the back-end, and who may publish. */
@RunWith(RobolectricTestRunner.class)
public class LiveDynamicActivityTest {

    /**
     * Served for /v1/fw/enter on every open: a success with right 1 and role 64.
     */
    private static final String ENTER = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"right\":1,\"role\":64}}}";
    /**
     * Served for /v5/fw/fds: one post by aid "123", matching room.anchor.id in open, whose content
     * is the text the list test searches for.
     */
    private static final String POSTS = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"pageNo\":1,\"items\":["
            + "{\"type\":1,\"bid\":11,\"fid\":\"f11\",\"aid\":\"123\",\"nn\":\"anchor\",\"furl\":\"\",\"tt\":0,"
            + "\"content\":\"hello from the room\",\"cn\":0,\"cs\":[]}]}}}";

    @After
    public void tearDown() {
        // The reset runs even when a test fails, so no later test reaches this gateway's port or
        // inherits the signed-in user.
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        AppTestState.resumeMainThreadEvents();
        AppTestState.newEventBus();
    }

    /**
     * Points the app at the gateway, signs in user 77 and installs the enter and list answers
     * before the page exists, so its first requests already find them. The room is built by hand,
     * with the user following the anchor and the given gold level. setup() then drives the
     * activity through create, start and resume. goldLevel is the only input that changes between
     * tests: 2 and 3 in the publishing test.
     */
    private ActivityController<LiveDynamicActivity> open(LocalGateway gateway, int goldLevel) {
        AppTestState.useLocalServer(gateway.port());
        UserInfo.getInstance().updateUserInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"77\",\"nickName\":\"me\"}}}",
                "token", "key", "yktk", -1);
        gateway.answers.put("/v1/fw/enter", ENTER);
        gateway.answers.put("/v5/fw/fds", POSTS);
        RoomInfo room = new RoomInfo();
        room.room = new RoomInfo.RoomEntity();
        room.room.id = 9;
        room.room.type = 1;
        room.anchor = new RoomInfo.AnchorEntity();
        room.anchor.id = 123;
        room.anchor.nickName = "anchor";
        room.user = new RoomInfo.UserEntity();
        room.user.id = 77;
        room.user.attention = true;
        room.user.goldLevel = goldLevel;
        // The cast makes putExtra pick its Parcelable overload for the "ROOM_INFO" extra.
        Intent intent = new Intent().putExtra("ROOM_INFO", (android.os.Parcelable) room);
        return Robolectric.buildActivity(LiveDynamicActivity.class, intent).setup();
    }

    /** Every exit of the page goes through its finish, which undoes what its start set up. */
    private static void close(ActivityController<LiveDynamicActivity> opened) {
        // finish() runs before the lifecycle is wound down, so the page is already finishing when
        // pause, stop and destroy run.
        opened.get().finish();
        opened.pause().stop().destroy();
    }

    @Test
    public void pageListsTheAnchorsPosts() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            ActivityController<LiveDynamicActivity> opened = open(gateway, 3);
            View page = opened.get().findViewById(R.id.id_stickynavlayout_viewpager);
            // Each poll idles the main looper, so results posted back from network threads get
            // delivered before the text is looked up again.
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return LocalGateway.withText(page, "hello from the room") != null;
            });
            assertNotNull(LocalGateway.withText(page, "hello from the room"));
            close(opened);
        }
    }

    /** A list answer that is no success leaves the error screen up (with its retry), not an empty list. */
    @Test
    public void aFailedListShowsTheErrorScreen() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            ActivityController<LiveDynamicActivity> opened = open(gateway, 3);
            // The failing answer replaces POSTS in the map, so list requests served after this
            // point get code FAILED.
            gateway.answers.put("/v5/fw/fds", "{\"response\":{\"code\":\"FAILED\",\"message\":\"busy\",\"data\":{}}}");
            MultiStateView states = (MultiStateView) opened.get().findViewById(R.id.dynamic_list_multiStateView);
            // The wait ends on state 1 or 2, so a wrong outcome fails the assertion below instead
            // of leaving the wait to run out.
            LocalGateway.waitUntil(() -> states.getViewState() == 1 || states.getViewState() == 2);
            assertEquals(1, states.getViewState());
            close(opened);
        }
    }

    /** The picture tab's grid holds the pictures that the back-end sends. */
    @Test
    public void pictureTabShowsTheFetchedPictures() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            ActivityController<LiveDynamicActivity> opened = open(gateway, 3);
            gateway.answers.put("/v1/fw/fpics", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"hasNext\":false,\"items\":["
                    + "{\"dataId\":31,\"picUrl\":\"http://127.0.0.1/a.png\",\"type\":1},{\"dataId\":32,\"picUrl\":\"http://127.0.0.1/b.png\",\"type\":1}]}}}");
            ViewPager pager = (ViewPager) opened.get().findViewById(R.id.id_stickynavlayout_viewpager);
            // The pager's adapter is awaited first, because setCurrentItem before the adapter
            // exists would not select the tab.
            LocalGateway.waitUntil(() -> pager.getAdapter() != null);
            // Index 1 is the second tab, whose DynamicAtlasFragment requests /v1/fw/fpics.
            pager.setCurrentItem(1);
            // atlasGrid stays null until the fragment has a view. The count is read from the
            // original adapter, so header and footer cells are not counted. The two items in the
            // answer give exactly 2.
            LocalGateway.waitUntil(() -> atlasGrid(opened) != null && atlasGrid(opened).getOriginalAdapter().getCount() > 0);
            assertEquals(2, atlasGrid(opened).getOriginalAdapter().getCount());
            close(opened);
        }
    }

    /**
     * Returns the grid of the first DynamicAtlasFragment whose view exists, or null while no such
     * fragment has been created.
     */
    private static GridViewWithHeaderAndFooter atlasGrid(ActivityController<LiveDynamicActivity> opened) {
        for (Fragment fragment : opened.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DynamicAtlasFragment && fragment.getView() != null) {
                return (GridViewWithHeaderAndFooter) fragment.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
            }
        }
        return null;
    }

    @Test
    public void followerPublishesOnlyWithEnoughLevel() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            AppTestState.letBoundTapsThrough();
            // Gold level 2 with the user following the anchor. By the toast's rule (activity level
            // above 3 or gold level above 2), this user may not publish.
            ActivityController<LiveDynamicActivity> low = open(gateway, 2);
            low.get().findViewById(R.id.room_dynamic_add_new).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The toast's text states the rule: only followers with activity level above 3 or gold
            // level above 2 may post.
            assertNotNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), "只有关注的粉丝，活跃等级>3级或金主等级>2级才能发动态哦！"));
            // No dialog has been shown yet in this test, so null shows the refused tap opened no
            // publish dialog.
            assertNull(ShadowDialog.getLatestDialog());
            close(low);

            // The same gateway and answers are reused. Only the gold level changes, to 3, which
            // passes the "above 2" rule.
            ActivityController<LiveDynamicActivity> rich = open(gateway, 3);
            rich.get().findViewById(R.id.room_dynamic_add_new).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof RoomDynamicPublishDialog);
            assertEquals(true, dialog.isShowing());
            // The dialog is dismissed before its activity is torn down.
            dialog.dismiss();
            close(rich);
        }
    }

    @Test
    public void backAfterThePageClosedDoesNotCrash() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            ActivityController<LiveDynamicActivity> opened = open(gateway, 3);
            // The page is finished before back is pressed, so back arrives at a page that is
            // already closing. That call must not throw.
            opened.get().finish();
            opened.get().onBackPressed();
            assertTrue(opened.get().isFinishing());
            // The lifecycle is wound down here rather than through close, which would call finish
            // a second time.
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void followerSignsInForTheAnchor() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            ActivityController<LiveDynamicActivity> opened = open(gateway, 3);
            // The check-in answer is added after open, because only the sign button below requests
            // it.
            gateway.answers.put("/v2/fw/check_in", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"dr\":1}}}");
            // Runs work that setup left on the main looper, so the click lands on a settled page.
            shadowOf(Looper.getMainLooper()).idle();
            AppTestState.letBoundTapsThrough();
            opened.get().findViewById(R.id.room_dynamic_sign).performClick();
            String signed = opened.get().getString(R.string.f_w_s_success);
            LocalGateway.waitUntil(() -> ShadowToast.getLatestToast() != null
                    && LocalGateway.withText(ShadowToast.getLatestToast().getView(), signed) != null);
            // The recorded check-in request carries aid=123, the anchor id that open put into the
            // room.
            assertTrue(gateway.requests.get("/v2/fw/check_in").contains("aid=123"));
            assertNotNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), signed));
            // Drains what the check-in result left on the main looper before the page is closed.
            shadowOf(Looper.getMainLooper()).idle();
            close(opened);
        }
    }
}

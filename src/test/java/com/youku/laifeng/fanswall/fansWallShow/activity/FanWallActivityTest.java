/*
 * Runs the fans wall under Robolectric against a LocalGateway that serves the back-end's JSON
 * answers by path. enter signs in as user 77, points the app at the gateway and asks
 * EnterFansWallUtil to enter anchor 123's wall, returning the intent it started, or null when it
 * only shows a toast. The tests then build FanWallActivity from that intent and check the post
 * list, replying to comments, the gallery button for strangers and fans, sign-in, and publishing
 * pictures. The @After method returns the app to its default back end, signs out and resumes
 * main-thread events.
 */
package com.youku.laifeng.fanswall.fansWallShow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.ugc.PubMessageManager;
import com.youku.crazytogether.app.modules.ugc.photoUpload.activity.UserPhotosActivity;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.fanswall.fansWallShow.util.EnterFansWallUtil;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.ugc.model.BaseFansWallInfo;
import com.youku.laifeng.ugc.input.DynamicsEditBoxView;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The fans wall: entered for an anchor at the back-end, it lists the anchor's posts with their comments. */
@RunWith(RobolectricTestRunner.class)
public class FanWallActivityTest {

    /**
     * Two placeholders: right and role, in that order; the anchor is always 123.
     */
    private static final String ENTER = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"right\":%d,\"role\":%d,"
            + "\"anchor\":{\"anchorId\":\"123\",\"roomId\":\"9\",\"nickName\":\"anchor\",\"faceUrl\":\"\"}}}}";
    /**
     * A one-post page: post bid 11 with text "hello wall" and one comment, id 5, by fan2 saying
     * "nice".
     */
    private static final String POSTS = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"pageNo\":1,\"items\":["
            + "{\"type\":1,\"bid\":11,\"fid\":\"f11\",\"aid\":\"123\",\"nn\":\"fan\",\"furl\":\"\",\"tt\":0,\"content\":\"hello wall\","
            + "\"cn\":1,\"cs\":[{\"id\":5,\"uid\":\"10002\",\"nn\":\"fan2\",\"con\":\"nice\"}]}]}}}";

    @After
    public void tearDown() {
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        AppTestState.resumeMainThreadEvents();
    }

    /**
     * Returns the intent EnterFansWallUtil started, or null when it did not start one; the test
     * with right 0 relies on that null.
     */
    private Intent enter(LocalGateway gateway, int right, int role) throws Exception {
        AppTestState.useLocalServer(gateway.port());
        // The signed-in user id, 77, matches the id given to the LocalGateway.
        UserInfo.getInstance().updateUserInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"77\",\"nickName\":\"me\"}}}",
                "token", "key", "yktk", -1);
        gateway.answers.put("/v1/fw/enter", String.format(ENTER, right, role));
        // The posts answer is set here too, so the wall built from the returned intent loads POSTS
        // unless a test replaces it afterwards.
        gateway.answers.put("/v5/fw/fds", POSTS);
        // A bare Activity serves as the page the wall is entered from, so the started intent can
        // be read off its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new EnterFansWallUtil(from).enterFansWall("123");
        // Stops at whichever comes first: an entered wall or a toast.
        LocalGateway.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void enteredWallListsThePostsWithTheirComments() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            // right 1 with role 0 is expected to let the user in.
            Intent intent = enter(gateway, 1, 0);
            assertEquals(FanWallActivity.class.getName(), intent.getComponent().getClassName());

            ActivityController<FanWallActivity> opened = Robolectric.buildActivity(FanWallActivity.class, intent).setup();
            FanWallActivity wall = opened.get();
            ListView list = (ListView) wall.findViewById(R.id.listView_id);
            LocalGateway.waitUntil(() -> LocalGateway.withText(list, "hello wall") != null);
            assertNotNull(LocalGateway.withText(list, "hello wall"));
            // Comment rows are tagged with the comment id, so "5" is the single comment in POSTS.
            TextView comment = (TextView) list.findViewWithTag("5");
            assertTrue(comment.getText().toString(), comment.getText().toString().contains("fan2 : nice"));

            // a tap on another user's comment opens the wall's input as a reply to that user
            comment.performClick();
            // Runs the work the tap posts to the main looper before the input's hint is checked.
            shadowOf(Looper.getMainLooper()).idle();
            DynamicsEditBoxView input = (DynamicsEditBoxView) wall.findViewById(R.id.editbox);
            // The hint is the reply prefix string followed by the comment author's name, here
            // "fan2".
            assertEquals(wall.getString(R.string.fans_wall_replay) + "fan2", input.getEditBox().getHint().toString());
            // Runs the wall through the rest of its lifecycle before the gateway closes.
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void galleryButtonOpensTheAlbumForTheAnchorsFansAndAsksOthersToFollowFirst() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            // Role 0 is expected to get a dialog and no album.
            ActivityController<FanWallActivity> stranger = Robolectric.buildActivity(FanWallActivity.class, enter(gateway, 1, 0)).setup();
            stranger.get().findViewById(R.id.entrance_menu_gallery).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertNull(shadowOf(stranger.get()).getNextStartedActivity());
            // The dialog is dismissed and the wall destroyed before the fan's wall is built, so
            // the latest dialog and the started activity refer only to this visit.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            stranger.pause().stop().destroy();

            // Role 0x40 is the role these tests use for a fan of the anchor, who is expected to
            // get the album.
            ActivityController<FanWallActivity> fan = Robolectric.buildActivity(FanWallActivity.class, enter(gateway, 1, 0x40)).setup();
            fan.get().findViewById(R.id.entrance_menu_gallery).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent album = shadowOf(fan.get()).getNextStartedActivity();
            assertEquals(UserPhotosActivity.class.getName(), album.getComponent().getClassName());
            assertEquals("123", album.getStringExtra("anchorId"));
            fan.pause().stop().destroy();
        }
    }

    /** Sign-in on the wall: a fan's tap on the sign-in key asks the back-end, and the wall then shows today's sign-in. */
    @Test
    public void fanWhoSignsInIsShownSignedInToday() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            ActivityController<FanWallActivity> fan = Robolectric.buildActivity(FanWallActivity.class, enter(gateway, 1, 0x40)).setup();
            ListView list = (ListView) fan.get().findViewById(R.id.listView_id);
            LocalGateway.waitUntil(() -> LocalGateway.withText(list, "我要签到") != null);
            // These answers are added only after the wall has loaded, so they serve only the
            // requests the sign-in tap makes.
            gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // tt is the current time in milliseconds, so the sign-in falls on today and the wall
            // is expected to show "今日已签到".
            gateway.answers.put("/v1/fw/check_in", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"bid\":31,"
                    + "\"tt\":" + System.currentTimeMillis() + ",\"count\":3,\"rank\":1}}}");
            LocalGateway.withText(list, "我要签到").performClick();
            LocalGateway.waitUntil(() -> LocalGateway.withText(list, "今日已签到") != null);
            assertNotNull(LocalGateway.withText(list, "今日已签到"));
            fan.pause().stop().destroy();
        }
    }

    /** A picture post published for the wall shows at its top with its text once the text is posted (its pictures still uploading). */
    @Test
    public void publishedPicturePostShowsWithItsText() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            ActivityController<FanWallActivity> fan = Robolectric.buildActivity(FanWallActivity.class, enter(gateway, 1, 0x40)).setup();
            ListView list = (ListView) fan.get().findViewById(R.id.listView_id);
            LocalGateway.waitUntil(() -> LocalGateway.withText(list, "hello wall") != null);
            // the text is posted; the pictures are not taken yet, so the post stays on the device, still publishing
            gateway.answers.put("/v1/fw/send/pic_text", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"id\":9,\"type\":1}}}");
            // An 8 by 8 JPEG at quality 90, written to the cache directory and given both as a
            // path and as a file URI.
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wall.jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Publishes the text "my day" with one picture for anchor 123; the post should appear
            // in the open wall's list.
            PubMessageManager.getInstanceFromApp().pubWordPicMessage("my day", new ArrayList<>(Collections.singletonList(picture.getPath())),
                    new ArrayList<>(Collections.singletonList(Uri.fromFile(picture).toString())), "123");
            LocalGateway.waitUntil(() -> LocalGateway.withText(list, "my day") != null);
            assertNotNull(LocalGateway.withText(list, "my day"));
            fan.pause().stop().destroy();
        }
    }

    /** A picture post whose upload fails, on a wall whose first row is the anchor's notice, shows as failed. */
    @Test
    public void failedUploadUnderANoticeShowsThePostFailed() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            Intent intent = enter(gateway, 1, 0x40);
            // Replacing the posts answer after enter but before the wall is built means the wall's
            // own load gets the notice, type 7, as the first item, ahead of post 11.
            gateway.answers.put("/v5/fw/fds", POSTS.replace("\"items\":[", "\"items\":[{\"type\":7,\"bid\":12,\"fid\":\"f12\","
                    + "\"aid\":\"123\",\"nn\":\"anchor\",\"furl\":\"\",\"tt\":0,\"content\":\"notice\",\"cn\":0,\"cs\":[]},"));
            ActivityController<FanWallActivity> fan = Robolectric.buildActivity(FanWallActivity.class, intent).setup();
            ListView list = (ListView) fan.get().findViewById(R.id.listView_id);
            LocalGateway.waitUntil(() -> LocalGateway.withText(list, "notice") != null);
            gateway.answers.put("/v1/fw/send/pic_text", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"id\":9,\"type\":1}}}");
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wall.jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            PubMessageManager.getInstanceFromApp().pubWordPicMessage("my day", new ArrayList<>(Collections.singletonList(picture.getPath())),
                    new ArrayList<>(Collections.singletonList(Uri.fromFile(picture).toString())), "123");
            LocalGateway.waitUntil(() -> LocalGateway.withText(list, "my day") != null);
            String key = null;
            // Finds the published post's unique key; if several items match, the last one wins,
            // and if none do the key stays null.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof BaseFansWallInfo && "my day".equals(((BaseFansWallInfo) item).getContent())) {
                    key = ((BaseFansWallInfo) item).getUniqueKey();
                }
            }
            // the pictures' upload fails, as the publisher then tells the wall
            EventBus.getDefault().post(new UGCPublicEvents.PublicPictureUGC_SendError_Event(key));
            // Runs the wall's handling of the error event before checking for the failure hint.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(LocalGateway.withText(list, fan.get().getString(R.string.app_fans_sendfailed_hint)));
            fan.pause().stop().destroy();
        }
    }

    @Test
    public void wallWithoutTheRightToEnterStaysClosed() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            // right 0 is expected to start no activity and instead show the refusal toast.
            assertNull(enter(gateway, 0, 0));
            assertEquals("管理员拒绝了您对本动态墙的访问", ShadowToast.getTextOfLatestToast());
        }
    }
}

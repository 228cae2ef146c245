/*
 * Drives PublicNumberPageActivity for the number with id 123 against a LocalGateway. The open
 * helpers answer the token, info, posts and programs paths with INFO, POSTS and SHOWS, or with the
 * info and shows given to them. They put 123 in the intent and take the page through setup. Tests
 * poll for text on the decor view, idling the main looper each round so posted results reach the
 * views, and tear the page down while the gateway is still open. They cover what the page shows,
 * the rotating notices on the programs tab, following, unfollowing after a confirmation, and the
 * fan count handed to the data page.
 */
package com.youku.crazytogether.app.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.widgets.AutoScrollViewSwitcher;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The public number's home page: its info, its posts and its programs from the back-end, and following it. */
@RunWith(RobolectricTestRunner.class)
public class PublicNumberPageActivityTest {

    /**
     * Info answer: name City radio, sign news every hour, 42 fans, not followed; the unfollow test
     * flips attention to true.
     */
    private static final String INFO = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"nickName\":\"City radio\","
            + "\"faceUrl\":\"\",\"sign\":\"news every hour\",\"fans\":42,\"level\":2,\"attention\":false}}}";
    /**
     * One post of type 1; its content, tonight on air, marks that the posts have loaded.
     */
    private static final String POSTS = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"pageNo\":1,\"items\":["
            + "{\"type\":1,\"bid\":11,\"fid\":\"f11\",\"aid\":\"123\",\"nn\":\"City radio\",\"furl\":\"\",\"tt\":0,"
            + "\"content\":\"tonight on air\",\"cn\":0,\"cs\":[]}]}}}";
    /**
     * One program with one episode and no next page; the notice test splices a notice array in
     * before program.
     */
    private static final String SHOWS = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"pageNo\":1,\"hasNext\":false,"
            + "\"program\":[{\"sId\":5,\"sName\":\"Morning talk\",\"hasNext\":false,\"programList\":[{\"sId\":5,\"name\":\"Episode one\",\"type\":1}]}]}}}";

    @After
    public void tearDown() {
        // Resets the stored token, the back-end and the signed-in user, and replaces the event bus
        // before the next test.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        AppTestState.newEventBus();
    }

    /**
     * Opens with the default info and programs.
     */
    private static ActivityController<PublicNumberPageActivity> open(LocalGateway gateway) {
        return open(gateway, INFO);
    }

    /**
     * Opens with the given info and the default programs.
     */
    private static ActivityController<PublicNumberPageActivity> open(LocalGateway gateway, String info) {
        return open(gateway, info, SHOWS);
    }

    /**
     * All answers are put in before setup starts the page, so they are ready for its first
     * requests.
     */
    private static ActivityController<PublicNumberPageActivity> open(LocalGateway gateway, String info, String shows) {
        AppTestState.useLocalServer(gateway.port());
        gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
        gateway.answers.put("/v1/anchorsP/get", info);
        gateway.answers.put("/v5/fw/fds", POSTS);
        gateway.answers.put("/v1/mp/getProgram", shows);
        Intent intent = new Intent().putExtra("intent.user_id_userpage", 123);
        return Robolectric.buildActivity(PublicNumberPageActivity.class, intent).setup();
    }

    @Test
    public void pageShowsTheNumbersInfoPostsAndPrograms() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            ActivityController<PublicNumberPageActivity> opened = open(gateway);
            View page = opened.get().getWindow().getDecorView();
            // Each poll idles the main looper so that results posted to it are applied before the
            // text is searched.
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return LocalGateway.withText(page, "tonight on air") != null;
            });
            assertNotNull(LocalGateway.withText(page, "City radio"));
            assertNotNull(LocalGateway.withText(page, "news every hour"));
            assertNotNull(LocalGateway.withText(page, "粉丝 42"));
            // The 123 from the intent is sent as aid.
            assertTrue(gateway.requests.get("/v1/anchorsP/get").contains("aid=123"));
            // Tears the page down inside the try, before the gateway closes.
            opened.pause().stop().destroy();
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = com.youku.crazytogether.Launch.DeviceSwitcher.class)
    public void theProgramsTabShowsTheNextNoticeAfterTheInterval() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            // Three notices are added ahead of program, each with startTime 0.
            ActivityController<PublicNumberPageActivity> opened = open(gateway, INFO, SHOWS.replace("\"program\":",
                    "\"notice\":[{\"startTime\":0,\"desc\":\"Morning talk goes live\"},{\"startTime\":0,\"desc\":\"Night songs goes live\"},"
                    + "{\"startTime\":0,\"desc\":\"Late news goes live\"}],\"program\":"));
            View page = opened.get().getWindow().getDecorView();
            // Waits for the 节目 tab title, whose parent is clicked to switch tabs.
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return LocalGateway.withText(page, "节目") != null;
            });
            ((View) LocalGateway.withText(page, "节目").getParent()).performClick();
            // Polls until the notice switcher is in the view tree.
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return page.findViewById(R.id.autoViewSwitcher) != null;
            });
            AutoScrollViewSwitcher notices = page.findViewById(R.id.autoViewSwitcher);
            // The first notice shows at once.
            assertTrue(((TextView) notices.getCurrentView()).getText().toString().endsWith("Morning talk goes live"));
            // After 2 s the switch has not happened.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertTrue(((TextView) notices.getCurrentView()).getText().toString().endsWith("Morning talk goes live"));
            // At 3 s the second notice shows, so the interval is more than 2 s and at most 3 s.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertTrue(((TextView) notices.getCurrentView()).getText().toString().endsWith("Night songs goes live"));
            // the third, then round to the first again
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            // Three seconds later the third notice shows.
            assertTrue(((TextView) notices.getCurrentView()).getText().toString().endsWith("Late news goes live"));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            // Three more seconds wrap round from the last of the three back to the first.
            assertTrue(((TextView) notices.getCurrentView()).getText().toString().endsWith("Morning talk goes live"));
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void followingTheNumberTurnsTheBarToFollowed() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            ActivityController<PublicNumberPageActivity> opened = open(gateway);
            // The follow answer is added after opening; it is only needed for the click.
            gateway.answers.put("/v1/attention/att", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{}}}");
            View page = opened.get().getWindow().getDecorView();
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return LocalGateway.withText(page, "City radio") != null;
            });
            // The click comes after the name shows, so the page already has its info.
            opened.get().findViewById(R.id.bottom_attention_layout).performClick();
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return LocalGateway.withText(page, "已关注") != null;
            });
            // The page's id 123 is sent as id.
            assertTrue(gateway.requests.get("/v1/attention/att").contains("id=123"));
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void unfollowingAFollowedNumberAsksFirst() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            // Opening with attention true makes the bar read 已关注.
            ActivityController<PublicNumberPageActivity> opened = open(gateway, INFO.replace("\"attention\":false", "\"attention\":true"));
            gateway.answers.put("/v1/attention/cancel", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{}}}");
            View page = opened.get().getWindow().getDecorView();
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return LocalGateway.withText(page, "已关注") != null;
            });
            opened.get().findViewById(R.id.bottom_attention_layout).performClick();
            // Runs the click's posted work so the dialog is shown.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            // No cancel request yet: the click only asks for confirmation.
            assertNull(gateway.requests.get("/v1/attention/cancel"));
            // Confirming sends the cancel; the test then waits for 已关注 to disappear.
            confirm.findViewById(R.id.btn_confirm).performClick();
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return LocalGateway.withText(page, "已关注") == null;
            });
            // The cancel request carries the page's id 123.
            assertTrue(gateway.requests.get("/v1/attention/cancel").contains("id=123"));
            // 关注 shows again after the unfollow.
            assertNotNull(LocalGateway.withText(page, "关注"));
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void theMoreKeyHandsTheShownFansCountToTheDataPage() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            ActivityController<PublicNumberPageActivity> opened = open(gateway);
            View page = opened.get().getWindow().getDecorView();
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return LocalGateway.withText(page, "粉丝 42") != null;
            });
            // The more key starts the data page.
            opened.get().findViewById(R.id.more).performClick();
            Intent started = shadowOf(opened.get()).getNextStartedActivity();
            // Index 3 of the info array carries the shown fan count 42 as text, the same slot the
            // data page turns into its fan line.
            assertEquals("42", started.getStringArrayExtra("intent.garbeto.pninfo")[3]);
            opened.pause().stop().destroy();
        }
    }
}

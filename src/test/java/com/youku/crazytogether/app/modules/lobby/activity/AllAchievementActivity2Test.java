/*
 * Runs the achievement page and MissionConfig against a LocalGateway that serves mission config,
 * user progress and reward claims as JSON. Each test calls fetchConfig on the MissionConfig
 * singleton and waits until its chapter count matches the config. The first two tests then open
 * the page, wait for rows and read them through view text, screen positions and the find helper. A
 * Failures subscriber keeps any SubscriberExceptionEvent, so an exception inside a subscriber
 * fails a test at assertNull. After each test the singleton's static field is cleared by
 * reflection, and the back end and sign-in are restored.
 */
package com.youku.crazytogether.app.modules.lobby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.crazytogether.app.modules.lobby.widgets.AllAchievementNoGetLayout;
import com.youku.crazytogether.app.modules.lobby.widgets.AllAchievementRecentLayout;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

/**
 * The achievement page of a signed-in user shows its sections (the reward to claim, the recent row, the chapters) one
 * under another in its content, not its retry key; a tap on a cell opens its reward's popup; a claim moves the reward
 * into the recent row, which keeps three; a chapter without achievements does not stop the config from loading.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.youku.crazytogether.Launch.DeviceSwitcher.class)
public class AllAchievementActivity2Test {

    /**
     * EventBus posts a SubscriberExceptionEvent when a subscriber method throws, so a crash in the
     * page's handlers shows up here.
     */
    public static class Failures {
        /**
         * Stays null while no subscriber has thrown; a later event overwrites an earlier one.
         */
        public Throwable thrown;

        public void onEvent(SubscriberExceptionEvent event) {
            thrown = event.throwable;
        }
    }

    /**
     * One instance per test; only the first two tests register it on the bus.
     */
    private final Failures failures = new Failures();

    @After
    public void restore() {
        EventBus.getDefault().unregister(failures);
        WaitingProgressDialog.close();
        // Nulls MissionConfig's static instance field by reflection, dropping the chapters this
        // test loaded.
        ReflectionHelpers.setStaticField(MissionConfig.class, "instance", null);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void chaptersStandUnderEachOtherAndAClaimKeepsThreeRecent() throws Exception {
        EventBus.getDefault().register(failures);
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // Two chapters: first with four achievements and second with two. Every achievement
            // points at reward 1, whose description holds num 50.
            gateway.answers.put("/v1/mission/conf", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"sign\":\"m1\","
                    + "\"reward\":[{\"id\":1,\"descr\":[{\"icon\":\"\",\"num\":50}]}],\"conf\":["
                    + "{\"id\":1,\"level\":1,\"n\":\"first\",\"gnum\":4,\"achs\":[{\"id\":101,\"icon\":\"\",\"rwId\":1},"
                    + "{\"id\":102,\"icon\":\"\",\"rwId\":1},{\"id\":103,\"icon\":\"\",\"rwId\":1},{\"id\":104,\"icon\":\"\",\"rwId\":1}]},"
                    + "{\"id\":2,\"level\":2,\"n\":\"second\",\"gnum\":2,\"achs\":[{\"id\":201,\"icon\":\"\",\"rwId\":1},"
                    + "{\"id\":202,\"icon\":\"\",\"rwId\":1}]}]}}}");
            // In chapter 1, achievements 101 to 103 have status 3 and 104 has status 2, with fnum
            // 3; chapter 2's two achievements have status 0 and no fnum.
            gateway.answers.put("/v1/mission/user", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"items\":["
                    + "{\"sid\":1,\"fnum\":3,\"achUs\":[{\"achId\":101,\"status\":3,\"finishT\":3},{\"achId\":102,\"status\":3,\"finishT\":2},"
                    + "{\"achId\":103,\"status\":3,\"finishT\":1},{\"achId\":104,\"status\":2,\"finishT\":4}]},"
                    + "{\"sid\":2,\"achUs\":[{\"achId\":201,\"status\":0},{\"achId\":202,\"status\":0}]}]}}}");
            gateway.answers.put("/v1/mission/take_reward", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            // the home asks the chapters' config as it opens
            MissionConfig.getInstance().fetchConfig();
            // Waits for both chapters before the activity is built, so the page opens on a loaded
            // config.
            LocalGateway.waitUntil(() -> MissionConfig.getInstance().getAllMissionList().size() == 2);

            ActivityController<AllAchievementActivity2> controller = Robolectric.buildActivity(AllAchievementActivity2.class).setup();
            AllAchievementActivity2 page = controller.get();
            LinearLayout content = page.findViewById(R.id.content_id);
            // Polls until rows appear; the extra 100 ms lets posted layout work run.
            LocalGateway.waitUntil(() -> content.getChildCount() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

            assertTrue(content.isShown());
            assertFalse(page.findViewById(R.id.btn_retry).isShown());
            // The flipper must show its second child, with the content visible and the retry
            // button hidden.
            assertEquals(1, ((ViewFlipper) page.findViewById(R.id.viewFlipper_id)).getDisplayedChild());
            // Titles pair the chapter name with fnum over gnum: 3 of 4 for first, and 0 of 2 for
            // second, which has no fnum.
            View first = LocalGateway.withText(content, "成就first(3/4)");
            View second = LocalGateway.withText(content, "成就second(0/2)");
            assertNotNull(first);
            assertNotNull(second);
            int[] firstAt = new int[2];
            int[] secondAt = new int[2];
            first.getLocationOnScreen(firstAt);
            second.getLocationOnScreen(secondAt);
            // An equal x that lies inside the screen width puts both titles in one column. First's
            // larger y means it is drawn below second.
            assertEquals(firstAt[0], secondAt[0]);
            assertTrue(firstAt[0] < page.getResources().getDisplayMetrics().widthPixels);
            assertTrue(firstAt[1] > secondAt[1]);
            // The grid is looked up in the same parent as the first chapter's title.
            ViewGroup grid = ((View) first.getParent()).findViewById(R.id.gridView_id);
            // All four cells are laid out and the last cell's bottom fits inside the grid's
            // height, so no cell is cut off. The fourth cell, achievement 104, is clicked next.
            assertTrue(grid.getChildCount() == 4 && grid.getChildAt(3).getBottom() <= grid.getHeight());
            ((AdapterView<?>) grid).performItemClick(grid.getChildAt(3), 3, 3);
            shadowOf(Looper.getMainLooper()).idle();
            // The clicked cell's reward has num 50, which the popup must show as x50.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertNotNull(LocalGateway.withText(popup.getContentView(), "x50"));
            popup.dismiss();

            // Looks up content_id starting from the recent layout, so the result lies within that
            // layout rather than being the page's content.
            ViewGroup recent = find(content, AllAchievementRecentLayout.class).findViewById(R.id.content_id);
            // Three entries before the claim; the cap of three is checked again after it.
            assertEquals(3, recent.getChildCount());
            View newest = recent.getChildAt(0);
            // Claims the reward waiting in the no-get section; the request below must carry
            // id=104.
            find(content, AllAchievementNoGetLayout.class).findViewById(R.id.btn_id).performClick();
            // The unclaimed counter reaching 0 marks the claim answer as handled; the extra second
            // of looper time lets posted work finish.
            LocalGateway.waitUntil(() -> LocalGateway.withText(content, "未领取奖励(0)") != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            assertTrue(gateway.requests.get("/v1/mission/take_reward").contains("id=104"));
            assertNull(failures.thrown);
            // The claim adds a new first entry and pushes the old newest to index 1. The count
            // stays 3, so the oldest entry leaves the row.
            assertEquals(3, recent.getChildCount());
            assertNotSame(newest, recent.getChildAt(0));
            assertSame(newest, recent.getChildAt(1));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aClaimOnTheSecondRewardTakesItsRow() throws Exception {
        EventBus.getDefault().register(failures);
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // One chapter with three achievements, all tied to reward 1.
            gateway.answers.put("/v1/mission/conf", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"sign\":\"m1\","
                    + "\"reward\":[{\"id\":1,\"descr\":[{\"icon\":\"\",\"num\":50}]}],\"conf\":["
                    + "{\"id\":1,\"level\":1,\"n\":\"first\",\"gnum\":3,\"achs\":[{\"id\":101,\"icon\":\"\",\"rwId\":1},"
                    + "{\"id\":102,\"icon\":\"\",\"rwId\":1},{\"id\":103,\"icon\":\"\",\"rwId\":1}]}]}}}");
            // 101 and 102 have status 2, giving an unclaimed counter of 2; 103 has status 1.
            gateway.answers.put("/v1/mission/user", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"items\":["
                    + "{\"sid\":1,\"fnum\":0,\"achUs\":[{\"achId\":101,\"status\":2,\"finishT\":2},"
                    + "{\"achId\":102,\"status\":2,\"finishT\":1},{\"achId\":103,\"status\":1}]}]}}}");
            gateway.answers.put("/v1/mission/take_reward", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            MissionConfig.getInstance().fetchConfig();
            LocalGateway.waitUntil(() -> MissionConfig.getInstance().getAllMissionList().size() == 1);

            ActivityController<AllAchievementActivity2> controller = Robolectric.buildActivity(AllAchievementActivity2.class).setup();
            LinearLayout content = controller.get().findViewById(R.id.content_id);
            LocalGateway.waitUntil(() -> LocalGateway.withText(content, "未领取奖励(2)") != null);

            ViewGroup rows = find(content, AllAchievementNoGetLayout.class).findViewById(R.id.content_id);
            // Taps the button in the second row. The request must carry id=102, and the counter
            // must drop from 2 to 1.
            rows.getChildAt(1).findViewById(R.id.btn_id).performClick();
            LocalGateway.waitUntil(() -> LocalGateway.withText(content, "未领取奖励(1)") != null);

            assertTrue(gateway.requests.get("/v1/mission/take_reward").contains("id=102"));
            assertNull(failures.thrown);
            assertNotNull(LocalGateway.withText(content, "未领取奖励(1)"));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aChapterWithoutAchievementsStillLetsTheConfigLoad() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // Chapter 1 has gnum 0 and no achs field at all, chapter 2 has one achievement, and
            // the reward list is empty.
            gateway.answers.put("/v1/mission/conf", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"sign\":\"m1\","
                    + "\"reward\":[],\"conf\":[{\"id\":1,\"level\":1,\"n\":\"first\",\"gnum\":0},"
                    + "{\"id\":2,\"level\":2,\"n\":\"second\",\"gnum\":1,\"achs\":[{\"id\":201,\"icon\":\"\",\"rwId\":1}]}]}}}");
            MissionConfig.getInstance().fetchConfig();
            // Both chapters are kept, the empty one included, and chapter 2 can still be found by
            // its id.
            LocalGateway.waitUntil(() -> MissionConfig.getInstance().getAllMissionList().size() == 2);

            assertEquals(2, MissionConfig.getInstance().getAllMissionList().size());
            assertEquals("second", MissionConfig.getInstance().getMissionById(2).getN());
        }
    }

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * type. Children are visited in index order, and null comes back when nothing matches.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        // The instanceof check sits in the loop condition, so a leaf view ends the loop at once
        // and the cast is never reached.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

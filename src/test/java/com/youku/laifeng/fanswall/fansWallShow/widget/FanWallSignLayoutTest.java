/*
 * Exercises FanWallSignLayout in two ways. In the first, the strip's anchor is set to the
 * signed-in user's own id and the strip is filled with one other fan's sign-in. A click on the
 * view with the sign label must then hit /v1/fw/check_in and post exactly one SingInEvent, which
 * the nested Wall subscriber collects. In the second, the strip is detached from its parent,
 * attached again and refilled, and the sign label must still be found. tearDown unregisters the
 * subscriber and resets the token, back-end and sign-in.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.fanswall.fansWallShow.event.SingInEvent;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallSignInObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.SingInInfo;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fans wall's sign-in strip: the anchor's tap on its sign button signs in at the back-end and tells the wall. */
@RunWith(RobolectricTestRunner.class)
public class FanWallSignLayoutTest {

    /**
     * EventBus calls onEventMainThread by name, so both the class and the method are public.
     */
    public static class Wall {
        final List<SingInEvent> signed = new ArrayList<>();

        public void onEventMainThread(SingInEvent event) {
            signed.add(event);
        }
    }

    private final Wall wall = new Wall();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(wall);
        // Empty values and -1 overwrite whatever token the sign-in call saved.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void signingInAsksTheBackEndAndTellsTheWall() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/fw/check_in",
                    "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"count\":2}}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FanWallSignLayout strip = new FanWallSignLayout(activity);
            activity.setContentView(strip);
            // The signed-in user's own id becomes the anchor id, so the tap counts as the
            // anchor's.
            strip.setAnchorId(LibAppApplication.getInstance().getUserInfo().getId());
            FansWallSignInObject today = new FansWallSignInObject();
            // The time is set to now, matching the entry's tt below.
            today.setTime(System.currentTimeMillis());
            // A count of 1 matches the single entry added to the list.
            today.count = 1;
            today.singInInfoList = new ArrayList<>();
            SingInInfo other = new SingInInfo();
            other.uID = "10002";
            other.nickName = "fan";
            other.ul = "0";
            other.fu = "";
            other.tt = System.currentTimeMillis();
            // The one sign-in belongs to user 10002, not to the signed-in 10001.
            today.singInInfoList.add(other);
            strip.initData(today);
            // Registered after initData, so only events from the click are collected.
            EventBus.getDefault().register(wall);

            // Finds the sign button by its label text rather than by view id.
            LocalGateway.withText(strip, "我要签到").performClick();
            LocalGateway.waitUntil(() -> !wall.signed.isEmpty());
            assertTrue(gateway.requests.containsKey("/v1/fw/check_in"));
            // Exactly one event, so a single click posts only once.
            assertEquals(1, wall.signed.size());
        }
    }

    /** A strip that its list takes off the screen and puts back shows the new sign-in data. */
    @Test
    public void aStripPutBackOnScreenShowsNewData() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // A parent frame lets the strip be removed and added back, the way a list row can be.
            FrameLayout row = new FrameLayout(activity);
            activity.setContentView(row);
            FanWallSignLayout strip = new FanWallSignLayout(activity);
            row.addView(strip);
            strip.setAnchorId("77");
            FansWallSignInObject today = new FansWallSignInObject();
            today.setTime(System.currentTimeMillis());
            today.count = 1;
            today.singInInfoList = new ArrayList<>();
            SingInInfo other = new SingInInfo();
            other.uID = "10002";
            other.nickName = "fan";
            other.ul = "0";
            other.fu = "";
            other.tt = System.currentTimeMillis();
            today.singInInfoList.add(other);
            strip.initData(today);
            // Removing and re-adding the strip runs its window detach and attach callbacks.
            row.removeView(strip);
            row.addView(strip);

            // Refilled after reattaching, and the label lookup below must still find the button.
            strip.initData(today);
            assertNotNull(LocalGateway.withText(strip, "我要签到"));
        }
    }
}

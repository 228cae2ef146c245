/*
 * Builds FanWallListViewGuide inside a plain activity and checks two things. First, rank 1234 is
 * shown grouped as 1,234. Second, its sign button, tapped with role 1 stored, asks /v1/fw/enter
 * and /v1/fw/check_in, posts a SingInEvent on the default EventBus, and disables itself. The
 * nested Wall subscriber collects those events so the test can wait on them. tearDown unregisters
 * the subscriber and clears the role singleton, token, back-end and sign-in, since each is shared
 * across the process.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.fanswall.fansWallShow.event.SingInEvent;
import com.youku.laifeng.fanswall.fansWallShow.javabean.GuideInfoObject;
import com.youku.laifeng.fanswall.fansWallShow.util.SaveRoleAndRightUtil;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.personalpage.LocalGateway;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fans wall's guide row: it shows the user's rank, and its sign key asks the user's role first, then signs a fan in. */
@RunWith(RobolectricTestRunner.class)
public class FanWallListViewGuideTest {

    /**
     * Public, with a public onEventMainThread method, so EventBus can find the handler by name and
     * call it.
     */
    public static class Wall {
        final List<SingInEvent> signed = new ArrayList<>();

        public void onEventMainThread(SingInEvent event) {
            signed.add(event);
        }
    }

    /**
     * One instance per test, so tearDown unregisters exactly the instance that was registered.
     */
    private final Wall wall = new Wall();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(wall);
        SaveRoleAndRightUtil.getInstance().clean();
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void aFanSignsInFromTheGuide() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/fw/enter", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"right\":1,\"role\":64}}}");
            gateway.answers.put("/v1/fw/check_in",
                    "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"count\":2}}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FanWallListViewGuide guide = new FanWallListViewGuide(activity);
            activity.setContentView(guide);
            guide.setAnchorId("123");
            guide.setCurrentUserId("10001");
            GuideInfoObject info = new GuideInfoObject();
            info.setEnterRank(1234);
            guide.bindGuideInfo("{\"response\":{\"data\":{\"anchor\":{\"anchorId\":\"123\"}}}}", info);
            // Lets any work posted to the main looper finish before the rank text is read.
            shadowOf(Looper.getMainLooper()).idle();
            // 1234 is shown with a thousands comma, giving 1,234.
            assertEquals("1,234", ((TextView) guide.findViewById(R.id.count)).getText().toString());
            // Registered only after binding, so only events from the later tap are collected.
            EventBus.getDefault().register(wall);

            ((ViewPager) guide.findViewById(R.id.bannerView)).setCurrentItem(2, false);
            // Page 2 is set without smooth scrolling, and idling runs the page-change work, after
            // which dot 2 must be selected.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(guide.dotViews.get(2).isSelected());
            // Role 1 is stored in the singleton before the tap, and tearDown clears it again.
            SaveRoleAndRightUtil.getInstance().setRole(1);
            guide.findViewById(R.id.btn_sign).performClick();
            // Waits for the SingInEvent, since the answers to the tap arrive after performClick
            // returns.
            LocalGateway.waitUntil(() -> !wall.signed.isEmpty());
            assertTrue(gateway.requests.containsKey("/v1/fw/enter"));
            assertTrue(gateway.requests.containsKey("/v1/fw/check_in"));
            // Once the fan has signed in, the button is left disabled.
            assertFalse(guide.findViewById(R.id.btn_sign).isEnabled());
        }
    }
}

/*
 * Drives the evaluation popup over a local gateway: four impressions are shown in a grid, the
 * second is tapped, and the fade animations are run to their end by hand. The popup must still be
 * open just after the tap and closed once the main looper has run two seconds of delayed work.
 * Only then is the impression request checked for the anchor id and the picked impression id. The
 * After method clears the saved token, the back end, the sign-in and the event bus, so the next
 * test starts with nothing left from this one.
 */
package com.youku.laifeng.liblivehouse.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.GridView;

import com.youku.crazytogether.app.modules.livehouse.model.chatdata.ImprgObj;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.personalpage.LocalGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The oldest room's evaluation popup: it offers the anchor's impressions, three to a row, and the picked one is sent
 * for the anchor when the popup closes.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluatePopupWindowTest {

    @After
    public void restore() {
        // Overwrites the token that the client saved from the "/v1/token/tr" answer during the
        // test.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        AppTestState.newEventBus();
    }

    @Test
    public void thePickedImpressionIsSentForTheAnchor() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // The session the client asks before it sends the impression.
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/impression/do", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            BeanRoomInfo room = new BeanRoomInfo();
            // Anchor id 42 is the value the request must carry as aid=42.
            room.parser("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"anchor\":{\"id\":\"42\",\"faceUrl\":\"\"}}}}");
            ImprgObj impressions = new ImprgObj(new JSONObject("{\"desc\":\"how was the show\",\"imprs\":["
                    + "{\"id\":\"1\",\"name\":\"sings well\"},{\"id\":\"2\",\"name\":\"funny\"},"
                    + "{\"id\":\"3\",\"name\":\"kind\"},{\"id\":\"4\",\"name\":\"shy\"}]}"));
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            EvaluatePopupWindow popup = new EvaluatePopupWindow(host, impressions, room);
            popup.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();

            GridView cells = (GridView) popup.getContentView().findViewById(R.id.evluate_gv);
            // Six cells are two full rows of three for four impressions.
            assertEquals(6, cells.getAdapter().getCount());
            View content = popup.getContentView();
            // Without measure and layout the grid creates no child views, and getChildAt would
            // return null.
            content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 480, 800);
            // Child 1 is the second impression, whose id 2 must appear as imprId=2.
            cells.getChildAt(1).findViewById(R.id.evluate_btn).performClick();
            // the other cells fade out as the screen draws them
            for (int i = 0; i < cells.getChildCount(); i++) {
                Animation fade = cells.getChildAt(i).getAnimation();
                if (fade != null) {
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    // Asking for a transformation at the start and then at start plus duration
                    // runs each fade through to its end, which the looper alone does not do here.
                    fade.getTransformation(now, new Transformation());
                    fade.getTransformation(now + fade.getDuration(), new Transformation());
                }
            }
            assertTrue(popup.isShowing());
            // Two seconds of main-looper time let the popup's delayed close run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            assertFalse(popup.isShowing());
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v1/impression/do"));
            String sent = gateway.requests.get("/v1/impression/do");
            assertTrue(sent, sent.contains("aid=42") && sent.contains("imprId=2"));
        }
    }
}

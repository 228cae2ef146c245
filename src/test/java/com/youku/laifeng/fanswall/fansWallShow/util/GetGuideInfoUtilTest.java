/*
 * Checks GetGuideInfoUtil.requestGetInfo. Given anchor id 5 and a wall answer already in hand, it
 * asks /v1/fw/prompt_info and then opens FanWallActivity. The wall answer travels unchanged as the
 * fans wall extra, and the guide answer travels as a serialized GuideInfoObject whose enterRank of
 * 12 is read back. Only the back-end choice is restored afterwards, since this test signs nobody
 * in.
 */
package com.youku.laifeng.fanswall.fansWallShow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.fanswall.fansWallShow.activity.FanWallActivity;
import com.youku.laifeng.fanswall.fansWallShow.javabean.GuideInfoObject;
import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wall's guide data: asked of the back-end for the anchor, it opens the fans wall with the wall's answer. */
@RunWith(RobolectricTestRunner.class)
public class GetGuideInfoUtilTest {

    @After
    public void tearDown() {
        AppTestState.restoreBackEnd();
    }

    @Test
    public void theGuideDataOpensTheWall() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/fw/prompt_info",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"enterRank\":12,\"scanNum\":340,\"firstShow\":1}}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Plays the wall answer a caller would pass in; its data is empty because the test
            // only checks that the body passes through.
            BeanHttpResponse wall = new BeanHttpResponse();
            wall.setBody("{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");

            new GetGuideInfoUtil(activity).requestGetInfo("5", wall);
            // Polls, since the wall starts only after the prompt-info answer arrives.
            LocalGateway.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertNotNull(opened);
            // The anchor id reaches the server as the aid parameter.
            assertTrue(gateway.requests.get("/v1/fw/prompt_info").contains("aid=5"));
            assertEquals(FanWallActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(wall.getBody(), opened.getStringExtra("intent.data.fans.wall"));
            // The guide extra comes back as a Serializable, so it is cast to read enterRank.
            assertEquals(12, ((GuideInfoObject) opened.getSerializableExtra("intent.data.fans.wall.guide")).getEnterRank());
        }
    }
}

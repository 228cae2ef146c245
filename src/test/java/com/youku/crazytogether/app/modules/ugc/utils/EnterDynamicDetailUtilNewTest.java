/*
 * Points the app at a LocalGateway with canned answers for the token and comments paths, asks
 * EnterDynamicDetailUtilNew for post 77, and waits until the activity starts another. The started
 * intent must target the detail page and carry the post built from the comments answer, together
 * with the message type given to enterDetail.
 */
package com.youku.crazytogether.app.modules.ugc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.ugc.activity.DynamicWallDetailV2ActivityNew;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older posts' detail opener: the post asked of the back-end opens in its detail page. */
@RunWith(RobolectricTestRunner.class)
public class EnterDynamicDetailUtilNewTest {

    @After
    public void tearDown() {
        // A blank token with -1 clears the token saved during the test, so it does not carry into
        // later tests.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void theAskedPostOpensInItsDetailPage() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // Gives any token request the client makes a success.
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/fw/all_comments",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"fid\":\"77\",\"type\":1,\"nn\":\"anchor\"}}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            // As checked below: 77 matches the fid in the canned answer, 1 is sent as etype, and 2
            // comes back as dynamic_message_type.
            new EnterDynamicDetailUtilNew(activity).enterDetail(77, 1, 2);
            // peek leaves the intent queued, so getNextStartedActivity below still returns it.
            LocalGateway.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertNotNull(detail);
            assertTrue(gateway.requests.get("/v1/fw/all_comments").contains("etype=1"));
            assertEquals(DynamicWallDetailV2ActivityNew.class.getName(), detail.getComponent().getClassName());
            assertEquals("77", ((FansWallGraphicObject) detail.getParcelableExtra("obj")).getFeedId());
            assertEquals(2, detail.getIntExtra("dynamic_message_type", 0));
        }
    }
}

/*
 * Checks that AccessRightAndRoleUtil.checkAccess, given a post of anchor 123, asks the gateway's
 * /v1/fw/roles path. It then starts the detail page by action string, carrying role 64 and right 7
 * from that answer as the roles and rights extras. The token path is answered as well. tearDown
 * clears the saved token, the back-end choice and the sign-in so they do not leak into other
 * tests.
 */
package com.youku.laifeng.fanswall.fansWallShow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older right check of a post: it asks the user's role and right on the wall, then opens the post's detail page with them. */
@RunWith(RobolectricTestRunner.class)
public class AccessRightAndRoleUtilTest {

    @After
    public void tearDown() {
        // Empty values and -1 overwrite whatever token the check saved through the token path.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void theDetailPageOpensWithTheRoleAndRightAsked() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // Right and role get distinct values, 7 and 64, so extras that were swapped would fail
            // the asserts below.
            gateway.answers.put("/v1/fw/roles", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"right\":7,\"role\":64}}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FansWallGraphicObject post = new FansWallGraphicObject();
            post.anchorId = "123";
            post.setType(1);

            new AccessRightAndRoleUtil(activity).checkAccess(post, 1);
            // Polls, since the page starts only after the roles answer comes back.
            LocalGateway.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertTrue(gateway.requests.containsKey("/v1/fw/roles"));
            Intent detail = shadowOf(activity).getNextStartedActivity();
            // The detail page is started by action string, not by class name.
            assertEquals("com.youku.crazytogether.activity.DynamicWallDetailV2Activity", detail.getAction());
            assertEquals(64, detail.getIntExtra("roles", 0));
            assertEquals(7, detail.getIntExtra("rights", 0));
        }
    }
}

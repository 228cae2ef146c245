/*
 * Checks that AccessRightAndRoleUtil asks a local gateway for the user's role and right on a
 * post's anchor and then starts the detail page with them. The gateway answers a token request and
 * a roles-and-rights request with canned JSON. The test waits for the started intent and resolves
 * it through the package manager. The @After method clears the HTTP client's saved token and
 * resets the back-end and sign-in.
 */
package com.youku.crazytogether.app.modules.ugc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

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

/** The older detail opener: the user's role and right on the post's anchor, asked of the back-end, open the post's detail page. */
@RunWith(RobolectricTestRunner.class)
public class AccessRightAndRoleUtilTest {

    @After
    public void tearDown() {
        // Overwrites the HTTP client's saved token with empty values and -1, so later tests start
        // without a stored token.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void theAnsweredRoleAndRightOpenTheDetailPage() throws Exception {
        // The gateway is created for user 10001 and is closed by try-with-resources when the test
        // ends, pass or fail.
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // Answer for a token request: token t1 with secret key s1.
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // Role 64 and right 7. The assertions below expect these exact numbers as the "roles"
            // and "rights" extras.
            gateway.answers.put("/v1/room/roles_rights",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"role\":64,\"right\":7}}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FansWallGraphicObject post = new FansWallGraphicObject();
            // Only the anchor id is set on the post; it names the anchor whose role and right are
            // asked for.
            post.anchorId = "123";

            // The second argument, 2, must come back as the intent's dynamic_message_type.
            new AccessRightAndRoleUtil(activity).checkAccess(post, 2);
            // peek does not consume the started intent, so the get on the next lines still returns
            // it.
            LocalGateway.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertNotNull(detail);
            // Resolving through the package manager finds the activity the intent reaches, whether
            // or not the intent names its class.
            ResolveInfo page = activity.getPackageManager().resolveActivity(detail, 0);
            assertEquals(DynamicWallDetailV2ActivityNew.class.getName(), page.activityInfo.name);
            // 0 is the default, so a missing extra fails these checks instead of passing by
            // chance.
            assertEquals(64, detail.getIntExtra("roles", 0));
            assertEquals(7, detail.getIntExtra("rights", 0));
            assertEquals(2, detail.getIntExtra("dynamic_message_type", 0));
        }
    }
}

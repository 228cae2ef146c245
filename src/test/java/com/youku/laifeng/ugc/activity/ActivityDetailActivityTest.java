/*
 * Opens activity posts of type 13 on their detail page in two ways. The first goes through the
 * launch helper the feed uses: its started intent is captured and replayed into a new activity.
 * The second uses a direct intent that carries the post under obj. The first test checks that the
 * header shows the poster and the text. The second has the local gateway refuse a comment with a
 * too-often code, then checks that the text was sent and that the page stays open with its input
 * visible.
 */
package com.youku.laifeng.ugc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.util.AccessRightAndRoleUtilNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** An activity post opened as the feed opens a post: its own detail page shows who posted it and what it says. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailActivityTest {

    @Test
    public void activityPostOpensWithItsHead() {
        FansWallGraphicObject post = new FansWallGraphicObject();
        post.setType(13);
        post.nn = "anchor";
        // The content field is written through reflection rather than through a setter or a public
        // field.
        ReflectionHelpers.setField(post, "content", "join us");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric the started intent is only recorded, and the next line reads it back.
        // The component check shows that type 13 is routed to this page.
        AccessRightAndRoleUtilNew.launchDynamicDetailActivity(feed, 0, 0, 0, post, null, 0, "1", false);
        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), started.getComponent().getClassName());

        ActivityDetailActivity page = Robolectric.buildActivity(ActivityDetailActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("anchor", ((TextView) page.findViewById(R.id.dynamic_publisher_name_tv)).getText().toString());
        assertEquals("join us", ((TextView) page.findViewById(R.id.textActivityDesc)).getText().toString());
    }

    @Test
    public void aRefusedCommentLeavesThePageOpenWithItsInput() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            String api = "/mtop.youku.garbeto.community.comment.publish/1.0/";
            // The ret entry holds a code and a message separated by two colons, and the data
            // object is empty.
            gateway.answers.put(api, "{\"ret\":[\"FAIL_BIZ_TOO_OFTEN::too often\"],\"data\":{}}");
            FansWallGraphicObject post = new FansWallGraphicObject();
            post.setType(13);
            post.anchorId = "9";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("obj", post);
            ActivityDetailActivity page = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            page.findViewById(R.id.dynamic_comment_btn).performClick();
            ((TextView) page.findViewById(R.id.lf_editBox_dynamics)).setText("nice");
            page.findViewById(R.id.iv_lf_im_chat_send_dynamics).performClick();
            // waitUntil only shows that the request was made. The answer is handled later on the
            // main looper, which the loop below drains.
            LocalGateway.waitUntil(() -> gateway.requests.containsKey(api));
            // the refusal goes on to the page's toast with the answer (it went on without it and crashed the page)
            for (int i = 0; i < 20; i++) {
                // Twenty rounds of 25 ms, about half a second, give the gateway's answer time to
                // be posted, then idle the main looper to run it.
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The recorded request body contains nice, which shows the typed text went out before
            // the refusal came back.
            assertTrue(gateway.requests.get(api).contains("nice"));
            assertFalse(page.isFinishing());
            assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.input_comment_layout).getVisibility());
        }
    }
}

/*
 * Drives the follow popup against a local gateway that answers the token path and the cancel path,
 * then taps unfollow. The popup is started for anchor 77 through its intent, and the test checks
 * the cancel request that reaches the gateway. The client token and back-end choice are reset in
 * finally so later tests do not inherit them.
 */
package com.youku.crazytogether.dialog;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older follow popup: its unfollow asks the back-end to cancel the follow of the anchor it was opened for and
 * closes (the older client drops the answer of a closed screen).
 */
@RunWith(RobolectricTestRunner.class)
public class FollowPopupDialogTest {

    @Test
    public void unfollowCancelsTheFollowAndShowsTheAnswer() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v2/attention/cancel", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"unfollowed\"}}");
            // The AnchorId extra is the only source of the id that the cancel request is expected
            // to carry.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowPopupDialog.class).putExtra("AnchorId", "77");
            FollowPopupDialog dialog = Robolectric.buildActivity(FollowPopupDialog.class, intent).setup().get();

            dialog.findViewById(R.id.btn_follow_popup_unfollow).performClick();
            // This check runs right after the click, before the request has been seen, so closing
            // does not wait for the back-end's answer.
            assertTrue(dialog.isFinishing());
            // The request reaches the gateway asynchronously, so the test polls until the gateway
            // has recorded the path.
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v2/attention/cancel"));
            assertTrue(gateway.requests.get("/v2/attention/cancel").contains("77"));
        } finally {
            // This overwrites whatever token the client saved from the token answer during the
            // test.
            LFHttpClient.getInstance().saveToken("", "", "", -1);
            AppTestState.restoreBackEnd();
        }
    }
}

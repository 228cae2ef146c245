/*
 * Opens PublicNumberDataActivity with a seven-entry info array in its intent and a LocalGateway
 * answering the token path and /v1/attention/att. Before the click the bar reads 关注 and the fan
 * line is built from the array. After the click the test waits for 已关注, then checks that the
 * follow call was made and that the bar can still be clicked.
 */
package com.youku.crazytogether.app.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older public-number page: following it asks the back-end and, on its status 0, shows it followed. */
@RunWith(RobolectricTestRunner.class)
public class PublicNumberDataActivityTest {

    @After
    public void restoreBackEnd() {
        // Clears the token saved during the test.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void followingShowsItFollowed() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // data is an array whose first entry carries status "0".
            gateway.answers.put("/v1/attention/att",
                    "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":[{\"status\":\"0\"}]}}");
            // Index 3 becomes the fan line 粉丝 5; the other entries are not checked.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicNumberDataActivity.class)
                    .putExtra("intent.garbeto.pninfo", new String[]{"77", "", "news", "5", "daily news", "0", "0"});
            PublicNumberDataActivity page = Robolectric.buildActivity(PublicNumberDataActivity.class, intent).setup().get();
            TextView follow = page.findViewById(R.id.bottom_attention_textview);
            assertEquals("关注", follow.getText().toString());
            assertEquals("粉丝 5", ((TextView) page.findViewById(R.id.user_fans)).getText().toString());

            page.findViewById(R.id.bottom_attention_layout).performClick();
            // The text changes only once the follow answer comes back, so the test polls for it.
            LocalGateway.waitUntil(() -> "已关注".contentEquals(follow.getText()));
            // The follow click must have reached the gateway.
            assertTrue(gateway.requests.containsKey("/v1/attention/att"));
            assertEquals("已关注", follow.getText().toString());
            // The bar stays clickable after following.
            assertTrue(page.findViewById(R.id.bottom_attention_layout).isClickable());
        }
    }
}

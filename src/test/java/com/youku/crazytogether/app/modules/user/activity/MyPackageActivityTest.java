/*
 * Points the app at a LocalGateway that answers the token path, and /v1/pack/get with one gift. It
 * opens MyPackageActivity and waits until the list shows the gift, whose name, count and
 * description must all appear.
 */
package com.youku.crazytogether.app.modules.user.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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

import java.time.Duration;

/** The older package screen lists the signed-in user's package from the back-end, each gift with its count. */
@RunWith(RobolectricTestRunner.class)
public class MyPackageActivityTest {

    @After
    public void restoreBackEnd() {
        // A blank token with -1 resets the stored token, so the next test starts without it.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void thePackageIsListedWithEachGiftsCount() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // One item: name rose, count 3, description a red rose.
            gateway.answers.put("/v1/pack/get", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"items\":["
                    + "{\"id\":\"5\",\"gid\":5,\"n\":\"rose\",\"count\":3,\"desc\":\"a red rose\"}]}}}");
            MyPackageActivity screen = Robolectric.buildActivity(MyPackageActivity.class).setup().get();
            // Moves the main looper's clock on by 500 ms, so delayed work posted at startup runs
            // before the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The list view may not exist yet, so its presence is checked before it is searched
            // for the name.
            LocalGateway.waitUntil(() -> screen.findViewById(R.id.listview_layout) != null
                    && LocalGateway.withText(screen.findViewById(R.id.listview_layout), "rose") != null);
            View list = screen.findViewById(R.id.listview_layout);
            assertNotNull(LocalGateway.withText(list, "rose"));
            // The text is trimmed and matched by its ending, so any prefix before the count is
            // allowed.
            assertTrue(((TextView) list.findViewById(R.id.package_num_tv)).getText().toString().trim().endsWith("3"));
            assertNotNull(LocalGateway.withText(list, "a red rose"));
        }
    }
}

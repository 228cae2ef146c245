/*
 * With a LocalGateway answering the token path and /v1/mine/get_a, opens PodcastHomepageActivity
 * and waits for its level bar. The canned anchor data must appear as the bar's progress, the beans
 * still needed, an unset next show, the fan count and a super-fans list.
 */
package com.youku.crazytogether.app.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.SeekBar;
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

/** The older podcast home page shows the anchor's level, show times and fans from the back-end. */
@RunWith(RobolectricTestRunner.class)
public class PodcastHomepageActivityTest {

    @After
    public void restoreBackEnd() {
        // Resets the token saved from the canned token answer.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
    }

    @Test
    public void theAnchorsDataFillsThePage() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // Values checked below: 300 beans held, 700 needed, nextShow 0, 12 fans, no patrons
            // and one super fan.
            gateway.answers.put("/v1/mine/get_a", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{"
                    + "\"al\":3,\"hasBeans\":300,\"needBean\":700,\"allBeans\":1300,\"nextShow\":0,\"fansNum\":12,"
                    + "\"patrons\":[],\"sfans\":[{\"rank\":1,\"uid\":\"7\",\"nn\":\"fan one\",\"coins\":99}]}}}");
            PodcastHomepageActivity page = Robolectric.buildActivity(PodcastHomepageActivity.class).setup().get();
            LocalGateway.waitUntil(() -> page.findViewById(R.id.pod_level_bar) != null);

            // 30 matches 300 held out of 300 plus 700, that is 1000 beans.
            assertEquals(30, ((SeekBar) page.findViewById(R.id.pod_level_bar)).getProgress());
            assertEquals("距下一等级还需700星豆",
                    ((TextView) page.findViewById(R.id.pod_level_next_beans_view)).getText().toString());
            // A nextShow of 0 shows as not set.
            assertEquals("未设置", ((TextView) page.findViewById(R.id.pod_next_show_time_view)).getText().toString());
            // fansNum 12 goes into the text inside full-width brackets.
            assertEquals("（ 粉丝数：12）", ((TextView) page.findViewById(R.id.pod_fans_count_view)).getText().toString());
            View fans = page.findViewById(R.id.pod_super_fans_list_view);
            // Only the list's presence is checked, not its rows.
            assertNotNull(fans);
        }
    }
}

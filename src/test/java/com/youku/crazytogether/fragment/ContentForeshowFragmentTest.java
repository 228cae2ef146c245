/*
 * Hosts the foreshow fragment in a bare activity against a local gateway that answers three
 * endpoints: the token, the foreshow sections and the follow call. The test waits for the sections
 * to be laid out in the page's scroll view. It then inspects the schedule's list rows, taps the
 * first row's follow button and polls until that row's label changes. The token and back-end are
 * reset in finally.
 */
package com.youku.crazytogether.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older foreshow page lists the sections of the back-end's answer, the schedule's rows among them; a row's follow
 * button follows its anchor, and the row shows it as followed.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentForeshowFragmentTest {

    @Test
    public void theForeshowListsItsScheduleAndARowFollowsItsAnchor() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // The answer's timestamp is 1000. Row a begins at 5000, after it, so it is not live;
            // row b begins at 500, before it, and is already followed. The type 0 section has no
            // items.
            gateway.answers.put("/v2/coming/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":["
                    + "{\"type\":2,\"desc\":\"schedule\",\"timestamp\":1000,\"items\":["
                    + "{\"userId\":7,\"nickName\":\"anchor a\",\"theme\":\"\",\"beginTime\":5000,\"link\":\"lf://room/7\"},"
                    + "{\"userId\":8,\"nickName\":\"anchor b\",\"theme\":\"late show\",\"beginTime\":500,\"attentioned\":true}]},"
                    + "{\"type\":3,\"desc\":\"pasted\",\"items\":[{\"name\":\"old show\",\"posterUrl\":\"\",\"link\":\"lf://room/9\"}]},"
                    + "{\"type\":0,\"desc\":\"empty\",\"items\":[]}]}}");
            // This page follows through the v1 attention path, where the timeline page uses v2.
            gateway.answers.put("/v1/attention/att", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{}}}");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ContentForeshowFragment page = new ContentForeshowFragment();
            // commitNow attaches the page synchronously, so its view and fields exist on the next
            // line.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            ScrollView scroll = page.scrollContainer.getRefreshableView();
            // The sections are added only after the answer arrives. The test polls for them, then
            // runs the main looper's pending work before reading the rows.
            LocalGateway.waitUntil(() -> scroll.getChildCount() > 0);
            shadowOf(Looper.getMainLooper()).idle();

            // Child 1 is the flipper's content view; the other tests here show child 2 as the
            // failure view.
            assertEquals(1, ((ViewFlipper) page.getView().findViewById(R.id.viewflipper_recommend_wait)).getDisplayedChild());
            // the schedule and the pasted section, each with its divider; the empty section is left out
            LinearLayout sections = (LinearLayout) scroll.getChildAt(0);
            // Each divider follows its section, so the schedule sits at index 0 and the pasted
            // section at index 2.
            assertEquals(4, sections.getChildCount());
            assertNotNull(LocalGateway.withText(sections.getChildAt(2), "old show"));
            ListView schedule = (ListView) sections.getChildAt(0).findViewById(R.id.schedule_list_view);
            // One list row per schedule item: 2 items give 2 rows.
            assertEquals(2, schedule.getChildCount());
            View first = schedule.getChildAt(0);
            // Row a has an empty theme, so its title is built from the nickname plus a fixed
            // suffix.
            assertNotNull(LocalGateway.withText(first, "anchor a的直播频道"));
            // Row b's attentioned flag makes it show the followed label before any tap.
            assertNotNull(LocalGateway.withText(schedule.getChildAt(1), "已关注"));
            // the second show began before the answer's time: it is live
            assertTrue(schedule.getChildAt(1).findViewById(R.id.actor_if_live).getVisibility() == View.VISIBLE);

            TextView label = (TextView) first.findViewById(R.id.menu_follow_label);
            // Row a has no attentioned flag, so it starts with the unfollowed label.
            assertEquals("关注", label.getText().toString());
            first.findViewById(R.id.menu_follow).performClick();
            // The label is looked up again on each poll rather than held, so the check still holds
            // if the list rebinds its row.
            LocalGateway.waitUntil(() -> "已关注".contentEquals(
                    ((TextView) schedule.getChildAt(0).findViewById(R.id.menu_follow_label)).getText()));
            assertEquals("已关注", ((TextView) schedule.getChildAt(0).findViewById(R.id.menu_follow_label)).getText().toString());
            // id=7 is row a's userId from the answer.
            assertTrue(gateway.requests.get("/v1/attention/att").contains("id=7"));
        } finally {
            // This overwrites the token the client saved from the token answer.
            LFHttpClient.getInstance().saveToken("", "", "", -1);
            AppTestState.restoreBackEnd();
        }
    }
}

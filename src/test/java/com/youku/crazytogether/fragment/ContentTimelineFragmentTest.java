/*
 * Four tests host the timeline fragment in a bare activity against a local gateway. Each serves a
 * token answer and a coming-shows answer, then checks what the page's scroll view holds once the
 * answer arrives. The first two tap a row's follow button and check the follow request for the
 * anchor's id. The third serves a failed answer and drives the retry, and the fourth serves an
 * answer with no content list. Each test resets the client token and back-end in finally.
 */
package com.youku.crazytogether.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
 * The older timeline page lists the coming shows of the back-end's answer, a row per anchor; a row's follow button
 * follows its anchor, and the row shows it as followed.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTimelineFragmentTest {

    @Test
    public void theTimelineListsItsAnchorsAndARowFollowsItsAnchor() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // The answer's timestamp is 1000. Anchor a (type 0) runs from 5000 to 6000 at level 3.
            // House b (type 3) is already followed, and type 9 is a type that the page does not
            // turn into a row.
            gateway.answers.put("/v1/coming/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"timestamp\":1000,\"content\":["
                    + "{\"type\":0,\"userId\":7,\"nickName\":\"anchor a\",\"theme\":\"\",\"level\":3,\"beginTime\":5000,\"endTime\":6000,\"link\":\"lf://room/7\"},"
                    + "{\"type\":3,\"userId\":8,\"nickName\":\"house b\",\"theme\":\"late show\",\"posterUrl\":\"\",\"attentioned\":true,\"link\":\"lf://room/8\"},"
                    + "{\"type\":9,\"nickName\":\"not a row\"}]}}}");
            // This page follows through the v2 attention path, where the foreshow page uses v1.
            gateway.answers.put("/v2/attention/att", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ContentTimelineFragment page = new ContentTimelineFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The page's pull-to-refresh view is read as a field; its inner scroll view holds the
            // rows.
            ScrollView scroll = page.pullRefreshView.getRefreshableView();
            // The rows are added only after the answer arrives, so the test polls for them.
            LocalGateway.waitUntil(() -> scroll.getChildCount() > 0);

            // the content shows (the podcast page reads the same layout with its content at child 0)
            assertTrue(page.pullRefreshView.isShown());
            assertEquals(1, ((ViewFlipper) page.getView().findViewById(R.id.viewflipper_recommend_wait)).getDisplayedChild());
            // two rows (types 0 and 3) and the closing spacer
            LinearLayout rows = (LinearLayout) scroll.getChildAt(0);
            // Two rows and a closing spacer; the type 9 item adds nothing. The spacer comes last,
            // so the rows stay at indexes 0 and 1.
            assertEquals(3, rows.getChildCount());
            // Anchor a has an empty theme, so its title is built from the nickname plus a fixed
            // suffix.
            assertNotNull(LocalGateway.withText(rows.getChildAt(0), "anchor a的直播频道"));
            // House b's non-empty theme is shown as given.
            assertNotNull(LocalGateway.withText(rows.getChildAt(1), "late show"));
            Button followed = (Button) rows.getChildAt(1).findViewById(R.id.btn_followed);
            // The attentioned flag gives house b the followed label at once.
            assertEquals("已关注", followed.getText().toString());

            Button follow = (Button) rows.getChildAt(0).findViewById(R.id.btn_followed);
            // Anchor a has no attentioned flag, so its button starts unfollowed.
            assertEquals("关注", follow.getText().toString());
            follow.performClick();
            // The same button object is polled, so the label changes in place on that button.
            LocalGateway.waitUntil(() -> "已关注".contentEquals(follow.getText()));
            assertEquals("已关注", follow.getText().toString());
            // id=7 is anchor a's userId.
            assertTrue(gateway.requests.get("/v2/attention/att").contains("id=7"));
            // The main looper's remaining work runs before the gateway closes.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            LFHttpClient.getInstance().saveToken("", "", "", -1);
            AppTestState.restoreBackEnd();
        }
    }

    /** An anchor row whose answer has no level still shows its follow button, which follows its anchor. */
    @Test
    public void anAnchorRowWithoutALevelStillFollowsItsAnchor() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // This is the same anchor row as in the first test, but without a level field.
            gateway.answers.put("/v1/coming/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"timestamp\":1000,\"content\":["
                    + "{\"type\":0,\"userId\":7,\"nickName\":\"anchor a\",\"theme\":\"\",\"beginTime\":5000,\"endTime\":6000,\"link\":\"lf://room/7\"}]}}}");
            gateway.answers.put("/v2/attention/att", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ContentTimelineFragment page = new ContentTimelineFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            ScrollView scroll = page.pullRefreshView.getRefreshableView();
            LocalGateway.waitUntil(() -> scroll.getChildCount() > 0);

            LinearLayout rows = (LinearLayout) scroll.getChildAt(0);
            Button follow = (Button) rows.getChildAt(0).findViewById(R.id.btn_followed);
            assertEquals("关注", follow.getText().toString());
            follow.performClick();
            // Only the request is awaited here; the label change is covered by the first test.
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v2/attention/att"));
            assertTrue(gateway.requests.get("/v2/attention/att").contains("id=7"));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            LFHttpClient.getInstance().saveToken("", "", "", -1);
            AppTestState.restoreBackEnd();
        }
    }

    /** A failed answer shows the failure over the page, whose retry asks for the timeline again. */
    @Test
    public void aFailedAnswerShowsTheRetryWhichAsksAgain() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // Any code other than SUCCESS is taken as a failed answer here.
            gateway.answers.put("/v1/coming/get", "{\"response\":{\"code\":\"FAILED\",\"message\":\"busy\"}}");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ContentTimelineFragment page = new ContentTimelineFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            ViewFlipper flipper = (ViewFlipper) page.getView().findViewById(R.id.viewflipper_recommend_wait);
            // Child 2 is the failure view, which holds the retry button.
            LocalGateway.waitUntil(() -> flipper.getDisplayedChild() == 2);
            Button retry = (Button) page.getView().findViewById(R.id.btn_retry);
            assertTrue(retry.isShown());

            // The first request's record is dropped, so the next wait can only be met by the
            // retry's request.
            gateway.requests.remove("/v1/coming/get");
            retry.performClick();
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/v1/coming/get"));
            assertTrue(gateway.requests.containsKey("/v1/coming/get"));
        } finally {
            LFHttpClient.getInstance().saveToken("", "", "", -1);
            AppTestState.restoreBackEnd();
        }
    }

    /** An answer whose data has a timestamp but no content list shows the page with no rows, and the app goes on. */
    @Test
    public void anAnswerWithoutContentShowsNoRows() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // The data has a timestamp but no content key at all.
            gateway.answers.put("/v1/coming/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"timestamp\":1000}}}");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ContentTimelineFragment page = new ContentTimelineFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            ViewFlipper flipper = (ViewFlipper) page.getView().findViewById(R.id.viewflipper_recommend_wait);
            // The flipper still reaches child 1, the content view, rather than the failure view.
            LocalGateway.waitUntil(() -> flipper.getDisplayedChild() == 1);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, flipper.getDisplayedChild());
            // No rows container is added, so the scroll view stays empty.
            assertEquals(0, page.pullRefreshView.getRefreshableView().getChildCount());
        } finally {
            LFHttpClient.getInstance().saveToken("", "", "", -1);
            AppTestState.restoreBackEnd();
        }
    }
}

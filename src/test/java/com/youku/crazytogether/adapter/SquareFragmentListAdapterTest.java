/*
 * Renders one row of the older square list and taps its follow control. The adapter is attached to
 * a bare ListView in a plain Activity and given a single post parsed from JSON. The test lays the
 * list out and reads the anchor name and fan count from the first row. After the follow tap it
 * waits until the count shows one more and checks that the follow request carried the anchor id.
 * The follow endpoint's SUCCESS answer is the only canned answer.
 */
package com.youku.crazytogether.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older square list's rows: a post shows its anchor with the anchor's fan count, and a tap on follow follows the
 * anchor, after which the count goes up by one.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentListAdapterTest {

    @Test
    public void aRowShowsItsAnchorAndItsFollowTapFollows() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // An empty data object is enough for the follow to count as done.
            gateway.answers.put("/v1/attention/att", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{}}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // A plain ListView in a plain Activity hosts the adapter, so no page of the app is
            // needed to inflate rows.
            ListView list = new ListView(activity);
            activity.setContentView(list);
            SquareFragmentListAdapter adapter = new SquareFragmentListAdapter(activity, list);
            list.setAdapter(adapter);
            // The post's aid 7 is the id the follow request must carry, and its fnum 20 is the
            // starting count. The image URLs are empty.
            adapter.addItems(Collections.singletonList(new FansWallGraphicObject(new JSONObject(
                    "{\"fid\":\"1\",\"bid\":3,\"type\":1,\"aid\":\"7\",\"ann\":\"anchor a\",\"fnum\":20,\"content\":\"hello\",\"pics\":[{\"id\":1,\"images\":[{\"type\":1,\"url\":\"\"},{\"type\":2,\"url\":\"\"}]}]}"))));
            // Rows exist as children only after layout. A height of 2000 leaves room for the
            // single row.
            list.layout(0, 0, 480, 2000);
            // Runs work the adapter and its views posted to the main thread before the row is
            // read.
            shadowOf(Looper.getMainLooper()).idle();

            View row = list.getChildAt(0);
            assertEquals("anchor a", ((TextView) row.findViewById(R.id.anchorName_id)).getText().toString());
            TextView fans = (TextView) row.findViewById(R.id.anchorFollowNumberText);
            // The fan count is shown as plain digits, 20 for fnum 20.
            assertEquals("20", fans.getText().toString());
            row.findViewById(R.id.anchorFollowLayout).performClick();
            // After a successful follow the row adds one locally: 20 becomes 21.
            LocalGateway.waitUntil(() -> "21".contentEquals(fans.getText()));
            assertEquals("21", fans.getText().toString());
            // The anchor's aid 7 travels as the parameter id=7.
            assertTrue(gateway.requests.get("/v1/attention/att").contains("id=7"));
        } finally {
            AppTestState.restoreBackEnd();
        }
    }
}

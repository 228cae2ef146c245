/*
 * Builds the adapter for the recommend tab and feeds it one row that holds ads. It inflates that
 * row, attaches it to an activity, and then moves Robolectric's main-looper clock forward in
 * five-second steps to watch the banner's title. The first test follows two ads round and then
 * stops the auto scroll; the second checks that a single ad neither moves nor shows its dots. The
 * two helpers build the row and the ads with only the fields these checks read.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.model.DiscoveryADData;
import com.youku.crazytogether.app.modules.lobby.model.LobbyDiscoveryBaseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad row of the older lobby's lists: its banner turns to the next ad every five seconds, and back to the first. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryCommonAdapterTest {

    @Test
    public void theRecommendTabsAdFollowsItsBannerRoundAndRound() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DiscoveryCommonAdapter adapter = new DiscoveryCommonAdapter(host, DiscoveryCommonAdapter.TAG_RECOMMAND);
        adapter.replace(adRow(ad("first show", "tonight"), ad("second show", "tomorrow")));
        View row = adapter.getView(0, null, new FrameLayout(host));
        // Attaching the row to the activity's window places it where the looper-driven banner
        // runs, as it would inside a list.
        host.setContentView(row);
        TextView title = (TextView) row.findViewById(R.id.textAdTttle);
        assertEquals("first show", title.getText().toString());

        // Advancing the paused looper by five seconds runs the scroll step once: with two ads,
        // index 0 moves to 1, and the next step wraps 1 back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("second show", title.getText().toString());
        assertEquals("tomorrow", ((TextView) row.findViewById(R.id.textSummary)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("first show", title.getText().toString());

        // After the stop, another five seconds must leave the title unchanged, which shows that no
        // scroll step is still queued.
        adapter.stopAdViewPagerAutoScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("first show", title.getText().toString());
    }

    @Test
    public void aSingleAdStaysPut() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DiscoveryCommonAdapter adapter = new DiscoveryCommonAdapter(host, DiscoveryCommonAdapter.TAG_RECOMMAND);
        adapter.replace(adRow(ad("only show", "tonight")));
        View row = adapter.getView(0, null, new FrameLayout(host));
        host.setContentView(row);

        // Ten seconds covers two scroll intervals, so a single ad that moved at all would show
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("only show", ((TextView) row.findViewById(R.id.textAdTttle)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.dots_layout_id).getVisibility());
    }

    private static List<LobbyDiscoveryBaseData> adRow(DiscoveryADData... ads) {
        LobbyDiscoveryBaseData row = new LobbyDiscoveryBaseData();
        // Data type 0 is the type under which getView builds the ad row read through textAdTttle
        // in these tests.
        row.mDataType = 0;
        // The ads are copied into a fresh ArrayList, so the adapter holds a growable list rather
        // than the fixed-size view that Arrays.asList returns.
        row.mDiscoveryADDataList = new ArrayList<DiscoveryADData>(Arrays.asList(ads));
        List<LobbyDiscoveryBaseData> rows = new ArrayList<LobbyDiscoveryBaseData>();
        rows.add(row);
        return rows;
    }

    private static DiscoveryADData ad(String name, String desc) {
        DiscoveryADData ad = new DiscoveryADData();
        ad.roomName = name;
        ad.roomDesc = desc;
        return ad;
    }
}

/*
 * Hosts the second recommend fragment in a bare activity and serves one section list from the v3
 * showing path. The test waits for the flipper's content, then binds rows straight from the list
 * adapter at a fixed width and checks their text. Tapping the recommended row's key must start the
 * category screen with that section's type as the category id. The back-end and event bus are
 * reset in finally.
 */
package com.youku.crazytogether.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older home's second recommend list lays out the back-end's sections, a row each (the dictionary of categories
 * only names the labels); a section's "all" opens its category.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRecommendFragment_v2Test {

    /**
     * There are seven sections, keyed by dataT: 1 banner, 8 dictionary (id 11), 7 labels naming id
     * 11, 2 followed, 3 recommended with type "3", 4 tonight and 5 three rooms on template 31.
     */
    static final String SECTIONS = "{\"response\":{\"code\":\"SUCCESS\",\"data\":["
            + "{\"dataT\":1,\"content\":{\"items\":[{\"name\":\"banner a\",\"link\":\"lf://room/1\"},{\"name\":\"banner b\",\"link\":\"lf://room/2\"}]}},"
            + "{\"dataT\":8,\"content\":{\"items\":[{\"id\":\"11\",\"name\":\"music\",\"link\":\"lf://recommend_category/11\"}]}},"
            + "{\"dataT\":7,\"content\":{\"items\":[\"11\"]}},"
            + "{\"dataT\":2,\"name\":\"followed\",\"content\":{\"items\":[{\"nn\":\"follow a\",\"link\":\"lf://room/3\"}]}},"
            + "{\"dataT\":3,\"name\":\"推荐\",\"type\":\"3\",\"content\":{\"items\":[{\"nn\":\"rec a\",\"online\":5,\"link\":\"lf://room/4\"}]}},"
            + "{\"dataT\":4,\"name\":\"tonight\",\"content\":{\"items\":[{\"name\":\"heavy a\",\"link\":\"lf://room/5\"}]}},"
            + "{\"dataT\":5,\"name\":\"three\",\"type\":\"12\",\"content\":{\"template\":31,\"items\":[{\"nn\":\"m1\"},{\"nn\":\"m2\"},{\"nn\":\"m3\"}]}}"
            + "]}}";

    /** The list's row at this position, bound and laid out at the list's width. */
    private static View row(ListView list, int position) {
        // Positions skip the list's headers. A null convertView makes the adapter build a fresh
        // row that is not attached to the list.
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        // A width of exactly 480 with unbounded height gives the row's children real sizes before
        // their text is searched or clicked.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        return row;
    }

    @Test
    public void theSectionsShowARowEachAndAnAllOpensItsCategory() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // No token answer is given; only the section list is served.
            gateway.answers.put("/v3/showing", SECTIONS);
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ContentRecommendFragment_v2 page = new ContentRecommendFragment_v2();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            ViewFlipper flipper = (ViewFlipper) page.getView().findViewById(R.id.viewflipper_broadcase_wait);
            // The test polls until the flipper shows child 1, its content view.
            LocalGateway.waitUntil(() -> flipper.getDisplayedChild() == 1);
            // Pending main-looper work runs before the adapter is read.
            shadowOf(Looper.getMainLooper()).idle();

            ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.listview_layout)).getRefreshableView();
            // banner, labels, followed, recommended, tonight's show, the three rooms (the dictionary is no row)
            assertEquals(6, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
            // Rows follow the answer's order: 0 banner, 1 labels, 2 followed, 3 recommended, 4
            // tonight.
            assertNotNull(LocalGateway.withText(row(list, 2), "follow a"));
            View recommended = row(list, 3);
            assertNotNull(LocalGateway.withText(recommended, "rec a"));
            assertNotNull(LocalGateway.withText(row(list, 4), "heavy a"));

            // The recommended row's key is found by its label text.
            LocalGateway.withText(recommended, "发现").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The started activity is read from the hosting activity's shadow after the looper
            // runs the tap's work.
            Intent category = shadowOf(activity).getNextStartedActivity();
            assertNotNull(category);
            // The id "3" is the recommended section's own type, not the dictionary's 11.
            assertEquals("3", category.getStringExtra("intent.data.home.category_id"));
        } finally {
            AppTestState.restoreBackEnd();
            // The event bus is renewed as well, so later tests do not share this one.
            AppTestState.newEventBus();
        }
    }
}

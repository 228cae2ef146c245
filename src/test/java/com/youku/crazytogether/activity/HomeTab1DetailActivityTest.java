/*
 * Follows a tap on the second label of a CatogoryListAdapter to the activity it starts, then
 * rebuilds HomeTab1DetailActivity from that intent. It then inspects the activity's ViewPager, its
 * tab strip and the CategoryTabFragment on the selected page. The category helper gives each item
 * a link built from the category protocol and its id, so the tap carries category 4. The selected
 * page's rooms come from a LocalGateway answering the anchors scan. The finally block clears the
 * token, the last link and the back-end so the shared client does not keep this gateway.
 */
package com.youku.crazytogether.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.recommend.adapter.CatogoryListAdapter;
import com.youku.crazytogether.fragment.CategoryTabFragment;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.catogory.model.CatogoryInfo.CatogoryItem;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The older category screen: a category label's link reaches it by its action, its tabs are the categories with the
 * tapped one selected, and the selected page lists that category's rooms, two to a row, from the category anchors'
 * address.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTab1DetailActivityTest {

    private static CatogoryItem category(long id, String name) {
        CatogoryItem item = new CatogoryItem();
        item.setId(id);
        item.setName(name);
        // The link is LinkConstants.CATEGORY_PROTOCOL followed by the id, for example the protocol
        // followed by 4 for dance; the label's tap follows this link.
        item.setLink(LinkConstants.CATEGORY_PROTOCOL + id);
        return item;
    }

    @Test
    public void aCategoryLabelOpensThatCategorysRooms() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // There are four anchors, with rid 11 appearing twice; only the first entry has online
            // and showing fields, while the others carry just rid and nn.
            gateway.answers.put("/v1/catagory_anchors/scan", "{\"response\":{\"code\":\"SUCCESS\",\"data\":["
                    + "{\"rid\":11,\"nn\":\"anchor a\",\"online\":5,\"showing\":true},{\"rid\":12,\"nn\":\"anchor b\"},"
                    + "{\"rid\":11,\"nn\":\"anchor a\"},{\"rid\":13,\"nn\":\"anchor c\"}]}}");
            FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            List<CatogoryItem> all = new ArrayList<>(Arrays.asList(category(3, "music"), category(4, "dance")));
            // the app takes one link a second
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The same list is passed as both category lists, so position 1 is dance, id 4.
            CatogoryListAdapter labels = new CatogoryListAdapter(home, all, all);
            labels.getView(1, null, new ListView(home)).findViewById(R.id.catogory_container).performClick();

            Intent started = shadowOf(home).getNextStartedActivity();
            // Resolving the started intent through the package manager checks where its action
            // leads, rather than relying on an explicit class.
            assertEquals(HomeTab1DetailActivity.class.getName(),
                    home.getPackageManager().resolveActivity(started, 0).activityInfo.name);
            HomeTab1DetailActivity screen = Robolectric.buildActivity(HomeTab1DetailActivity.class, started).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            ViewPager pager = screen.findViewById(R.id.view_pager_id);
            // Item 1 is selected because dance, the second category, was the one tapped.
            assertEquals(1, pager.getCurrentItem());
            PagerSlidingTabStrip strip = screen.findViewById(R.id.category_strip);
            assertEquals(2, strip.getTabsContainer().getChildCount());
            assertTrue(LocalGateway.withText(strip.getTabsContainer().getChildAt(1), "dance") != null);

            CategoryTabFragment page = (CategoryTabFragment) screen.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.view_pager_id + ":1");
            ListView rooms = ((PullToRefreshListView) page.getView().findViewById(R.id.scrollcontainer)).getRefreshableView();
            // The adapter's count includes headers and footers, so the wait ends only once at
            // least one room row exists beyond them.
            LocalGateway.waitUntil(() -> rooms.getAdapter().getCount() > rooms.getHeaderViewsCount() + rooms.getFooterViewsCount());
            // The scan request carries catagory=4, the id of the tapped category.
            assertTrue(gateway.requests.get("/v1/catagory_anchors/scan").contains("catagory=4"));
            // one row of two and one of one: the repeated room is kept once
            assertEquals(2 + rooms.getHeaderViewsCount() + rooms.getFooterViewsCount(), rooms.getAdapter().getCount());
            // The first row after the headers holds two cells, anchor a on the left and anchor b
            // on the right, in answer order.
            View row = rooms.getAdapter().getView(rooms.getHeaderViewsCount(), null, rooms);
            assertEquals("anchor a", ((TextView) row.findViewById(R.id.found_item_2_left).findViewById(R.id.found_cell_name)).getText().toString());
            assertEquals("anchor b", ((TextView) row.findViewById(R.id.found_item_2_right).findViewById(R.id.found_cell_name)).getText().toString());
        } finally {
            LFHttpClient.getInstance().saveToken("", "", "", -1);
            AppTestState.forgetLastLink();
            AppTestState.restoreBackEnd();
        }
    }
}

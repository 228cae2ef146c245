/*
 * Tests LobbyHomeSubNativeAdapter on its own with a stub callback and a bare RecyclerView. No
 * layout is done: the first test creates and binds the footer holder by hand, and the second
 * listens for insert notifications while addData appends a second page. The callback's only real
 * answer is the list itself; every other member returns zero, null, false or an empty string.
 */
package com.youku.crazytogether.lobby.components.home.subnative.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.subnative.callback.IRecyclerAdapterCallBack;
import com.youku.crazytogether.lobby.components.home.subnative.holder.FooterViewHolder;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home channel list: its "load more" row shows loading when first drawn, and a second page is
 * announced to the list as new rows after the first page.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyHomeSubNativeAdapterTest {

    /**
     * Each link becomes one room of type 2 in the page's arc list, so page("a", "b") yields two
     * rooms.
     */
    private static HomeModel page(String... links) {
        HomeModel page = new HomeModel();
        for (String link : links) {
            HomeModel.ArcModel room = new HomeModel.ArcModel();
            room.type = 2;
            room.link = link;
            page.arc.add(room);
        }
        return page;
    }

    /**
     * Only getRecyclerView returns something real; the rest are neutral values that the tests do
     * not depend on.
     */
    private static LobbyHomeSubNativeAdapter adapter(final RecyclerView list) {
        return new LobbyHomeSubNativeAdapter(new IRecyclerAdapterCallBack() {
            public int getItemDecorationInsetValue(int adapterPosition, int position) { return 0; }
            public Drawable getItemDecorationDrawable(int adapterPosition, int position) { return null; }
            public void updateFooterView(View footerView) { }
            public LobbyHomeSubNativeAdapter getRecyclerViewAdapter() { return null; }
            public int getPagerFlipDataType() { return 0; }
            public RecyclerView.LayoutManager getRecyclerLayoutManager() { return null; }
            public RecyclerView getRecyclerView() { return list; }
            public boolean isPackageData2LiveHouse() { return false; }
            public HomeConfigModel.HomeConfigItemModel getHomeConfigItemModel() { return null; }
            public String getUmengStatisticsTag() { return ""; }
            public String getAdhocLiveStatisticsTag() { return ""; }
        });
    }

    @Test
    public void footerShowsLoadingWhenFirstDrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LobbyHomeSubNativeAdapter adapter = adapter(list);
        adapter.addData(page("lf://room/1"));

        // View type 100 is cast to FooterViewHolder, so the adapter must build its footer holder
        // for that type or the cast throws.
        FooterViewHolder footer = (FooterViewHolder) adapter.onCreateViewHolder(list, 100);
        // The footer is bound at the last position, one after the single room added above.
        adapter.onBindViewHolder(footer, adapter.getItemCount() - 1);

        // The footer text must match this exact loading string, with the progress view visible,
        // before any load result arrives.
        assertEquals("正在加载...", footer.footerText.getText().toString());
        assertEquals(View.VISIBLE, footer.footerProgress.getVisibility());
    }

    @Test
    public void secondPageIsAnnouncedAsNewRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LobbyHomeSubNativeAdapter adapter = adapter(list);
        adapter.addData(page("lf://room/1", "lf://room/2"));
        // The -1 values mark that no insert notification has arrived; they stay -1 if the adapter
        // refreshes in some other way.
        final int[] inserted = {-1, -1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });

        // After two rooms, three more are expected as an insertion starting at position 2 with
        // count 3, not as a whole-list change.
        adapter.addData(page("lf://room/3", "lf://room/4", "lf://room/5"));

        assertEquals(2, inserted[0]);
        assertEquals(3, inserted[1]);
    }
}

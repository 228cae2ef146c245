/*
 * Tests the older channel list in two ways. The first test hosts the channel fragment against a
 * local gateway whose single answer holds a room section, a category-id section and the category
 * table, and checks the rendered rows. The second test drives ChannelListAdapter directly with
 * hand-built rows to pin down its view types and notice padding.
 */
package com.youku.crazytogether;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.db.CategoryDatabase;
import com.youku.crazytogether.home.recommend.adapter.ChannelListAdapter;
import com.youku.crazytogether.home.recommend.fragment.ChannelFragment;
import com.youku.crazytogether.home.recommend.model.ChannelInfo;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.catogory.model.CatogoryInfo;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.util.DanmuSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The older channel list: the channels come from the back-end; the home categories (type 20) are looked up by id in
 * the categories that the same answer keeps (type 21), and a channel's rooms fill its grid.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFragmentTest {

    @Test
    public void channelsShowTheirCategoriesAndRooms() throws Exception {
        // The sign in effect before the test, put back in the finally block.
        String sign = DanmuSettings.getInstance().getSign();
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // Answers the token request with a fixed token and secret key.
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // Three sections: a type-5 channel with two rooms, a type-20 entry listing category
            // ids 4 then 3, and a type-21 table that names id 3 music and id 4 dance.
            gateway.answers.put("/v4/show/channel", "[{\"type\":5,\"dataT\":1,\"name\":\"dance rooms\",\"content\":{\"items\":["
                    + "{\"nn\":\"anchor a\",\"link\":\"lf://room/1\"},{\"nn\":\"anchor b\",\"link\":\"lf://room/2\"}]}},"
                    + "{\"type\":20,\"dataT\":7,\"name\":\"categories\",\"content\":{\"timestamp\":1,\"type\":20,\"template\":1,\"items\":[4,3]}},"
                    + "{\"type\":21,\"dataT\":0,\"content\":{\"sign\":\"s7\",\"catagory\":[{\"id\":3,\"name\":\"music\"},{\"id\":4,\"name\":\"dance\"}]}}]");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            BaseListFragment<ChannelInfo.ChannelItem> page = new ChannelFragment();
            page.setNeedLoad(true);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // Loading runs off the main thread, so the test polls until the adapter has rows.
            LocalGateway.waitUntil(() -> page.adapter.getCount() > 0);

            ListView list = page.mPullToRefreshListView.getRefreshableView();
            // the category entry goes first
            assertEquals(20, ((ChannelInfo.ChannelItem) page.adapter.getItem(0)).getType());
            GridView labels = (GridView) page.adapter.getView(0, null, list).findViewById(R.id.label_grid);
            // Labels follow the id order of the type-20 entry, 4 then 3, so dance comes before
            // music even though the table lists music first.
            assertEquals("dance", ((CatogoryInfo.CatogoryItem) labels.getAdapter().getItem(0)).getName());
            assertEquals("music", ((CatogoryInfo.CatogoryItem) labels.getAdapter().getItem(1)).getName());

            // Row 1 is the type-5 channel: its name as the title and a grid holding its two rooms.
            View row = page.adapter.getView(1, null, list);
            assertEquals("dance rooms", ((TextView) row.findViewById(R.id.title_left_title_textview)).getText().toString());
            GridView rooms = (GridView) row.findViewById(R.id.recommend_channel_content);
            assertEquals(2, rooms.getAdapter().getCount());
            // Position 1 in the room grid is the second item of the section, anchor b.
            View room = rooms.getAdapter().getView(1, null, rooms);
            assertEquals("anchor b", ((TextView) room.findViewById(R.id.channel_grid_name)).getText().toString());
        } finally {
            // Undoes the shared state this test touched: the category sign, the database
            // singleton, the saved token and the back-end address. The database is closed first
            // and then its static field is nulled, so the closed instance is not handed on.
            DanmuSettings.getInstance().setCategorySign(sign);
            CategoryDatabase.getInstance().close();
            ReflectionHelpers.setStaticField(CategoryDatabase.class, "sInstance", null);
            LFHttpClient.getInstance().saveToken("", "", "", -1);
            AppTestState.restoreBackEnd();
        }
    }

    /**
     * Builds a row with the given dataT and one content cell per notice, each notice set as the
     * cell's top notify text. With no notices the cell list is empty.
     */
    private static ChannelInfo.ChannelItem row(int dataT, String... notices) {
        List<ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell> cells = new ArrayList<>();
        for (String notice : notices) {
            ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell cell = new ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell();
            cell.setTopNotify(notice);
            cells.add(cell);
        }
        ChannelInfo.ChannelItem.ChannelItemContent content = new ChannelInfo.ChannelItem.ChannelItemContent();
        content.setItems(cells);
        ChannelInfo.ChannelItem item = new ChannelInfo.ChannelItem();
        item.setDataT(dataT);
        item.setContent(content);
        return item;
    }

    /** A row's layout follows its cell count (one: the large cover; threes: three columns; else two), and a dataT 12 row's notices are padded per grid row. */
    @Test
    public void rowLayoutsFollowTheCellCountAndNoticesArePadded() {
        ChannelListAdapter adapter = new ChannelListAdapter(RuntimeEnvironment.getApplication());
        ChannelInfo.ChannelItem padded = row(12, "ab", "abcd", " x ");
        adapter.replace(Arrays.asList(row(1, "a"), row(1, "a", "b", "c", "d", "e", "f"), row(1, "a", "b", "c", "d"), row(7), padded));
        // Traced against the rule: one cell gives type 2, six cells type 3, four cells type 1, no
        // cells type 0, and the three-cell dataT 12 row type 3. So an empty row is a case of its
        // own, not a multiple of three.
        assertEquals(2, adapter.getItemViewType(0));
        assertEquals(3, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemViewType(2));
        assertEquals(0, adapter.getItemViewType(3));
        assertEquals(3, adapter.getItemViewType(4));
        // Rendering the dataT 12 row is what pads its notices, so getView must run before the
        // cells are read back.
        adapter.getView(4, null, new ListView(RuntimeEnvironment.getApplication()));
        List<String> notices = new ArrayList<>();
        for (ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell cell : padded.getContent().getItems()) {
            notices.add(cell.getTopNotify());
        }
        // The three cells fill one grid row. Each notice is trimmed and right-padded with spaces
        // to the longest, four characters: "ab" gains two spaces, "abcd" is unchanged, and " x "
        // becomes "x" plus three spaces.
        assertEquals(Arrays.asList("ab  ", "abcd", "x   "), notices);
    }
}

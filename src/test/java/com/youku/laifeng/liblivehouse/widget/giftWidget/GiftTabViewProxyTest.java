/*
 * Checks how the gift tab proxy builds its pages from the Gifts catalogue. Each case first fills
 * the catalogue with gift definitions and a room's category list, then asks for the pages or the
 * room's gifts. The first case lays out a category page to read its prices and tap a cell. The
 * second loads red packets before the room's categories. Both the proxy and the catalogue are
 * reached through getInstance, so the teardown empties them before the next case.
 */
package com.youku.laifeng.liblivehouse.widget.giftWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.liblivehouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GiftTabViewProxyTest {

    /**
     * Clears the proxy's views, the room's category list and the gift definitions, so the next
     * case starts from none of this case's gifts.
     */
    @After
    public void forgetGifts() {
        GiftTabViewProxy.getInstance(null).clearViews();
        Gifts.getInstance().updateRoomGift("", 0);
        Gifts.getInstance().updateGift("{}");
    }

    @Test
    public void theRoomsGiftsAreListedPerCategoryAndATapPicksOne() {
        // Two definitions, ids 5 and 6, priced 12000 and 3; the category "hot" below lists both,
        // so its page should hold exactly two cells.
        Gifts.getInstance().updateGift("{\"5\":{\"id\":\"5\",\"name\":\"rose\",\"price\":12000},"
                + "\"6\":{\"id\":\"6\",\"name\":\"star\",\"price\":3}}");
        Gifts.getInstance().updateRoomGift("[{\"gid\":1,\"name\":\"hot\",\"giftIds\":[5,6]}]", 0);
        Activity activity = Robolectric.setupActivity(Activity.class);

        GiftTabViewProxy proxy = GiftTabViewProxy.getInstance(activity);
        proxy.loadGiftTabs(activity, 0);
        final List<String> picked = new ArrayList<>();
        proxy.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picked.add(((Gifts.BeanRoomGift) parent.getItemAtPosition(position)).getName());
            }
        });
        // Index 0 is the same index given to loadGiftTabs and updateRoomGift.
        List<View> pages = proxy.getViewList(0);
        // one page per category of the room, then the package page
        assertEquals(2, pages.size());
        assertTrue(pages.get(1) instanceof PackageTabView);

        GiftTabView tab = (GiftTabView) pages.get(0);
        // The tab is measured and laid out by hand at 480x800 so the GridView builds its child
        // cells, which getChildCount and getChildAt then read.
        activity.setContentView(tab, new ViewGroup.LayoutParams(480, 800));
        tab.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tab.layout(0, 0, 480, 800);
        GridView grid = (GridView) tab.findViewById(R.id.gift_grid_container);
        assertEquals(2, grid.getChildCount());
        // Price 12000 reads as 1.2万 (12000 / 10000 = 1.2), while price 3 stays a plain 3.
        assertEquals("1.2万星币", ((TextView) grid.getChildAt(0).findViewById(R.id.gift_cell_star_count)).getText().toString());
        assertEquals("3星币", ((TextView) grid.getChildAt(1).findViewById(R.id.gift_cell_star_count)).getText().toString());

        // The click reaches the listener, which records the name at position 1, star;
        // selectItem(1) then marks that same gift selected.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        tab.selectItem(1);
        assertEquals("[star]", picked.toString());
        assertTrue(((Gifts.BeanRoomGift) grid.getItemAtPosition(1)).isSelected());
    }

    @Test
    public void aRoomWithRedPacketsAndAOneGiftCategoryGetsItsGifts() throws Exception {
        Gifts.getInstance().updateGift("{\"5\":{\"id\":\"5\",\"name\":\"rose\",\"price\":12000}}");
        // A SUCCESS answer with two red packets, loaded before the room's categories; the finally
        // block loads a FAILED answer so later cases do not begin with this one loaded.
        Gifts.getInstance().updatamListGiftsRedPacket(new JSONObject("{\"response\":{\"code\":\"SUCCESS\",\"data\":"
                + "{\"redpacks\":{\"1\":{\"id\":\"r1\",\"coin\":100},\"2\":{\"id\":\"r2\",\"coin\":200}}}}}"));
        try {
            Gifts.getInstance().updateRoomGift("[{\"gid\":1,\"name\":\"hot\",\"giftIds\":[5]}]", 8);
            // With red packets loaded, the room's single category, which lists only id 5, still
            // yields exactly one gift, rose.
            assertEquals(1, Gifts.getInstance().getAllGiftByName().size());
            assertEquals("rose", Gifts.getInstance().getAllRoomGift().get(0).getName());
        } finally {
            Gifts.getInstance().updatamListGiftsRedPacket(new JSONObject("{\"response\":{\"code\":\"FAILED\"}}"));
        }
    }
}

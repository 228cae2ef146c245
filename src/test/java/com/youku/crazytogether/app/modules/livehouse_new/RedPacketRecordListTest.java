/*
 * Checks that the record page, started from an intent whose JSON body holds a list, shows one row
 * per list entry. Each row carries the entry's name and its coin count with a thousands separator,
 * and the name is left blank when the entry has none. rowsOf builds the page and hands back the
 * row adapter, and the test asks that adapter for row views.
 */
package com.youku.crazytogether.app.modules.livehouse_new;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.lib.gift.redpacket.activity.RedPacketRecordActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The red packet record page lists who got what through the record adapter of livehouse_new: a name and the coins
 * grouped by thousands.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRecordListTest {

    /**
     * The body is wrapped as the value of "body" in the "data" extra, and setup drives the page
     * through create, start and resume. The list's adapter is a header wrapper, so the inner
     * adapter is taken so that the count and positions leave out the extra rows. The cast fails if
     * the list has no header or footer.
     */
    private static ListAdapter rowsOf(String body) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketRecordActivityV2.class)
                .putExtra("data", "{\"body\":" + body + "}");
        RedPacketRecordActivityV2 page = Robolectric.buildActivity(RedPacketRecordActivityV2.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.lf_listView_id_redpacket_record);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void theRecordListsEachGrabberWithGroupedCoins() {
        // There are two entries, so the count is 2. The second entry has no "n" key, so its name
        // is expected empty, and its "c" of 655 is not checked. A "c" of 12345 is expected to show
        // as "12,345" with the coin suffix.
        ListAdapter rows = rowsOf("{\"cd\":0,\"s\":0,\"c\":12345,\"an\":\"amy\",\"tp\":2,\"tc\":13000,"
                + "\"l\":[{\"r\":1,\"u\":7,\"n\":\"bob\",\"c\":12345},{\"r\":2,\"u\":8,\"c\":655}]}");
        assertEquals(2, rows.getCount());
        View first = rows.getView(0, null, null);
        assertEquals("bob", ((TextView) first.findViewById(R.id.id_name)).getText().toString());
        assertEquals("12,345星币", ((TextView) first.findViewById(R.id.id_coin)).getText().toString());
        View second = rows.getView(1, null, null);
        assertEquals("", ((TextView) second.findViewById(R.id.id_name)).getText().toString());
    }
}

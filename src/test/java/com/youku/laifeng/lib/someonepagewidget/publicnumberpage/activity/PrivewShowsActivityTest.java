/*
 * Opens the notice time line with two notices passed in the parcelable list extra "privew" and
 * checks the rows its RecyclerView lays out. notice builds each entry from a start time and a
 * description. After a manual measure and layout, both rows exist, each shows its description, and
 * the end lines are hidden.
 */
package com.youku.laifeng.lib.someonepagewidget.publicnumberpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.laifeng.lib.someonepagewidget.R;
import com.youku.laifeng.lib.someonepagewidget.publicnumberpage.model.ItemNotice;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The public number's notice time line (opened from the shows tab's notice row with its notices) lists each coming show
 * with its name, the line above the first dot and below the last one hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivewShowsActivityTest {

    private static ItemNotice notice(long startTime, String desc) {
        ItemNotice notice = new ItemNotice();
        notice.setStartTime(startTime);
        notice.setDesc(desc);
        return notice;
    }

    @Test
    public void theTimeLineListsTheComingShows() {
        ArrayList<ItemNotice> notices = new ArrayList<>();
        notices.add(notice(0, "Night news"));
        // The two start times are an hour apart, 0 and 3600000 ms. The rows are then expected in
        // list order: Night news first, Late talk second.
        notices.add(notice(3600000, "Late talk"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivewShowsActivity.class);
        intent.putParcelableArrayListExtra("privew", notices);
        PrivewShowsActivity timeLine = Robolectric.buildActivity(PrivewShowsActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) timeLine.findViewById(R.id.rv_notice);
        // The list is measured and laid out by hand with exact 720 by 1280 specs, and its child
        // count is read only after this pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(2, list.getChildCount());
        assertNotNull(LocalGateway.withText(list.getChildAt(0), "Night news"));
        assertNotNull(LocalGateway.withText(list.getChildAt(1), "Late talk"));
        // view_1 of the first row and view_2 of the last row must be INVISIBLE; the other end of
        // each row is not checked.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.view_1).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.view_2).getVisibility());
    }
}

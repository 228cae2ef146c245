/*
 * Hands the list a header and calls overScrollBy directly with a 40-pixel upward delta at the top,
 * as a downward pull would, then reads the header's layout height. With these numbers, the
 * 100-pixel header grows by 20 to 120.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The list whose header stretches when pulled down past its top.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentListViewTest {

    @Test
    public void aPullDownAtTheTopStretchesTheHeader() {
        UserFragmentListView list = new UserFragmentListView(RuntimeEnvironment.getApplication());
        View header = new View(RuntimeEnvironment.getApplication());
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 100));
        // Laying the header out gives it a real 100-pixel size, since it never goes through a
        // parent's layout pass here.
        header.layout(0, 0, 200, 100);
        list.setListViewHeaderView(header);

        list.overScrollBy(0, -40, 0, 0, 0, 0, 0, 0, true);

        assertEquals(120, header.getLayoutParams().height);
    }
}

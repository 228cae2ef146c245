/*
 * Shows a SimpleMenuDialog over a BaseActivity with share, refresh and goto-web entries, then lays
 * out its list by hand. It checks the second row's title and icon, clicks that row, and expects
 * the listener to get the refresh id and the dialog to close.
 */
package com.youku.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draralor.R;
import com.youku.ui.BaseActivity;
import com.youku.ui.activity.actionbar.ActionMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * The drop-down menu of a web page's action bar: it lists the given entries and reports the
 * picked entry's id, then closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleMenuDialogTest {

    @Test
    public void pickingARowReportsItsMenuIdAndCloses() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        try {
            // This is a one-element array because the anonymous listener can only write through an
            // effectively final variable; it holds the id that was reported.
            final int[] picked = {0};
            SimpleMenuDialog dialog = new SimpleMenuDialog(controller.get(),
                    Arrays.asList(ActionMenu.share, ActionMenu.refresh, ActionMenu.gotoweb),
                    new SimpleMenuDialog.OnMenuItemClickListener() {
                        @Override
                        public void onMenuItemClick(int id) {
                            picked[0] = id;
                        }
                    });
            dialog.show();

            ListView list = (ListView) dialog.findViewById(R.id.lv);
            assertNotNull(list);
            // The list is measured and laid out by hand so that it creates its row views before
            // getChildCount and getChildAt are read.
            list.measure(0, 0);
            list.layout(0, 0, 400, 800);
            assertEquals(3, list.getChildCount());
            // Row 1 is the second entry given, refresh, so its title must be the refresh label.
            assertEquals("刷新", ((TextView) list.getChildAt(1).findViewById(R.id.view_item_title)).getText().toString());
            assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.view_item_img)).getDrawable());

            // performItemClick returns true only when an item click listener is set and has been
            // called, here for position 1 with id 1.
            assertTrue(list.performItemClick(list.getChildAt(1), 1, 1));
            assertEquals(ActionMenu.ID_REFRESH, picked[0]);
            assertFalse(dialog.isShowing());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}

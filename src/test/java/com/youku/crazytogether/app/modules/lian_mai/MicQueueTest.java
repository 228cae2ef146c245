/*
 * Checks the viewer's mic queue pop window with no data given. The window is built from a plain
 * Activity. The test expects the empty state first and the LMContentViewClient second in the
 * content view, with the empty state hidden. The queue's adapter holds 30 items. After the window
 * is measured and laid out, the first row shows the name "0".
 */
package com.youku.crazytogether.app.modules.lian_mai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.youku.crazytogether.app.modules.lian_mai.popwin.LMPopWindowClient;
import com.youku.crazytogether.app.modules.lian_mai.view.LMContentViewClient;
import com.youku.laifeng.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The viewer's mic queue pop window: it shows the queue, each waiting viewer a row, and keeps its empty state hidden. */
@RunWith(RobolectricTestRunner.class)
public class MicQueueTest {

    @Test
    public void theViewersMicQueueShowsItsWaitingViewers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity is enough context to build the window and inflate its content.
        LMPopWindowClient window = new LMPopWindowClient(activity);
        ViewGroup root = (ViewGroup) window.getContentView();
        // The child order is fixed: the empty state at index 0 and the content at index 1.
        View empty = root.getChildAt(0);
        View content = root.getChildAt(1);
        assertEquals(View.GONE, empty.getVisibility());
        // The empty state keeps its button even while hidden.
        assertTrue(empty.findViewById(R.id.id_empty_btn_id) != null);
        assertTrue(content instanceof LMContentViewClient);
        assertEquals(View.VISIBLE, content.getVisibility());

        RecyclerView queue = content.findViewById(R.id.id_rv_id);
        // Nothing is passed in, yet the adapter reports 30 items.
        assertEquals(30, queue.getAdapter().getItemCount());
        // The width is exactly 1080 and the height at most 1920. Without measure and layout the
        // RecyclerView creates no row views and getChildCount would be 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        assertTrue(queue.getChildCount() > 0);
        // The first row's name is "0", the first of the 30 items.
        assertEquals("0", ((android.widget.TextView) queue.getChildAt(0).findViewById(R.id.id_user_name)).getText().toString());
    }
}

/*
 * Tests the chat input's hot-word panel under Robolectric. Each test fills a panel with two
 * labels, "主播好美" and "666", puts it in an activity, finds its grid, taps position 1 and reads the
 * chosen word from getSelectedUrl. A second tap on the chosen word clears the choice to an empty
 * string. The choice also outlives its panel, so a tap on that word in a fresh panel clears it
 * too.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.hotword;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotwordPanelTest {

    /**
     * Searches depth first in pre-order from the given view. It returns the view itself if it is a
     * GridView, otherwise the first GridView among its descendants, or null when the tree holds
     * none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    @Test
    public void aTappedHotWordIsChosenAndTappingItAgainClearsIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LFBaseWidget.init(activity.getApplication());
        AppContextUtils.init(activity.getApplication());
        HotwordPanel panel = new HotwordPanel(activity);
        List<HotwordLabel> words = new ArrayList<>();
        for (String text : new String[]{"主播好美", "666"}) {
            HotwordLabel label = new HotwordLabel();
            label.content = text;
            words.add(label);
        }
        // setPanelDatas takes the label list among null and empty-string arguments, and only the
        // labels' content matters to these asserts.
        panel.setPanelDatas(null, "hot", 1, "", "", words, null, null);
        activity.setContentView(panel);
        // Idling the main looper runs the tasks the panel queued when it was attached, before the
        // grid is searched.
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = findGrid(panel);
        // The grid gets an exact 1080 by 600 measure and layout, so it has a real size and
        // laid-out items before the taps.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 600);
        // Position 1 is the second label, "666". The view argument is null and the item id is 1.
        grid.performItemClick(null, 1, 1);
        assertEquals("666", panel.getSelectedUrl());
        grid.performItemClick(null, 1, 1);
        // Tapping the word that is already chosen toggles it off, which leaves an empty string
        // rather than null.
        assertEquals("", panel.getSelectedUrl());
    }

    @Test
    public void tappingTheHotWordANewPanelShowsChosenClearsIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LFBaseWidget.init(activity.getApplication());
        AppContextUtils.init(activity.getApplication());
        List<HotwordLabel> words = new ArrayList<>();
        for (String text : new String[]{"主播好美", "666"}) {
            HotwordLabel label = new HotwordLabel();
            label.content = text;
            words.add(label);
        }
        // Holds the word read after each panel's tap: index 0 comes from the first panel and index
        // 1 from the second.
        String[] chosen = new String[2];
        for (int i = 0; i < 2; i++) {
            HotwordPanel panel = new HotwordPanel(activity);
            panel.setPanelDatas(null, "hot", 1, "", "", words, null, null);
            activity.setContentView(panel);
            shadowOf(Looper.getMainLooper()).idle();
            GridView grid = findGrid(panel);
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 600);
            grid.performItemClick(null, 1, 1);
            chosen[i] = panel.getSelectedUrl();
        }
        assertEquals("666", chosen[0]);
        // The second panel's tap found "666" already chosen by the first panel and cleared it.
        assertEquals("", chosen[1]);
    }
}

/*
 * Takes the beauty view from a YKMCaptureController built on a bare activity and makes it the
 * content view. One test opens the makeup style tab, picks the style at index 1 and syncs. It then
 * expects that style's name under makeupStyleName in the YKMBeautyConfig preferences. The other
 * test moves the strength bar one key step and checks that a later layout pass leaves the new
 * value in place.
 */
package com.youku.ykmediasdk.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.youku.ykmediasdk.R;
import com.youku.ykmediasdk.beautyconfig.LFBeautyConfigManager;
import com.youku.ykmediasdk.beautyview.MediaSDKBaseBeautyView;
import com.youku.ykmediasdk.bytedeffect.view.LFBeautyMainToolsView;
import com.youku.ykmediasdk.bytedeffect.view.LFMakeupStyleToolView;
import com.youku.ykmediasdk.bytedeffect.view.LFSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The studio's beauty panel as the capture controller hands it out: the style tab shows the
 * styles (filter and makeup strengths), a chosen style is kept in the beauty settings file.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyPanelTest {

    @Test
    public void aChosenStyleIsKeptInTheBeautySettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The controller builds and hands out the panel, and this test requires it to be an
        // LFBeautyMainToolsView.
        MediaSDKBaseBeautyView panel = new YKMCaptureController(activity).getBeautyView();
        assertTrue(panel instanceof LFBeautyMainToolsView);
        activity.setContentView(panel);

        // performClick returns true only when the tab has a click listener, and that listener must
        // make the style list visible.
        assertTrue(panel.findViewById(R.id.text_makeup_style).performClick());
        LFMakeupStyleToolView styles = (LFMakeupStyleToolView) panel.findViewById(R.id.makeup_style_layout);
        assertEquals(View.VISIBLE, styles.getVisibility());
        // Index 1 is picked directly, the same index read back from LFBeautyConfigManager below,
        // so the saved name is compared with that list entry.
        styles.onItemClick(1);
        // The preferences are read only after syncBeautyConfig, which must store the chosen style.
        panel.syncBeautyConfig();

        String chosen = LFBeautyConfigManager.getInstance().getMakeupstyleConfigs().get(1).name;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences saved = activity.getSharedPreferences("YKMBeautyConfig", 0);
        assertEquals(chosen, saved.getString("makeupStyleName", null));
    }

    @Test
    public void aStrengthMovedByTheUserStaysAfterTheNextLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaSDKBaseBeautyView panel = new YKMCaptureController(activity).getBeautyView();
        activity.setContentView(panel);
        LFSeekBar strength = (LFSeekBar) panel.findViewById(R.id.seekbar_layout);
        SeekBar bar = (SeekBar) strength.findViewById(R.id.lf_seek_bar);
        // Idling first lets work posted during setup settle the bar's starting progress before
        // moved is computed from it.
        shadowOf(Looper.getMainLooper()).idle();
        // For example, a progress of 50 with a key increment of 5 gives an expected 55 after one
        // right-arrow press.
        int moved = bar.getProgress() + bar.getKeyProgressIncrement();

        // A DPAD_RIGHT key-down raises a SeekBar's progress by its key increment, as a user's key
        // press would.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(moved, bar.getProgress());
        // The requested layout runs on the next idle, and the progress must still equal moved
        // afterwards, so a layout must not overwrite the user's value.
        strength.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(moved, bar.getProgress());
    }
}

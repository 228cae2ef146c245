/*
 * Drives the pop-up layer debug page by clicking its controls, then checks the static
 * PoplayerConfig fields and the pop count store those clicks change. These values are
 * process-wide, so each assertion depends on the values left by the page's own earlier clicks in
 * this test.
 */
package com.youku.poplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.alibaba.poplayer.utils.PopLayerSharedPrererence;
import com.alibaba.poplayerconsole.PopLayerDebugActivity;
import com.youku.poplayer.R;
import com.youku.poplayer.common.PoplayerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pop-up layer debug page: switching the frequency data source and the config root path, and
 * clearing the layers' pop counts.
 */
@RunWith(RobolectricTestRunner.class)
public class PoplayerActivityTest {

    @Test
    public void theDebugPageSwitchesTheLayerSettings() {
        PoplayerActivity page = Robolectric.buildActivity(PoplayerActivity.class).setup().get();
        RadioButton server = (RadioButton) page.findViewById(R.id.serverData);
        RadioButton local = (RadioButton) page.findViewById(R.id.locationData);
        assertTrue(server.isChecked());
        // The checked radio button shows its hint as its text.
        assertEquals(server.getHint().toString(), server.getText().toString());

        local.performClick();
        assertEquals(false, PoplayerConfig.useServerData);
        // Choosing local data sets useServerData to false, clears the server button's text and
        // moves the hint text onto the local button.
        assertEquals("", server.getText().toString());
        assertEquals(local.getHint().toString(), local.getText().toString());

        // The test root path button sets rootPath to test.
        page.findViewById(R.id.rootPathTest).performClick();
        assertEquals("test", PoplayerConfig.rootPath);

        // A count is raised first so the clear has something to reset. The 0 passed in is the
        // default for a missing layer, so the check passes whether the count is reset or removed.
        PopLayerSharedPrererence.increasePopCountsFor("layer-1");
        page.findViewById(R.id.clearTimes).performClick();
        assertEquals(0, PopLayerSharedPrererence.getPopCountsFor("layer-1", 0));

        // openSupport starts the PopLayer console activity, which Robolectric records rather than
        // runs.
        page.findViewById(R.id.openSupport).performClick();
        Intent console = shadowOf(page).getNextStartedActivity();
        assertEquals(PopLayerDebugActivity.class.getName(), console.getComponent().getClassName());
    }
}

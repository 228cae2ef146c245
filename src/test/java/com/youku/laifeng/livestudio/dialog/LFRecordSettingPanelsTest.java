/*
 * Opens each setting panel as a dialog fragment on a bare FragmentActivity and taps one control.
 * Each test then checks both the listener call and the value FloatWindowConfig now holds.
 */
package com.youku.laifeng.livestudio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.utils.FloatWindowConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The screen record's setting panels: the size choice is what the container reads as its fill
 * mode, and a message switch turned off stays off and asks for the float window to be rebuilt.
 */
@RunWith(RobolectricTestRunner.class)
public class LFRecordSettingPanelsTest {

    private FragmentActivity host() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The AppCompat theme is set before setup() runs onCreate, so it is in place before the
        // panels' views are inflated in that activity.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    @Test
    public void theExpandedSizeBecomesTheFillMode() {
        // A one-element array lets the anonymous listener record which choice it got.
        final String[] chosen = new String[1];
        LFRecordScreenSizeSettingPanel panel = new LFRecordScreenSizeSettingPanel();
        panel.setSizeSettingListener(new LFRecordScreenSizeSettingPanel.SizeSettingListener() {
            @Override
            public void onBack() {
            }

            @Override
            public void onStandardSelected() {
                chosen[0] = "standard";
            }

            @Override
            public void onExpandSelected() {
                chosen[0] = "expand";
            }
        });
        panel.show(host().getSupportFragmentManager(), "size");
        // show() commits the fragment transaction without running it, and idling the main looper
        // runs it, so getDialog() returns the shown dialog.
        ShadowLooper.idleMainLooper();

        ((RadioButton) panel.getDialog().findViewById(R.id.rd_checked_expand)).performClick();

        assertEquals("expand", chosen[0]);
        // Choosing expand is stored as fill mode "2".
        assertEquals("2", FloatWindowConfig.getFillMode());
    }

    @Test
    public void aMessageSwitchTurnedOffStaysOff() {
        final int[] changes = new int[1];
        LFFloatWindowSettingPanel panel = new LFFloatWindowSettingPanel();
        // An empty arguments bundle, so the panel takes its defaults for the switches.
        panel.setArguments(new Bundle());
        panel.setSettingListener(new LFFloatWindowSettingPanel.FloatSettingListener() {
            @Override
            public void onBack() {
            }

            @Override
            public void onDanmakuChanged(boolean checked) {
            }

            @Override
            public void onEnterMsgChanged(boolean checked) {
            }

            @Override
            public void onGiftMsgChanged(boolean checked) {
                changes[0]++;
            }

            @Override
            public void onLotteryMsgChanged(boolean checked) {
            }

            @Override
            public void onLikeMsgChanged(boolean checked) {
            }

            @Override
            public void onNotificationChanged(boolean checked) {
            }
        });
        panel.show(host().getSupportFragmentManager(), "float");
        ShadowLooper.idleMainLooper();

        CheckBox gift = (CheckBox) panel.getDialog().findViewById(R.id.lf_actor_switch_gift_msg);
        // The gift switch starts on, so one click turns it off.
        assertTrue(gift.isChecked());
        gift.performClick();

        // One click gives exactly one gift change.
        assertEquals(1, changes[0]);
        assertFalse(FloatWindowConfig.isGiftMsgEnabled());
        // Only the gift setting changes; the enter switch stays on.
        assertTrue(FloatWindowConfig.isEnterMsgEnabled());
    }
}

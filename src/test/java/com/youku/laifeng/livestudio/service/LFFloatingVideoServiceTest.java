/*
 * Drives the floating video service through Robolectric's service lifecycle and counts the views
 * held by the shadowed window manager before start, after start and after destroy. Each test reads
 * the count first and compares against it, so views added by other code in the process do not skew
 * the result. The service's static isStarted flag is checked alongside the count.
 */
package com.youku.laifeng.livestudio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The studio's floating camera window: with the overlay permission the service puts its window
 * over other apps and takes it away when it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class LFFloatingVideoServiceTest {

    @Test
    public void theFloatingWindowShowsWhileTheServiceRuns() {
        // Grants the overlay permission in Robolectric's settings shadow before the service is
        // built, so the service runs the permitted path these tests cover.
        ShadowSettings.setCanDrawOverlays(true);
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        // This is the baseline: the assertions expect before + 1 and before, not absolute numbers.
        int before = windows.getViews().size();

        // create() then startCommand(flags 0, startId 1) follows the order the system uses to
        // start a service. The controller is kept so that the same instance can be destroyed
        // later.
        ServiceController<LFFloatingVideoService> service = Robolectric.buildService(LFFloatingVideoService.class).create().startCommand(0, 1);
        assertTrue(LFFloatingVideoService.isStarted);
        assertEquals(before + 1, windows.getViews().size());

        // Destroy must both clear the static flag and remove the view, which brings the count back
        // to the baseline.
        service.destroy();
        assertFalse(LFFloatingVideoService.isStarted);
        assertEquals(before, windows.getViews().size());
    }

    @Test
    public void aSecondStartKeepsTheOneWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        int before = windows.getViews().size();

        // Two start commands (startIds 1 and 2) reach one instance, and the count still rises by
        // exactly one, so a repeated start must not add a second window.
        ServiceController<LFFloatingVideoService> service = Robolectric.buildService(LFFloatingVideoService.class).create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(before + 1, windows.getViews().size());

        service.destroy();
        assertEquals(before, windows.getViews().size());
    }
}

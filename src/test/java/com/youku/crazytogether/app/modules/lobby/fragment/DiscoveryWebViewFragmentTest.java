/*
 * Hosts the web tab with a page address in its arguments. It then checks, through the web view's
 * shadow, which address was last loaded.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older lobby's web tab shows the page it is given, on the older pull-to-refresh list page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryWebViewFragmentTest {

    @Test
    public void theTabLoadsThePageItIsGiven() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        DiscoveryWebViewFragment tab = new DiscoveryWebViewFragment();
        Bundle args = new Bundle();
        // The address has no scheme; the assertion below expects the tab to add one.
        args.putString("web_url", "127.0.0.1/amusement");
        tab.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        assertEquals("http://127.0.0.1/amusement", shadowOf(tab.mInteractWebview.getWebView()).getLastLoadedUrl());
        controller.pause().stop().destroy();
    }
}

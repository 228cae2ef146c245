package com.youku.laifeng.lib.weex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.lib.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Weex pages: an lf://weex link opens the Weex container; no Weex engine runs here, so the page
 * falls back to its H5 page, or shows the load failure when it has none.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexActivityTest {

    private static Intent open(Map<String, String> params) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(from, "lf://weex", params));
        // Work posted to the main looper runs only when it is idled, so the started intent is read
        // after this.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void aWeexLinkOpensTheContainerWhichFallsBackWithoutTheEngine() {
        Map<String, String> params = new HashMap<>();
        params.put("url", "http://localhost/rank.weex.js");
        params.put("h5Url", "http://localhost/rank");
        Intent page = open(params);
        assertEquals(WeexActivity.class.getName(), page.getComponent().getClassName());
        // setup drives the container through create, start and resume.
        ActivityController<WeexActivity> weex = Robolectric.buildActivity(WeexActivity.class, page).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView h5 = (WebView) weex.get().findViewById(R.id.webviewer);
        assertEquals(View.VISIBLE, h5.getVisibility());
        assertEquals("http://localhost/rank", shadowOf(h5).getLastLoadedUrl());
        weex.get().finish();
        // The first container is finished and destroyed before the second is built, so the two
        // never exist at the same time.
        weex.pause().stop().destroy();

        // Same Weex url, now with no H5 page to fall back to.
        params.remove("h5Url");
        weex = Robolectric.buildActivity(WeexActivity.class, open(params)).setup();
        // Ten seconds of looper time lets any delayed work posted on the main looper run before
        // the failure view is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, weex.get().findViewById(R.id.lf_load_fail_view).getVisibility());
        weex.get().finish();
        weex.pause().stop().destroy();
    }
}

package com.youku.laifeng.module.room.livehouse.viewer.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.youku.crazytogether.app.modules.livehouse.parts.PopConsumeActivity;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.core.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The room's lf://rank link opens the consumption and popularity page: each tab a web page of the room, loaded again when its tab is selected. */
@RunWith(RobolectricTestRunner.class)
public class PopConsumeTabsTest {

    @Test
    public void theRankLinkShowsBothPagesInWebTabs() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("consumeUrl", "127.0.0.1/consume");
        params.put("popUrl", "127.0.0.1/pop");
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(room, "lf://rank", params));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(PopConsumeActivity.class.getName(), next.getComponent().getClassName());

        PopConsumeActivity page = Robolectric.buildActivity(PopConsumeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragments are read by position: the consumption page first, then the popularity
        // page.
        WebViewFragment consume = (WebViewFragment) page.getSupportFragmentManager().getFragments().get(0);
        WebViewFragment pop = (WebViewFragment) page.getSupportFragmentManager().getFragments().get(1);
        assertEquals("http://127.0.0.1/consume", shadowOf(consume.mInteractWebview.getWebView()).getLastLoadedUrl());
        assertEquals("http://127.0.0.1/pop", shadowOf(pop.mInteractWebview.getWebView()).getLastLoadedUrl());

        ((ViewPager) page.findViewById(R.id.interactViewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one reload is expected from a single tab change, so a second reload would also
        // fail the test.
        assertEquals(1, shadowOf(pop.mInteractWebview.getWebView()).getReloadInvocations());
    }
}

/*
 * Checks that binding a ProxyView a second time shows the second proxy's anchor in its inner list.
 * The strip is laid out after each bind so the inner RecyclerView actually binds rows, and the
 * assertion reads the first child row after the second layout.
 */
package com.youku.crazytogether.lobby.components.home.subcategory.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A proxy strip that is bound again, as a reused list row is, shows the anchors of the new proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyViewTest {

    @Test
    public void aStripBoundAgainShowsTheNewAnchors() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is attached to the activity's window so that measure and layout reach its inner
        // RecyclerView.
        ProxyView view = new ProxyView(activity);
        activity.setContentView(view);
        view.setProxyData(proxy("first"));
        // The layout between the two binds makes the first anchor's row exist, so the second bind
        // must replace shown data rather than only initial data.
        layout(view);
        view.setProxyData(proxy("second"));
        layout(view);

        RecyclerView list = (RecyclerView) view.findViewById(R.id.proxyRecyclerView);
        // Child 0 is the first laid-out row, which holds the only anchor of the second proxy.
        assertEquals("second", ((TextView) list.getChildAt(0).findViewById(R.id.lf_proxy_anchor_nickname)).getText().toString());
    }

    /**
     * Builds a proxy with exactly one anchor whose nickname is the given text, so each bind has a
     * single row to show.
     */
    private static HomeModel.ProxyModel proxy(String nickName) {
        HomeModel.ArcModel anchor = new HomeModel.ArcModel();
        anchor.nickName = nickName;
        HomeModel.ProxyModel proxy = new HomeModel.ProxyModel();
        proxy.proxyName = "proxy " + nickName;
        proxy.arc = new ArrayList<>();
        proxy.arc.add(anchor);
        return proxy;
    }

    /**
     * Fixed 720 by 400 exact size, enough for the strip to lay out one anchor row.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 400);
    }
}

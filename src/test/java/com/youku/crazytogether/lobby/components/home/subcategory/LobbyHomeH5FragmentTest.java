package com.youku.crazytogether.lobby.components.home.subcategory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.youku.crazytogether.lobby.components.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A web channel page of the home tabs: a pager hands it its visibility before its view exists, as a
 * fragment pager adapter does, and once shown it loads its channel's address.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyHomeH5FragmentTest {

    @Test
    public void aPagersVisibilityHintBeforeTheViewExistsIsTakenAndThePageLoadsItsAddress() {
        WebConfigModel model = new WebConfigModel();
        model.setUrl("https://example.com/channel");
        model.setTitle("web");
        LobbyHomeH5Fragment page = LobbyHomeH5Fragment.newInstance(model);
        page.setUserVisibleHint(false);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = (WebView) page.getView().findViewById(R.id.lf_cms_h5_webviewer);
        assertEquals("https://example.com/channel", shadowOf(web).getLastLoadedUrl());
    }
}

/*
 * Drives PublicNoticeView with TopBarEvent posts on the default EventBus and checks its visibility
 * right after each post, so delivery happens during post. Setting content alone does not show the
 * notice. A hidden bar shows it, a shown bar hides it, and after the delete button is clicked no
 * later content or event brings it back. Each test unregisters the view at the end, so later posts
 * on the shared bus do not reach a view whose activity has finished.
 */
package com.youku.laifeng.module.roomwidgets.multilive.notice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.multilive.topbar.MultiBroadcastTopBar;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The multi-anchor room's notice (the older multibroadcast/widget/notice is its other version): it shows the room's
 * notice while the top bar is hidden and hides under the bar; once the viewer closes it, it stays closed.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiLiveNoticeTest {

    @Test
    public void theNoticeShowsWhileTheBarIsHiddenUntilTheViewerClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PublicNoticeView notice = new PublicNoticeView(activity, null);
        activity.setContentView(notice);
        notice.setContent("welcome");
        // Content alone keeps it GONE until an event reports the bar hidden.
        assertEquals(View.GONE, notice.getVisibility());

        // false means the bar is hidden, which lets the notice show.
        EventBus.getDefault().post(new MultiBroadcastTopBar.TopBarEvent(false));
        assertEquals(View.VISIBLE, notice.getVisibility());
        EventBus.getDefault().post(new MultiBroadcastTopBar.TopBarEvent(true));
        assertEquals(View.GONE, notice.getVisibility());

        EventBus.getDefault().post(new MultiBroadcastTopBar.TopBarEvent(false));
        notice.findViewById(R.id.lf_rw_imageView_delete).performClick();
        // After the delete click, a further bar-hidden event no longer shows it.
        EventBus.getDefault().post(new MultiBroadcastTopBar.TopBarEvent(false));
        assertEquals(View.GONE, notice.getVisibility());
        activity.finish();
        EventBus.getDefault().unregister(notice);
    }

    @Test
    public void aNoticeOnceSetEmptyShowsItsTextAgainButStaysClosedOnARefreshAfterTheViewerClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PublicNoticeView notice = new PublicNoticeView(activity, null);
        activity.setContentView(notice);
        notice.setContent("welcome");
        // Setting empty content does not close the notice for good: setting the text again lets it
        // show on the next event.
        notice.setContent("");
        notice.setContent("welcome");
        EventBus.getDefault().post(new MultiBroadcastTopBar.TopBarEvent(false));
        assertEquals(View.VISIBLE, notice.getVisibility());

        notice.findViewById(R.id.lf_rw_imageView_delete).performClick();
        // After the viewer closes it, setting the same text again does not reopen it.
        notice.setContent("welcome");
        EventBus.getDefault().post(new MultiBroadcastTopBar.TopBarEvent(false));
        assertEquals(View.GONE, notice.getVisibility());
        activity.finish();
        EventBus.getDefault().unregister(notice);
    }
}

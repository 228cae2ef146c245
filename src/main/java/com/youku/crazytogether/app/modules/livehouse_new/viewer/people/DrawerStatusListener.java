package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import android.graphics.Bitmap;

import com.youku.crazytogether.app.modules.livehouse_new.widget.slider.LiveHouseSlidingDrawer;

/**
 * A slide to another room has ended: the page starts that room over its cover.
 */
final class DrawerStatusListener implements LiveHouseSlidingDrawer.OnDrawerScrollListener {
    private final PeopleViewerFragment fragment;

    DrawerStatusListener(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollEnded(Bitmap cover) {
        fragment.restartWithCover(cover);
    }
}

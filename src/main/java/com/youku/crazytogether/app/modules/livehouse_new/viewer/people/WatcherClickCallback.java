package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import android.view.View;

import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;

/**
 * The users' strip's callback. The older strip's callback had no method, so its more button does nothing here; a tap
 * on a user opens the user's card in the strip itself.
 */
final class WatcherClickCallback implements WatcherView.ClickCallback {
    WatcherClickCallback(PeopleViewerFragment fragment) {
    }

    @Override
    public void onMoreClick(View view) {
    }
}

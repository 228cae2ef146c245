package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.star.Gift2DView;

/**
 * The star view's surface (in no file; written from LiveRoomActivity, which hands it the work that waited for
 * the new view): the work runs once the surface stands.
 */
class GiftViewCreatedListener implements Gift2DView.OnSurfaceViewCreated {

    private final LiveRoomActivity activity;
    private final Runnable runnable;

    GiftViewCreatedListener(LiveRoomActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void OnCreated() {
        if (runnable != null) {
            activity.getHandler().post(runnable);
        }
    }
}

/*
 * The base of a gallery page's video: subclasses bind an item and start and stop it; release only
 * stops it.
 */
package com.youku.laifeng.cms.bizcomponent.gallerytv.player;

import android.view.View;

import com.youku.arch.v2.ItemValueHolder;

/**
 * The video of a gallery page.
 */
public abstract class LiveGalleryVideoView {

    /**
     * The page's view, where subclasses look up their own views.
     */
    protected final View mItemView;

    public LiveGalleryVideoView(View itemView) {
        mItemView = itemView;
    }

    public abstract void bindData(ItemValueHolder item);

    public abstract void startPlay();

    public abstract void stopPlay();

    public void release() {
        stopPlay();
    }
}

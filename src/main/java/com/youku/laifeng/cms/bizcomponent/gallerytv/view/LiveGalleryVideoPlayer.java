package com.youku.laifeng.cms.bizcomponent.gallerytv.view;

import android.view.View;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.gallerytv.player.LiveGalleryVideoView;

/**
 * The live video of a gallery page, in the page's player container. The live stream player is not
 * here: starting shows the container, stopping hides it.
 */
public class LiveGalleryVideoPlayer extends LiveGalleryVideoView {

    private ItemValueHolder mItem;
    private boolean mPlaying;

    public LiveGalleryVideoPlayer(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(ItemValueHolder item) {
        mItem = item;
    }

    @Override
    public void startPlay() {
        View container = mItemView.findViewById(R.id.home_gallery_player_container);
        if (container != null && mItem != null) {
            container.setVisibility(View.VISIBLE);
            mPlaying = true;
        }
    }

    @Override
    public void stopPlay() {
        View container = mItemView.findViewById(R.id.home_gallery_player_container);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}

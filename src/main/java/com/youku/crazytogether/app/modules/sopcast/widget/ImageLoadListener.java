package com.youku.crazytogether.app.modules.sopcast.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the notice card has slid out of the community tab, the notice block folds its height
 * away (the tab's height animation, from the block's height to none).
 */
class ImageLoadListener extends AnimatorListenerAdapter {

    private final ViewTabCommunity tab;

    ImageLoadListener(ViewTabCommunity tab) {
        this.tab = tab;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (tab.pubContentLayout == null) {
            return;
        }
        tab.pubContentHeight = tab.pubContentLayout.getHeight();
        tab.pubContentLayout.startAnimation(tab.new HeightAnimation(tab.pubContentHeight, 0));
    }
}

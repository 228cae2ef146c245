package com.youku.crazytogether.home.fragment;

import android.view.View;

/**
 * The live icon of the older home's recommend page opens the dialog of the followed anchors who are live. In no file
 * of the tree; written from its caller (ContentRecommendFragment_v3, whose startNotifyThread opens it).
 */
class HomeLivingClickListener implements View.OnClickListener {

    private final ContentRecommendFragment_v3 fragment;

    HomeLivingClickListener(ContentRecommendFragment_v3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startNotifyThread();
    }
}

package com.youku.crazytogether.app.modules.livehouse_new.more.community;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The end of the notice card's slide-out (in no file; written from the page that starts it): the notice block leaves
 * the page, so that a new notice from the room's socket puts a fresh one back at the top.
 */
class CardAnimatorListener extends AnimatorListenerAdapter {
    private final ActorCommunityBaseFragment fragment;

    CardAnimatorListener(ActorCommunityBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.mParentLayout != null && fragment.mCommunityPubContent != null) {
            fragment.mParentLayout.removeView(fragment.mCommunityPubContent);
            fragment.mCommunityPubContent = null;
        }
    }
}

package com.youku.laifeng.liblivehouse.control.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The overlay toolbar's fade-out (in no file; written from LiveRoomActivity): the toolbar hides when it ends,
 * and the floating follow button shows while the anchor is not followed.
 */
class ToolbarFadeOutListener implements Animation.AnimationListener {

    private final LiveRoomActivity activity;

    ToolbarFadeOutListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.toolbarContainer != null) {
            activity.toolbarContainer.setVisibility(View.INVISIBLE);
        }
        if (!activity.isFollowing && activity.followButton != null && activity.followButton.getVisibility() != View.VISIBLE) {
            activity.animator.fadeIn(activity.followButton, 300L, 0L);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

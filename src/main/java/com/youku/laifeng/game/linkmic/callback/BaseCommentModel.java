package com.youku.laifeng.game.linkmic.callback;

import android.widget.FrameLayout;

/**
 * Gives the link-mic session the view that holds the video of a user.
 */
public interface BaseCommentModel {

    FrameLayout getContainerView(String uid);
}

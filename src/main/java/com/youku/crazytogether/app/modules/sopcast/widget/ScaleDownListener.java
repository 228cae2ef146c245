package com.youku.crazytogether.app.modules.sopcast.widget;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The end of a paid vote's count animation (in no file; written from the vote tab's call); nothing follows it. */
class ScaleDownListener extends AnimatorListenerAdapter {
    ScaleDownListener(ViewTabVote tab) {
    }
}

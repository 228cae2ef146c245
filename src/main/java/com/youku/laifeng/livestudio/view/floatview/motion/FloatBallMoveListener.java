package com.youku.laifeng.livestudio.view.floatview.motion;

import android.view.View;

/**
 * Told when the float ball has been moved (dragged, settled or detached), so that it may hide at
 * the screen's edge.
 */
public abstract class FloatBallMoveListener {

    public abstract void onSnapToEdge();

    public void dispatch(View floatBall) {
        onSnapToEdge();
    }
}

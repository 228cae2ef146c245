package com.youku.crazytogether.app.modules.livehouse_new.widget.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of the viewer's room that its swipes slide (top-bottom and left-right, each switched on or off), and
 * the listener told when a slide to another room has ended, with that room's cover.
 */
public class LiveHouseSlidingDrawer extends FrameLayout {

    public interface OnDrawerScrollListener {
        void onScrollEnded(Bitmap cover);
    }

    private boolean tbEnabled = true;
    private boolean lrEnabled = true;
    private OnDrawerScrollListener statusListener;

    public LiveHouseSlidingDrawer(Context context) {
        super(context);
    }

    public LiveHouseSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        tbEnabled = true;
        lrEnabled = true;
    }

    public void setTbEnabled(boolean enabled) {
        tbEnabled = enabled;
    }

    public void setLrEnabled(boolean enabled) {
        lrEnabled = enabled;
    }

    public void setStatusListener(OnDrawerScrollListener listener) {
        statusListener = listener;
    }
}

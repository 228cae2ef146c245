package com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.star;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the older room's star gift view: the jbox2d scene (a physics engine scene, not
 * here) where the stars that viewers send fall over the video. It draws no scene; it tells the
 * room when it stands, as the room waits for that before it hands the first star on, and it
 * closes.
 */
public class Gift2DView extends View {

    public interface OnSurfaceViewCreated {
        void OnCreated();
    }

    private OnSurfaceViewCreated mOnCreated;
    private boolean mClosed;

    public Gift2DView(Context context) {
        super(context);
    }

    public void setOnSurfaceViewCreated(OnSurfaceViewCreated onCreated) {
        mOnCreated = onCreated;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mClosed && mOnCreated != null) {
            mOnCreated.OnCreated();
        }
    }

    public void close() {
        mClosed = true;
        mOnCreated = null;
    }
}

/*
 * Hosts a full-size SurfaceView inside a LinearLayout and hands its drawing Surface to a player
 * through IPlayerView. The Surface lifecycle flows through the SurfaceHolder callback: creation
 * stores the Surface and notifies the registered ISurfaceListener, and destruction notifies first
 * and then clears it. As a result, getSurface returns null outside that window. Once the view is
 * attached, the layout intercepts every touch, so taps reach its own click handler, which posts a
 * click event on the default EventBus.
 */
package com.youku.laifeng.playerwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

public class YKPlayerView extends LinearLayout implements IPlayerView, View.OnClickListener {
    private Context mContext;
    private SurfaceView mSurfaceView;
    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;
    private static final String TAG = "Video-View";
    private ISurfaceListener mSurfaceListener;
    /**
     * When true, onInterceptTouchEvent claims every gesture before child views see it.
     * onAttachedToWindow turns it on.
     */
    private boolean intercept;

    public YKPlayerView(Context context) {
        this(context, null);
    }

    public YKPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YKPlayerView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        mContext = context;
        initView();
    }

    private void initView() {
        MyLog.d(TAG, "Init View");

        this.setOnClickListener(this);

        mSurfaceView = new SurfaceView(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        mSurfaceView.setLayoutParams(params);
        mSurfaceHolder = mSurfaceView.getHolder();
        // Registered before the SurfaceView is added, so the callback is already in place when the
        // surface is first created.
        mSurfaceHolder.addCallback(mSurfaceHolderCallback);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Both flags false keep the video surface behind the window, so other views in the
        // hierarchy draw over it.
        mSurfaceView.setZOrderOnTop(false);
        mSurfaceView.setZOrderMediaOverlay(false);
        addView(mSurfaceView);
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ViewerLiveEvents.VideoViewClickEvent());
    }

    @Override
    public void releaseSurface() {

    }

    @Override
    public void clearScreen() {

    }

    @Override
    public Surface getSurface() {
        // Null until surfaceCreated runs, and null again after surfaceDestroyed.
        return mSurface;
    }

    @Override
    public void setVideoRotation(int degree) {

    }

    @Override
    public void setSurfaceListener(ISurfaceListener surfaceListener) {
        mSurfaceListener = surfaceListener;
    }

    @Override
    public View getSurfaceView() {
        return mSurfaceView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any setIntercept(false) made before attachment is overwritten here.
        setIntercept(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the whole gesture to this layout's onTouchEvent, where the click
        // listener set in initView fires.
        if (intercept) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }

    }

    @Override
    public void setIntercept(boolean flag) {
        intercept = flag;
    }

    SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {
        @SuppressWarnings("deprecation")
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Surface surface = holder.getSurface();
            YKPlayerView.this.mSurface = surface;
            MyLog.d(TAG, "-- On Surface Created --");
            if (mSurfaceListener !=null) mSurfaceListener.OnSurfaceCreated(surface);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {}

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            MyLog.d(TAG, "-- On Surface Destroyed --");
            // The listener is told before mSurface is cleared, so it can still read getSurface
            // while tearing down.
            if (mSurfaceListener !=null) mSurfaceListener.OnSurfaceDestroyed();
            YKPlayerView.this.mSurface = null;
        }
    };
}

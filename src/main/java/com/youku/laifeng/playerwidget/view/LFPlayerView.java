/*
 * Wraps a single full-size TextureView and turns its SurfaceTexture lifecycle into Surface objects
 * handed to a SurfaceListener for a player to render into. When the texture appears, a Surface is
 * created and passed on; when it is destroyed, the listener is told and the Surface released. Once
 * attached, the view takes all touches from its child and posts clicks as a VideoViewClickEvent on
 * the EventBus.
 */
package com.youku.laifeng.playerwidget.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.sdk.playerwidget.constant.Orientation;

import de.greenrobot.event.EventBus;

public class LFPlayerView extends LinearLayout implements View.OnClickListener,PlayerView {
    private Context mContext;
    private TextureView textureView;
    private Surface mSurface;
    private boolean intercept;



    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LogUtil.d("Video-View","-- onSurfaceTextureAvailable --");
            // Each new SurfaceTexture gets a new Surface, so mSurface changes every time the
            // texture is recreated, and listeners must use the one passed here.
            mSurface = new Surface(surface);
            if(surfaceListener != null){
                surfaceListener.onSurfaceCreated(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            LogUtil.d("Video-View","-- onSurfaceTextureDestroyed --");
            if(surfaceListener != null){
                surfaceListener.onSurfaceDestroyed();
            }
            // Returning true lets TextureView release the SurfaceTexture. mSurface is released
            // here through releaseSurface.
            releaseSurface();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    public LFPlayerView(Context context) {
        this(context, null);
    }

    public LFPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * The other constructors chain to the three-argument one, so every instance gets the
     * TextureView as its only child.
     */
    private void initView(){
        LogUtil.d("Video-View","-- Garbeto Player View Init --");
        setOnClickListener(this);
        textureView = new TextureView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(layoutParams);
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        addView(textureView);
    }

    @Override
    public View getSurfaceView(){
        return textureView;
    }

    /**
     * May stay null; every callback checks it before use.
     */
    private SurfaceListener surfaceListener;
    @Override
    public void setSurfaceListener(SurfaceListener surfaceListener){
        this.surfaceListener = surfaceListener;
    }
    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turning interception on at attach time makes clicks land on this view rather than the
        // TextureView.
        setIntercept(true);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public void mute(boolean isMute) {

    }

    @Override
    public void releaseSurface() {
        if(mSurface != null){
            mSurface.release();
        }
    }

    @Override
    public void clearScreen(){
        releaseSurface();
        mSurface = null;
        post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)textureView.getLayoutParams();
                removeView(textureView);//remove
                addView(textureView, lp);//add
            }
        });
    }

    @Override
    public Surface getSurface() {
        return mSurface;
    }

    /**
     * Rotates only the TextureView's drawing; the long degree value is widened to float.
     */
    public void setVideoRotation(long degree){
        textureView.setRotation(degree);
    }

    public void setVideoRotation(int degree){
        textureView.setRotation(degree);
    }

    public void setPlayerOrientation(Orientation playerOrientation){
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Same rule as the container: while intercept is set, the TextureView never receives
        // touches.
        if (intercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ViewerLiveEvents.VideoViewClickEvent());
    }
}

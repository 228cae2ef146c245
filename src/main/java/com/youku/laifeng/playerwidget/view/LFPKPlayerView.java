/*
 * Hosts a video TextureView with an overlay layout on top that holds a loading image, and hands
 * the texture's Surface to a registered SurfaceListener. The SurfaceTexture is kept across destroy
 * and re-create callbacks, so a re-created view reattaches the same texture instead of getting a
 * new Surface. releaseSurface drops that texture, and clearScreen then re-adds the view so a new
 * texture must be wrapped. Once the view is attached, touches are intercepted and a click posts a
 * video-click event on the default EventBus.
 */
package com.youku.laifeng.playerwidget.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.playerwidget.R;
import com.youku.laifeng.sdk.playerwidget.constant.Orientation;

import de.greenrobot.event.EventBus;

/**
 * Implements PlayerView so the player can pull its Surface and drive the loading image through
 * this one view.
 */
public class LFPKPlayerView extends FrameLayout implements PlayerView, View.OnClickListener {
    private TextureView textureView;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private SurfaceListener surfaceListener;
    /**
     * When true, child views never receive touch events.
     */
    private boolean intercept;
    private ImageView mImageView;
    private View mView;

    public LFPKPlayerView(Context context) {
        this(context, null);
    }

    public LFPKPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPKPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LogUtil.d("LFPKPlayerView", "-- Garbeto Player View Init --");

        textureView = new TextureView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(layoutParams);
        textureView.setSurfaceTextureListener(surfaceTextureListener);

        // Added before the overlay, so the video draws underneath it.
        addView(textureView);

        mView = View.inflate(getContext(), R.layout.layout_pk_player, null);

        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mView, layoutParams1);

        // The loading image lives in the inflated overlay, so the drawable and visibility methods
        // depend on that layout containing this id.
        mImageView = mView.findViewById(R.id.mImageView);
        this.setOnClickListener(this);
    }

    @Override
    public View getSurfaceView() {
        return textureView;
    }

    public void setLoadingDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    @Override
    public void showLoadingView() {
        mImageView.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        mImageView.setVisibility(GONE);
    }

    @Override
    public void setSurfaceListener(SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turned on at each attach, so a click anywhere over the video, the overlay included,
        // reaches this view's own click listener.
        setIntercept(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseSurface();
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public void releaseSurface() {
        // Nulling the field makes the next available callback wrap a new texture instead of
        // reattaching the released one.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        if (mSurface != null) {
            mSurface.release();
        }
    }

    @Override
    public void clearScreen() {
        releaseSurface();
        try {
            LayoutParams layout = (LayoutParams) textureView.getLayoutParams();
            removeView(textureView);
            // Re-inserted at index 0 with its old layout params, so it stays beneath the overlay
            // and gets a new texture through the available callback.
            addView(textureView, 0, layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Surface getSurface() {
        return mSurface;
    }

    public void setVideoRotation(int rotation) {
        textureView.setRotation(rotation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every gesture here routes it to this view's touch handling, where the click
        // listener set at init fires.
        if (intercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // The event carries no data, so subscribers only learn that the video area was tapped.
        EventBus.getDefault().post(new ViewerLiveEvents.VideoViewClickEvent());
    }

    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LogUtil.d("LFPKPlayerView", "-- onSurfaceTextureAvailable --:" + width + " " + height);
            // Reuse the retained texture if one is still held, otherwise wrap the new one
            if (mSurfaceTexture == null) {
                mSurfaceTexture = surface;
                // This Surface is what getSurface returns and what listeners receive, until the
                // texture is released.
                mSurface = new Surface(mSurfaceTexture);
            } else {
                textureView.setSurfaceTexture(mSurfaceTexture);
            }
            if (surfaceListener != null) {
                surfaceListener.onSurfaceCreated(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            LogUtil.d("LFPKPlayerView", "-- onSurfaceTextureSizeChanged --:" + width + " " + height);
            if (surfaceListener != null) {
                surfaceListener.onSurfaceChanged(width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            LogUtil.d("LFPKPlayerView", "-- onSurfaceTextureDestroyed --");
            // The texture is retained only while one is still held, so after releaseSurface the
            // destroyed texture is not kept.
            if (mSurfaceTexture != null) {
                mSurfaceTexture = surface;
            }
            if (surfaceListener != null) {
                surfaceListener.onSurfaceDestroyed();
            }
            // Returning false tells TextureView not to release the texture itself, which lets the
            // available callback reattach it later.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    @Override
    public void mute(boolean mute) {

    }

    public void setPlayerOrientation(Orientation orientation) {

    }

    public void setVideoRotation(long rotation) {

    }
}

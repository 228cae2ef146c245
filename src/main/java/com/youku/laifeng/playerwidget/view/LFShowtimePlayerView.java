/*
 * Hosts a TextureView for video output, with a live badge and a mute icon laid over it, behind the
 * PlayerView interface. When the TextureView's SurfaceTexture becomes available, the view wraps it
 * in a Surface, stores it in mSurface and passes it to surfaceListener. When the texture is
 * destroyed, the listener is notified and the wrapper is released. A listener set after the
 * texture became available gets no onSurfaceCreated call for it, though getSurface still returns
 * it. showLoadingView and hideLoadingView toggle both overlays together, while mute only swaps the
 * mute icon's drawable.
 */
package com.youku.laifeng.playerwidget.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youku.laifeng.baselib.commonwidget.LivingImageView;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.playerwidget.R;
import com.youku.laifeng.sdk.playerwidget.constant.Orientation;

public class LFShowtimePlayerView extends FrameLayout implements PlayerView {
    private TextureView textureView;
    private RelativeLayout mRootView;
    private LivingImageView liveFlagImageView;
    private ImageView muteImageView;
    private Surface mSurface;
    private MuteListener muteListener;
    private SurfaceListener surfaceListener;




    /**
     * Bridges the TextureView's texture lifecycle to surfaceListener; TextureView delivers these
     * callbacks on the UI thread.
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LogUtil.d("LFShowtimePlayerView", "-- onSurfaceTextureAvailable -- width: " + width + " height: " + height);
            // Every availability builds a fresh Surface and replaces the stored reference,
            // including the one after clearScreen re-attaches the view, so callers must re-read
            // getSurface or use onSurfaceCreated.
            mSurface = new Surface(surface);
            if (surfaceListener != null) {
                surfaceListener.onSurfaceCreated(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            LogUtil.d("LFShowtimePlayerView", "-- onSurfaceTextureSizeChanged -- width: " + width + " height: " + height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            LogUtil.d("LFShowtimePlayerView", "-- onSurfaceTextureDestroyed --");
            if (surfaceListener != null) {
                surfaceListener.onSurfaceDestroyed();
            }
            // Returning true lets the TextureView release the SurfaceTexture itself. The Surface
            // that wraps it is released here through releaseSurface.
            releaseSurface();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    public LFShowtimePlayerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LFShowtimePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LFShowtimePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // With no parent passed, the XML root's layout attributes are dropped, and addView gives
        // it FrameLayout's default match-parent size; clearScreen later reuses these params when
        // it re-adds the root.
        mRootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.lf_view_showtime, null, false);
        addView(mRootView);
        textureView = (TextureView) findViewById(R.id.textureView);
        textureView.setSurfaceTextureListener(surfaceTextureListener);

        liveFlagImageView = (LivingImageView) findViewById(R.id.mLiveFlagImageView);
        // Both overlays start hidden and only appear once hideLoadingView is called.
        liveFlagImageView.setVisibility(GONE);

        muteImageView = (ImageView) findViewById(R.id.mMutedImageView);
        muteImageView.setVisibility(GONE);

        muteImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (muteListener != null) {
                    MuteListener listener = muteListener;
                }

            }
        });
    }

    @Override
    public void mute(boolean isMute) {

        if (muteImageView == null) {
            return;
        }
        LogUtil.i("LFShowtimePlayerView", "muted= " + isMute);
         // Only the drawable changes here; whether the icon is shown at all is decided by
         // showLoadingView and hideLoadingView.
         if(isMute){
             muteImageView.setImageResource(R.drawable.lf_player_st_no_voice);
         } else {
             muteImageView.setImageResource(R.drawable.lf_player_st_voice);
         }
    }

    @Override
    public void showLoadingView() {
        LogUtil.v("LFShowtimePlayerView", "jiangzST showLoadingView");
        // While loading, the live badge and mute icon are hidden as a pair; hideLoadingView shows
        // both again.
        if(null != liveFlagImageView){
            liveFlagImageView.setVisibility(GONE);
        }
        if(null != muteImageView){
            muteImageView.setVisibility(GONE);
        }
    }

    @Override
    public void hideLoadingView() {
        LogUtil.v("LFShowtimePlayerView", "jiangzST hideLoadingView");
        if(null != liveFlagImageView){
            liveFlagImageView.setVisibility(VISIBLE);
        }
        if(null != muteImageView){
            muteImageView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setSurfaceListener(SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    public void setIntercept(boolean intercept) {

    }

    @Override
    public View getSurfaceView() {
        return textureView;
    }

    public void setPlayerOrientation(Orientation playerOrientation) {

    }

    @Override
    public void releaseSurface() {
        // Releases only the wrapper; the field keeps its value unless clearScreen clears it
        // afterwards.
        if (mSurface != null) {
            mSurface.release();
        }
    }

    @Override
    public void clearScreen() {
        releaseSurface();
        // Cleared so that getSurface returns null until a new texture becomes available.
        mSurface = null;
        // Posting defers the swap until after the current call returns. Removing the root detaches
        // the TextureView, which destroys its SurfaceTexture and fires onSurfaceTextureDestroyed.
        // Re-adding it creates a new texture once it is drawn again, which reaches surfaceListener
        // through onSurfaceTextureAvailable.
        post(new Runnable() {
            @Override
            public void run() {
                if (mRootView != null) {
                    // detach and re-attach the root view to reset the TextureView
                    FrameLayout.LayoutParams layoutParams = (LayoutParams) mRootView.getLayoutParams();
                    removeView(mRootView);
                    addView(mRootView, layoutParams);
                }
            }
        });
    }

    public void setVideoRotation(long videoRotation) {

    }

    @Override
    public Surface getSurface() {
        return mSurface;
    }

    public static interface MuteListener {
    }


    public MuteListener getOnMuteListener() {
        return muteListener;
    }

    public void setOnMuteListener(MuteListener muteListener) {
        this.muteListener = muteListener;
    }
}

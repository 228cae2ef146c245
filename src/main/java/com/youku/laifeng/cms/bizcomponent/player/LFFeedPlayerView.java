/*
 * Hosts one full-size TextureView and exposes its output as a Surface for a video player through
 * the PlayerView interface. When the texture becomes available, the view wraps it in a Surface,
 * releases any earlier wrapper, and hands the new one to the registered SurfaceChangeListener.
 * Destruction is reported to the same listener. onMeasure stores the measured size, which is
 * returned as the surface view size. Detaching from the window drops the Surface and re-adds the
 * TextureView. Each method first checks the static $ipChange and, when it is set, forwards its
 * name-signature string and arguments to it instead of running its own body.
 */
package com.youku.laifeng.cms.bizcomponent.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.sdk.baseutil.utils.Logger;
import com.youku.laifeng.sdk.playerwidget.constant.Orientation;
import com.youku.laifeng.sdk.playerwidget.view.PlayerView;
import com.youku.laifeng.sdk.playerwidget.view.SurfaceChangeListener;

public class LFFeedPlayerView extends FrameLayout implements PlayerView {

    /**
     * Static hook shared by all instances; while it is non-null, every method here hands its call
     * to it and skips its own logic.
     */
    public transient static volatile IpChange $ipChange;

    /**
     * Wrapper around the current SurfaceTexture: created when the texture becomes available, set
     * to null by clearScreen, and returned by getSurface.
     */
    private Surface  mSurface;
    /**
     * Sizes from the last onMeasure; both stay 0 until the first measure pass.
     */
    private int      mWidth  = 0;
    private int      mHeight = 0;
    private TextureView textureView;
    private SurfaceChangeListener surfaceListener;
    /**
     * Turns TextureView lifecycle callbacks into Surface created and destroyed events for
     * surfaceListener.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {

        public transient static volatile IpChange $ipChange;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if( $ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onSurfaceTextureAvailable.(Landroid/graphics/SurfaceTexture;II)V", new Object[]{this,surface,new Integer(width),new Integer(height)});
            } else {
                Logger.d("LFFeedPlayerView", "-- onSurfaceTextureAvailable --" + " width: " + width +
                                             " height: " + height);

                // Any earlier wrapper is released before a new one is made, so only one Surface
                // from this view is live at a time.
                if(mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }

                mSurface = new Surface(surface);

                // The listener may be registered after this callback; if it is null here, the new
                // Surface is reachable only through getSurface.
                if (surfaceListener != null) {
                    surfaceListener.OnSurfaceCreated(mSurface);
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if( $ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onSurfaceTextureSizeChanged.(Landroid/graphics/SurfaceTexture;II)V", new Object[]{this,surface,new Integer(width),new Integer(height)});
            } else {
                Logger.d("LFFeedPlayerView", "-- onSurfaceTextureSizeChanged --" + " width: " + width +
                                             " height: " + height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if( $ipChange != null && $ipChange instanceof IpChange) {
                return (Boolean)$ipChange.ipc$dispatch("onSurfaceTextureDestroyed.(Landroid/graphics/SurfaceTexture;)Z", new Object[]{this,surface});
            } else {
                Logger.d("LFFeedPlayerView", "-- onSurfaceTextureDestroyed --");
                if (surfaceListener != null) {
                    surfaceListener.OnSurfaceDestroyed();
                }
                // Returning true tells TextureView it may release the SurfaceTexture itself once
                // this callback returns.
                return true;
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // Frame updates run nothing unless a patch is installed.
            if( $ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onSurfaceTextureUpdated.(Landroid/graphics/SurfaceTexture;)V", new Object[]{ this, surface });
            }
        }
    };

    /**
     * All three constructors end in initView, so the TextureView exists however the view is
     * created or inflated.
     */
    public LFFeedPlayerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LFFeedPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LFFeedPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if( $ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initView.()V", new Object[]{this});
        } else {
            // The TextureView fills the frame, centred, and its listener is set before addView, so
            // it is in place when the texture is first created.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, Gravity.CENTER);
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(mSurfaceTextureListener);
            addView(textureView, layoutParams);
        }
    }

    @Override
    public void mute(boolean mute) {
        // With no patch installed, mute has no effect.
        if( $ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("mute.(Z)V", new Object[]{this,new Boolean(mute)});
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if( $ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{ this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
        } else {
            // super.onMeasure runs first so the TextureView child gets measured. The view's own
            // size is then replaced by the raw spec sizes whatever their mode: AT_MOST 1080 by
            // EXACTLY 600 gives 1080x600, and an UNSPECIFIED spec may give 0.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            mWidth = MeasureSpec.getSize(widthMeasureSpec);
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
            Logger.v("LFFeedPlayerView", "onMeasure mWidth= " + mWidth + ", mHeight= " + mHeight);

            setMeasuredDimension(mWidth, mHeight);
        }
    }

    /**
     * Without a patch, setIntercept has no effect.
     */
    public void setIntercept(boolean v) {
        if( $ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setIntercept.(Z)V", new Object[]{this,new Boolean(v)});
        }
    }

    @Override
    public View getSurfaceView() {
        if( $ipChange != null && $ipChange instanceof IpChange) {
            return (View)$ipChange.ipc$dispatch("getSurfaceView.()Landroid/view/View;", new Object[]{this});
        } else {
            // Returns the TextureView built in initView, not the Surface.
            return textureView;
        }
    }

    @Override
    public void setSurfaceListener(SurfaceChangeListener listener) {
        if( $ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setSurfaceListener.(Lcom/youku/laifeng/sdk/playerwidget/view/b;)V", new Object[]{this,listener});
        } else {
            // Replaces any earlier listener; passing null stops the create and destroy callbacks.
            surfaceListener = listener;
        }
    }


    @Override
    public void onDetachedFromWindow() {
        if( $ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
        } else {
            // The Surface is cleared before the FrameLayout detach logic runs.
            clearScreen();
            super.onDetachedFromWindow();
        }
    }

    @Override
    public void releaseSurface() {
        if( $ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("releaseSurface.()V", new Object[]{this});
        } else {
            // Only releases the Surface; the field keeps its reference, and clearScreen is the
            // caller that also sets it to null.
            if (mSurface != null) {
                mSurface.release();
            }
        }
    }

    @Override
    public void clearScreen() {
        if( $ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearScreen.()V", new Object[]{this});
        } else {
            releaseSurface();
            // After this, getSurface returns null until the texture is reported available again.
            mSurface = null;
            // Re-adding is posted to the view's queue rather than done inline, so it runs after
            // the current call has finished.
            post(new Runnable() {

                public transient static volatile IpChange $ipChange;
                @Override
                public void run() {
                    if( $ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        if (textureView != null) {
                            // Same centred MATCH_PARENT parameters as initView, so the re-added
                            // TextureView fills the frame as before.
                            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
                            // Detaching and re-attaching the TextureView discards its
                            // SurfaceTexture, so a fresh one is created and reported through
                            // onSurfaceTextureAvailable.
                            removeView(textureView);
                            addView(textureView, layoutParams);
                        }
                    }
                }
            });
        }
    }

    @Override
    public Surface getSurface() {
        if( $ipChange != null && $ipChange instanceof IpChange) {
            return (Surface)$ipChange.ipc$dispatch("getSurface.()Landroid/view/Surface;", new Object[]{this});
        } else {
            // Null before the first texture is available and after clearScreen.
            return mSurface;
        }
    }

    /**
     * Without a patch, the rotation is ignored.
     */
    public void setVideoRotation(int rotation) {
        if( $ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setVideoRotation.(I)V", new Object[]{this, new Integer(rotation)});
        }
    }

    @Override
    public void setPlayerOrientation(Orientation orientation) {
        // Without a patch, the orientation is ignored.
        if( $ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setPlayerOrientation.(Lcom/youku/laifeng/sdk/playerwidget/constant/Orientation;)V", new Object[]{this,orientation});
        }
    }

    @Override
    public void showLoadingView() {
        // Without a patch, nothing is shown.
        if( $ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showLoadingView.()V", new Object[]{this});
        }
    }

    @Override
    public void hideLoadingView() {
        // Without a patch, nothing is hidden.
        if( $ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hideLoadingView.()V", new Object[]{ this });
        }
    }

    @Override
    public int getSurfaceViewWidth() {
        if( $ipChange != null && $ipChange instanceof IpChange) {
            return  ((Number)$ipChange.ipc$dispatch("getSurfaceViewWidth.()I", new Object[]{this})).intValue();
        } else {
            // Width from the last onMeasure, or 0 before the first measure.
            return mWidth;
        }
    }

    public int getSurfaceViewHeight() {
        if( $ipChange != null && $ipChange instanceof IpChange) {
            return ((Number)$ipChange.ipc$dispatch("getSurfaceViewHeight.()I", new Object[]{this})).intValue();
        } else {
            // Height from the last onMeasure, or 0 before the first measure.
            return mHeight;
        }
    }

    // Lets a hot-swapped patch reach the overridden super implementations.
    public static Object ipc$super(LFFeedPlayerView view, String name, Object... args) {
        try {
            // Dispatches on the hash code of the method-name string; a name that matches no case
            // throws InstantReloadException naming the method, its hash and this class.
            switch (name.hashCode()) {
                case 650865254:
                    view.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                    break;
                case 949399698:
                    view.super$onDetachedFromWindow();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()),
                            "com/youku/laifeng/cms/bizcomponent/player/LFFeedPlayerView"));
            }
            // Both forwarded methods return void, so the caller always gets null.
            return null;
        } catch (Throwable undeclared$) {
            // Any throwable, checked or not, is rethrown unchanged through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception leave without being declared. The
     * RuntimeException return type only lets callers write throw rethrow$(...); the method itself
     * never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Calls the FrameLayout onMeasure directly, bypassing this class's override, for use from
     * ipc$super.
     */
    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Calls the FrameLayout onDetachedFromWindow directly, skipping clearScreen, for use from
     * ipc$super.
     */
    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

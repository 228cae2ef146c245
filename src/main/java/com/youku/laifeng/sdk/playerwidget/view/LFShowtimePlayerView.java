/*
 * Shows video in a black FrameLayout that holds a TextureView, with a live badge in the top-right
 * and a sound icon in the bottom-left drawn above it, and forces its own height to 9/16 of its
 * width. The TextureView's listener wraps each new SurfaceTexture in a Surface and releases and
 * nulls it when the texture is destroyed; getSurface hands out that Surface or null. clearScreen
 * drops the Surface and re-attaches the TextureView on a later UI pass so a new texture is built.
 * Both icons stay hidden until hideLoadingView, mute() swaps the sound icon's image, and a tap on
 * it only notifies the MuteListener. Most methods first check their class's static $ipChange and,
 * when it is set, pass the call to ipc$dispatch instead of running their own body.
 */
package com.youku.laifeng.sdk.playerwidget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.sdk.baseutil.utils.Logger;
import com.youku.laifeng.sdk.baseutil.utils.UIUtil;
import com.youku.laifeng.sdk.playerwidget.constant.Orientation;
import com.youku.laifeng.sdk.weex.R;

public class LFShowtimePlayerView extends FrameLayout implements PlayerView {
    /**
     * When non-null, methods of this class send their call to ipc$dispatch with a signature string
     * and return its result instead of running their own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * mWidth and mHeight stay 0 until the first onMeasure, so the size getters return 0 before
     * layout.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    private TextureView textureView;
    /**
     * Non-null only between onSurfaceTextureAvailable and either clearScreen or
     * onSurfaceTextureDestroyed; it may already be released when releaseSurface was called alone.
     */
    private Surface mSurface;
    /**
     * Stored by setSurfaceListener(SurfaceStateListener) and checked in the texture callbacks.
     */
    private SurfaceStateListener surfaceListener;


    /**
     * Every constructor calls initView after super, when field initializers such as
     * mSurfaceTextureListener have already run, so the listener passed to the TextureView is
     * non-null.
     */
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

    private ImageView liveIcon;
    private ImageView muteIcon;
    /**
     * Null until setOnMuteListener is called; a tap on the sound icon is then ignored.
     */
    private MuteListener muteListener;

    /**
     * Builds the children in order: TextureView first, then the two icons, so FrameLayout draws
     * the icons above the video.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }

        setBackgroundColor(Color.BLACK);
        LayoutParams textureViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        this.textureView = new TextureView(getContext());
        // Attaching the listener before addView means the first onSurfaceTextureAvailable, which
        // fires once the view is attached and drawn, is not missed.
        this.textureView.setSurfaceTextureListener(mSurfaceTextureListener);
        addView(textureView, textureViewParam);
        Logger.i("LFShowtimePlayerView", "playerST add SurfaceView");

        // 直播icon
        liveIcon = new ImageView(getContext());
        liveIcon.setImageResource(R.drawable.lf_st_live);
        liveIcon.setVisibility(GONE);
        // The NO_GRAVITY given here is replaced below by TOP|RIGHT; the size is 20dp square,
        // converted by UIUtil.dip2px.
        LayoutParams liveParam = new LayoutParams(UIUtil.dip2px(20), UIUtil.dip2px(20), Gravity.NO_GRAVITY);
        liveParam.topMargin = UIUtil.dip2px(10);
        liveParam.rightMargin = UIUtil.dip2px(10);
        liveParam.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(liveIcon, liveParam);

        // 直播声音开关
        muteIcon = new ImageView(getContext());
        muteIcon.setImageResource(R.drawable.lf_st_no_voice);
        muteIcon.setVisibility(GONE);
        // Same 20dp square as the badge, placed bottom-left with a 20dp bottom and 10dp left
        // margin.
        LayoutParams muteParam = new LayoutParams(UIUtil.dip2px(20), UIUtil.dip2px(20), Gravity.NO_GRAVITY);
        muteParam.bottomMargin = UIUtil.dip2px(20);
        muteParam.leftMargin = UIUtil.dip2px(10);
        muteParam.gravity = Gravity.BOTTOM | Gravity.LEFT;
        addView(muteIcon, muteParam);
        // The click does not change the icon itself; the listener is expected to call mute() so
        // the image follows the new state.
        muteIcon.setOnClickListener(new OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }

                if (muteListener != null) {
                    muteListener.onMuteClicked();
                }
            }
        });
    }

    /**
     * Only swaps the sound icon's image (true shows the no-voice drawable, which is also its
     * initial image); it does not change visibility or any audio.
     */
    @Override
    public void mute(boolean isMuted) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("mute.(Z)V", new Object[]{this, new Boolean(isMuted)});
            return;
        }

        if (muteIcon != null) {
            Logger.i("LFShowtimePlayerView", "muted= " + isMuted);
            if (isMuted) {
                muteIcon.setImageResource(R.drawable.lf_st_no_voice);
            } else {
                muteIcon.setImageResource(R.drawable.lf_st_voice);
            }

        }
    }

    /**
     * Returns the width from the last onMeasure, not the TextureView's own measured width.
     */
    @Override
    public int getSurfaceViewWidth() {
        IpChange ipChange = $ipChange;
        return (ipChange instanceof IpChange) ? ((Number) ipChange.ipc$dispatch("getSurfaceViewWidth.()I", new Object[]{this})).intValue() : mWidth;
    }

    /**
     * Hides both icons, which are also hidden from creation, so they show only after
     * hideLoadingView.
     */
    @Override
    public void showLoadingView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoadingView.()V", new Object[]{this});
            return;
        }

        Logger.v("LFShowtimePlayerView", "playerST showLoadingView");
        if (liveIcon != null) {
            liveIcon.setVisibility(GONE);
        }
        if (muteIcon != null) {
            muteIcon.setVisibility(GONE);
        }
    }

    /**
     * The one place that makes the icons visible; showLoadingView hides them again.
     */
    @Override
    public void hideLoadingView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideLoadingView.()V", new Object[]{this});
            return;
        }

        Logger.v("LFShowtimePlayerView", "playerST hideLoadingView");
        if (liveIcon != null) {
            liveIcon.setVisibility(VISIBLE);
        }
        if (muteIcon != null) {
            muteIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Width is taken from the spec's size whatever its mode, so an UNSPECIFIED spec with size 0
     * yields a 0 x 0 view.
     */
    @Override
    public void onMeasure(int measureSpecW, int measureSpecH) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(measureSpecW), new Integer(measureSpecH)});
            return;
        }

        // Children are measured with the incoming width spec and the 16:9 height first. Our own
        // size is then replaced below, and the incoming height spec is ignored.
        super.onMeasure(measureSpecW, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(measureSpecW) * 9 / 16, MeasureSpec.EXACTLY));

        // 高度按宽度的16:9计算
        mWidth = MeasureSpec.getSize(measureSpecW);
        // Integer math truncates: a 1080 px width gives 1080 * 9 / 16 = 9720 / 16 = 607 px, not
        // 607.5.
        mHeight = mWidth * 9 / 16;

        Logger.v("LFShowtimePlayerView", "onMeasure mWidth= " + mWidth + ", mHeight= " + mHeight);
        // Overrides the size that super.onMeasure set, so the 16:9 box is reported even if
        // children wanted more.
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Keeps one listener; a later call replaces it and null clears it.
     */
    public void setSurfaceListener(SurfaceStateListener listener) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSurfaceListener.(Lcom/youku/laifeng/sdk/playerwidget/view/c;)V", new Object[]{this, listener});
            return;
        }

        this.surfaceListener = listener;
    }

    public void setIntercept(boolean intercept) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setIntercept.(Z)V", new Object[]{this, new Boolean(intercept)});
            return;
        }

    }

    /**
     * Returns the TextureView created in initView, the same object for the life of the view.
     */
    @Override
    public View getSurfaceView() {
        IpChange ipChange = $ipChange;
        return (ipChange instanceof IpChange) ? (View) ipChange.ipc$dispatch("getSurfaceView.()Landroid/view/View;", new Object[]{this}) : textureView;
    }

    @Override
    public void setSurfaceListener(SurfaceChangeListener listener) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSurfaceListener.(Lcom/youku/laifeng/sdk/playerwidget/view/b;)V", new Object[]{this, listener});
            return;
        }

    }

    public void setLoadingDrawable(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLoadingDrawable.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }

    }

    @Override
    public void releaseSurface() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("releaseSurface.()V", new Object[]{this});
            return;
        }

        // Releases the native surface but keeps the reference. getSurface() still returns this
        // released object unless clearScreen or onSurfaceTextureDestroyed nulls it.
        if (mSurface != null) {
            mSurface.release();
        }
    }

    /**
     * Drops the current Surface at once so getSurface returns null, then posts the remove and
     * re-add to a later UI-thread pass; a detached TextureView gives up its SurfaceTexture and a
     * re-attached one gets a new one, so a fresh Surface arrives through
     * onSurfaceTextureAvailable.
     */
    @Override
    public void clearScreen() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearScreen.()V", new Object[]{this});
            return;
        }

        releaseSurface();
        mSurface = null;
        // 移除并重新添加textureView
        post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {

                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }

                if (textureView != null) {
                    // The same LayoutParams object is reused so the re-added view keeps its size
                    // and gravity. It is re-added at the start of the child list, so the icons
                    // still draw above it.
                    LayoutParams params = (LayoutParams) textureView.getLayoutParams();
                    // Removing the view triggers onSurfaceTextureDestroyed, which finds mSurface
                    // already null and so has no Surface left to release.
                    removeView(textureView);
                    addView(textureView, 0, params);
                }
            }
        });
    }

    /**
     * Null before the first texture, after clearScreen and after destroy; callers must check
     * before drawing into it.
     */
    @Override
    public Surface getSurface() {
        IpChange ipChange = $ipChange;
        return (ipChange instanceof IpChange) ? (Surface) ipChange.ipc$dispatch("getSurface.()Landroid/view/Surface;", new Object[]{this}) : mSurface;
    }

    public void setVideoRotation(int degree) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVideoRotation.(I)V", new Object[]{this, new Integer(degree)});
            return;
        }

    }

    @Override
    public void setPlayerOrientation(Orientation orientation) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPlayerOrientation.(Lcom/youku/laifeng/sdk/playerwidget/constant/Orientation;)V", new Object[]{this, orientation});
            return;
        }

    }

    /**
     * Field initializer, so it exists before any constructor body runs initView.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSurfaceTextureAvailable.(Landroid/graphics/SurfaceTexture;II)V", new Object[]{this, st, new Integer(w), new Integer(h)});
                return;
            }

            Logger.d("LFShowtimePlayerView", "-- onSurfaceTextureAvailable -- width: " + w + " height: " + h);
            // A new Surface replaces any earlier one in mSurface; each texture gets its own
            // wrapper.
            mSurface = new Surface(st);

            if (surfaceListener != null) {
                // 只检查监听器，这里不通知
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSurfaceTextureSizeChanged.(Landroid/graphics/SurfaceTexture;II)V", new Object[]{this, st, new Integer(w), new Integer(h)});
                return;
            }

            Logger.d("LFShowtimePlayerView", "-- onSurfaceTextureSizeChanged -- width: " + w + " height: " + h);
        }

        // Unlike the other callbacks this one keeps a single exit so the hook's Boolean result is
        // returned too.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {

            IpChange ipChange = $ipChange;
            boolean booleanValue = false;
            if (ipChange instanceof IpChange) {
                booleanValue = ((Boolean) ipChange.ipc$dispatch("onSurfaceTextureDestroyed.(Landroid/graphics/SurfaceTexture;)Z", new Object[]{this, st})).booleanValue();
            } else {
                Logger.d("LFShowtimePlayerView", "-- onSurfaceTextureDestroyed --");
                // Releases our Surface wrapper before clearing the field, so it is not left
                // holding the destroyed texture.
                releaseSurface();
                mSurface = null;
                if (surfaceListener != null) {
                    // 只检查监听器，这里不通知
                }

                // Returning true tells the TextureView to release the SurfaceTexture itself, since
                // nothing here keeps it.
                booleanValue = true;

            }
            return booleanValue;

        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture st) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSurfaceTextureUpdated.(Landroid/graphics/SurfaceTexture;)V", new Object[]{this, st});
                return;
            }

        }
    };

    /**
     * Always mWidth * 9 / 16 from the last onMeasure, or 0 before it.
     */
    public int getSurfaceViewHeight() {
        IpChange ipChange = $ipChange;
        return (ipChange instanceof IpChange) ? ((Number) ipChange.ipc$dispatch("getSurfaceViewHeight.()I", new Object[]{this})).intValue() : mHeight;
    }


    /**
     * Single callback fired on each tap of the sound icon.
     */
    public interface MuteListener {
        void onMuteClicked();
    }

    public MuteListener getOnMuteListener() {
        IpChange ipChange = $ipChange;
        return (ipChange instanceof IpChange) ? (MuteListener) ipChange.ipc$dispatch("getOnMuteListener.()Lcom/youku/laifeng/sdk/playerwidget/view/LFShowtimePlayerView$a;", new Object[]{this}) : muteListener;
    }

    /**
     * Replaces any earlier listener; null stops tap notifications.
     */
    public void setOnMuteListener(MuteListener muteListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnMuteListener.(Lcom/youku/laifeng/sdk/playerwidget/view/LFShowtimePlayerView$a;)V", new Object[]{this, muteListener});
            return;
        }

        this.muteListener = muteListener;
    }

    /**
     * Maps a method name to a direct call on the FrameLayout implementation through the super$
     * helpers, so the dispatch path can reach the superclass method that this class overrides.
     */
    public static Object ipc$super(LFShowtimePlayerView view, String name, Object... args) {
        try {
            // Only one name is matched; any other name throws InstantReloadException naming it,
            // its hash and this class.
            switch (name.hashCode()) {
                case 650865254:
                    view.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()),
                            "com/youku/laifeng/sdk/playerwidget/view/LFShowtimePlayerView"));
            }
        } catch (Throwable t) {
            // Any Throwable, including the InstantReloadException above, is rethrown as is, with
            // checked exceptions passing through without a throws clause.
            throw sneakyThrow(t);
        }
    }

    // 不声明即抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is unchecked, so the
        // original exception object propagates; the RuntimeException return type only lets callers
        // write throw sneakyThrow(t).
        throw (T) thrown;
    }

    /**
     * Gives outside code a way to run FrameLayout.onMeasure, skipping this class's 16:9 override.
     */
    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

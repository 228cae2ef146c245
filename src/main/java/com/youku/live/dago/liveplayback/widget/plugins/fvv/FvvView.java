/*
 * Drives the free-viewpoint video overlay inside the player. It switches between a small guide
 * layout with a frame-by-frame wave animation, a small pause layout, a first-run gesture guide and
 * a full-screen content layout whose angle offset follows touch. The full content layout and the
 * corner logo come from ViewStubs that are inflated on first use. After that, the stub fields are
 * cleared so later calls reuse the inflated views. Touch events from the content layouts reach the
 * shared mFvvCallback, which turns them into string parameter maps for FvvPlugin.onScroll and
 * toggles or hides the control bar. Show and hide calls are expected to come after onInflate has
 * bound the child views.
 */
package com.youku.live.dago.liveplayback.widget.plugins.fvv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplugin.AlixPlayerContext;
import com.youku.alixplugin.ViewPlaceholder;
import com.youku.alixplugin.layer.ILMLayerManager;
import com.youku.alixplugin.view.LazyInflatedView;
import com.youku.live.dago.liveplayback.R;
import com.youku.live.dago.liveplayback.widget.plugins.fvv.widget.FVVCallback;
import com.youku.live.dago.liveplayback.widget.plugins.fvv.widget.FVVContentLayout;
import com.youku.live.dago.liveplayback.widget.plugins.fvv.widget.FVVContentSmallLayout;
import com.youku.live.dago.liveplayback.widget.plugins.fvv.widget.FVVLogoView;
import com.youku.live.dago.oneplayback.player.plugins.fvv.FrameAnimDrawable;

import java.util.HashMap;

/**
 * Fvv 视图：引导层、全屏内容层、角标及触摸手势的处理
 */
public class FvvView extends LazyInflatedView implements FvvContract.View {
    /**
     * Checked at the start of every method. When AndroidInstantRuntime.support reports a
     * replacement for the method's key, the call goes to ipc$dispatch with this and the arguments,
     * and the normal body is skipped.
     */
    private static transient IpChange $ipChange;

    // 手势引导Lottie动画
    public static final String FVV_GESTURE_GUIDE_LOTTIE = "https://files.alicdn.com/tpsservice/38942fca40901b7defa3231551b01cba.zip";

    // 图序列逐帧播放波动动画
    private ImageView mFvvSmallAnimView;

    /**
     * Made visible only by showSmallGuideLayout. The pause, first-guide and full layout paths set
     * it to GONE.
     */
    private View mFvvSmallGuideLayout;
    private LottieAnimationView mPreviewLottieView;

    // 小窗口暂停布局
    private FVVContentSmallLayout mFvvSmallPauseLayout;
    /**
     * Stays null until inflateLogoView inflates mFVVLogoViewStub, so logo calls made before then
     * do nothing.
     */
    private FVVLogoView mFVVLogoView;

    /**
     * Both stubs are set to null once inflated, because a ViewStub can be inflated only once. The
     * null check in each inflate method then turns repeat calls into no-ops.
     */
    private ViewStub mFVVFullLayoutStub;
    private ViewStub mFVVLogoViewStub;
    /**
     * Stored so that a touch setting chosen before the full layout exists is still applied when
     * inflateFVVFullContentView creates it.
     */
    private boolean mEnableFVVContentTouch = true;
    private FVVContentLayout mFVVFullContentView;

    /**
     * First-run gesture guide overlay. It is hidden by a tap on itself, by hideFirstGuideLayout,
     * or when the small layouts are shown.
     */
    private View mFvvFirstGuideView;
    /**
     * Read once in the constructor and sent as viewWidth/viewHeight in every gesture map. Nothing
     * in this class refreshes it after construction.
     */
    private int screenWidth;
    private int screenHeight;
    // 波动动画
    private FrameAnimDrawable mFvvSmallAnim;

    // 逐帧动画的图片资源
    private static final int[] FVV_ANIM_RES_IDS = {R.drawable.dago_fvv00, R.drawable.dago_fvv01, R.drawable.dago_fvv02,
        R.drawable.dago_fvv03, R.drawable.dago_fvv04, R.drawable.dago_fvv05, R.drawable.dago_fvv06,
        R.drawable.dago_fvv07, R.drawable.dago_fvv08, R.drawable.dago_fvv09, R.drawable.dago_fvv10,
        R.drawable.dago_fvv11, R.drawable.dago_fvv12, R.drawable.dago_fvv13, R.drawable.dago_fvv14,
        R.drawable.dago_fvv15, R.drawable.dago_fvv16, R.drawable.dago_fvv17, R.drawable.dago_fvv18,
        R.drawable.dago_fvv19, R.drawable.dago_fvv20, R.drawable.dago_fvv21, R.drawable.dago_fvv22,
        R.drawable.dago_fvv23, R.drawable.dago_fvv24, R.drawable.dago_fvv25, R.drawable.dago_fvv26,
        R.drawable.dago_fvv27, R.drawable.dago_fvv28, R.drawable.dago_fvv29, R.drawable.dago_fvv30,
        R.drawable.dago_fvv31, R.drawable.dago_fvv32, R.drawable.dago_fvv33, R.drawable.dago_fvv34,
        R.drawable.dago_fvv35, R.drawable.dago_fvv36, R.drawable.dago_fvv37};

    /**
     * Receives gesture maps, control bar toggles and the current angle range, which sizes the
     * guide animation and the full-layout mode.
     */
    private FvvPlugin mPresenter;

    public FvvView(AlixPlayerContext context, ILMLayerManager<ViewGroup> layerManager, String channel,
        int layerId, ViewPlaceholder placeholder) {
        super(context, layerManager, channel, layerId, placeholder);
        // Takes the default display size in pixels from the player activity's window manager.
        DisplayMetrics metric = new DisplayMetrics();
        context.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels; // 屏幕宽度（像素）
        screenHeight = metric.heightPixels; // 屏幕高度（像素）
    }

    /**
     * This method is described in the super interface.
     */
    @Override
    public void setPresenter(FvvContract.Presenter presenter) {
        if (AndroidInstantRuntime.support($ipChange, "41953")) {
            $ipChange.ipc$dispatch("41953", new Object[] {this, presenter});
            return;
        }
        // The cast means a presenter that is not an FvvPlugin throws ClassCastException here.
        mPresenter = (FvvPlugin)presenter;
    }

    @Override
    protected void onInflate(View inflateView) {
        if (AndroidInstantRuntime.support($ipChange, "41967")) {
            $ipChange.ipc$dispatch("41967", new Object[] {this, inflateView});
            return;
        }
        // Binds every child view of the inflated layout. The show and hide methods below
        // dereference these fields, so they rely on this having run.
        mFvvSmallGuideLayout = (View)inflateView.findViewById(R.id.fvv_small_guide_layout);
        mFvvSmallAnimView = (ImageView)inflateView.findViewById(R.id.fvv_small_guide_anim);
        // A new wave drawable is built over the 38 frame resources each time the layout is
        // inflated.
        mFvvSmallAnim = new FrameAnimDrawable(15, FVV_ANIM_RES_IDS, getContext().getResources(), false);
        mFvvSmallPauseLayout = (FVVContentSmallLayout)inflateView.findViewById(R.id.fvv_small_pause_layout);
        // The small pause layout and the full content layout share the same callback, so gestures
        // on either end up in the same presenter calls.
        mFvvSmallPauseLayout.setFFVCallback(mFvvCallback);
        mFvvFirstGuideView = inflateView.findViewById(R.id.fvv_view_fisrt_guide);
        mPreviewLottieView = (LottieAnimationView)inflateView.findViewById(R.id.fvv_gesture_guide_lottie);
        // Only the stubs are looked up here. Their content is inflated later by
        // inflateFVVFullContentView and inflateLogoView.
        mFVVFullLayoutStub = (ViewStub)inflateView.findViewById(R.id.fvv_full_layout_stub);
        mFVVLogoViewStub = (ViewStub)inflateView.findViewById(R.id.fvv_full_left_bottom_logo_stub);
    }

    private void startSmallWaveAnim() {
        if (AndroidInstantRuntime.support($ipChange, "41984")) {
            $ipChange.ipc$dispatch("41984", new Object[] {this});
            return;
        }
        ImageView iv = mFvvSmallAnimView;
        FrameAnimDrawable mDrawable = mFvvSmallAnim;
        // The view and the drawable are both null until onInflate runs, so a start or stop before
        // then does nothing.
        if (iv != null && mDrawable != null) {
            iv.setImageDrawable(mDrawable);
            mDrawable.start();
        }
    }

    private void stopSmallWaveAnim() {
        if (AndroidInstantRuntime.support($ipChange, "41999")) {
            $ipChange.ipc$dispatch("41999", new Object[] {this});
            return;
        }
        ImageView iv = mFvvSmallAnimView;
        FrameAnimDrawable mDrawable = mFvvSmallAnim;
        if (iv != null && mDrawable != null) {
            mDrawable.stop();
            // After stopping, the view shows a plain first-frame image instead of the drawable, so
            // the wave appears at rest.
            iv.setImageResource(R.drawable.dago_fvv00);
        }
    }

    @Override
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "42029")) {
            $ipChange.ipc$dispatch("42029", new Object[] {this});
            return;
        }
        // Only delegates to LazyInflatedView.show. The show methods below call it before touching
        // child views that onInflate assigns.
        super.show();
    }

    /**
     * This method is described in the super interface.
     */
    @Override
    public void showSmallGuideLayout() {
        if (AndroidInstantRuntime.support($ipChange, "42057")) {
            $ipChange.ipc$dispatch("42057", new Object[] {this});
            return;
        }
        show();
        mFvvSmallGuideLayout.setVisibility(View.VISIBLE);
        mFvvSmallPauseLayout.setVisibility(View.GONE);
        mFvvFirstGuideView.setVisibility(View.GONE);
        // The wave animation runs only in this state. hide stops it and puts the first frame back.
        startSmallWaveAnim();
    }

    /**
     * This method is described in the super interface.
     */
    @Override
    public void showSmallPauseLayout() {
        if (AndroidInstantRuntime.support($ipChange, "42071")) {
            $ipChange.ipc$dispatch("42071", new Object[] {this});
            return;
        }
        // No animation is started here, and the wave drawable is not stopped by this method.
        show();
        mFvvSmallPauseLayout.setVisibility(View.VISIBLE);
        mFvvSmallGuideLayout.setVisibility(View.GONE);
        mFvvFirstGuideView.setVisibility(View.GONE);
    }

    @Override
    public void showFirstGuideLayout() {
        if (AndroidInstantRuntime.support($ipChange, "42080")) {
            $ipChange.ipc$dispatch("42080", new Object[] {this});
            return;
        }
        show();
        mFvvFirstGuideView.setVisibility(View.VISIBLE);
        // If loading or starting the animation from the URL throws, the trace is printed and the
        // rest of the guide setup still runs.
        try {
            mPreviewLottieView.setAnimationFromUrl(FVV_GESTURE_GUIDE_LOTTIE, "fvv_gesture_guide_lottie");
            mPreviewLottieView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Simulates a drag on the full content view. Start presses with ACTION_DOWN, end releases
        // with ACTION_UP, and each resets the offset to 0. This listener is added on every call to
        // this method.
        mPreviewLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationCancel(Animator animator) {
                if (AndroidInstantRuntime.support($ipChange, "41670")) {
                    $ipChange.ipc$dispatch("41670", new Object[] {this, animator});
                    return;
                }
                super.onAnimationCancel(animator);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (AndroidInstantRuntime.support($ipChange, "41676")) {
                    $ipChange.ipc$dispatch("41676", new Object[] {this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                // Sending the release first and the zero offset after leaves the content at its
                // starting angle before the guide is hidden.
                mFVVFullContentView.setAction(MotionEvent.ACTION_UP);
                mFVVFullContentView.updateOffsetAngle(0, false);
                hideFirstGuideLayout();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (AndroidInstantRuntime.support($ipChange, "41685")) {
                    $ipChange.ipc$dispatch("41685", new Object[] {this, animation});
                    return;
                }
                super.onAnimationStart(animation);
                mFVVFullContentView.setAction(MotionEvent.ACTION_DOWN);
                mFVVFullContentView.updateOffsetAngle(0, false);
            }
        });
        // Inflates and shows the full content layout with its visible rect. This is the view the
        // animator listeners drive.
        showFullLayout(true);
        mPreviewLottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (AndroidInstantRuntime.support($ipChange, "41913")) {
                    $ipChange.ipc$dispatch("41913", new Object[] {this, animation});
                    return;
                }
                // The offset rises from 0 to half the range at the midpoint and then falls back to
                // 0. For example, with a range of 60, progress 0.25 gives 15, 0.5 gives 30 and
                // 0.75 gives (1 - 0.75) * 60 = 15. Action -1 marks these updates as neither a
                // press nor a release.
                float progress = (Float) animation.getAnimatedValue();
                if(progress< 0.5){
                    mFVVFullContentView.setAction(-1);
                    mFVVFullContentView.updateOffsetAngle((int) (progress * (int)mPresenter.getCurrentVideoAngleRange()), false);
                } else {
                    mFVVFullContentView.setAction(-1);
                    mFVVFullContentView.updateOffsetAngle((int) ((1.0 - progress) * (int)mPresenter.getCurrentVideoAngleRange()), false);
                }
            }
        });
        // A tap hides only the guide overlay. The Lottie animation keeps running until it ends or
        // hideFirstGuideLayout cancels it.
        mFvvFirstGuideView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "41616")) {
                    $ipChange.ipc$dispatch("41616", new Object[] {this, v});
                    return;
                }
                mFvvFirstGuideView.setVisibility(View.GONE);
            }
        });
        mFvvSmallGuideLayout.setVisibility(View.GONE);
        mFvvSmallPauseLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideFirstGuideLayout() {
        if (AndroidInstantRuntime.support($ipChange, "42097")) {
            $ipChange.ipc$dispatch("42097", new Object[] {this});
            return;
        }
        // Cancelling the animation fires its cancel and end callbacks, which reset the offset and
        // call back into this method.
        mFvvFirstGuideView.setVisibility(View.GONE);
        mPreviewLottieView.cancelAnimation();
        mFVVFullContentView.hideVisibleRect();
    }

    /**
     * This method is described in the super interface.
     */
    @Override
    public void hideSmallLayout() {
        if (AndroidInstantRuntime.support($ipChange, "42100")) {
            $ipChange.ipc$dispatch("42100", new Object[] {this});
            return;
        }
        // Null checks let this run from hide or showFullLayout before onInflate has assigned the
        // views.
        if (mFvvSmallPauseLayout != null) {
            mFvvSmallPauseLayout.setVisibility(View.GONE);
        }
        if (mFvvSmallGuideLayout != null) {
            mFvvSmallGuideLayout.setVisibility(View.GONE);
        }
    }

    public void setFVVFullContentEnableTouch(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "42117")) {
            $ipChange.ipc$dispatch("42117", new Object[] {this, enable});
            return;
        }
        // If the content view does not exist yet, the flag is only stored.
        // inflateFVVFullContentView applies it later.
        mEnableFVVContentTouch = enable;
        FVVContentLayout contentLayout = mFVVFullContentView;
        if (contentLayout != null) {
            contentLayout.setEnableTouch(mEnableFVVContentTouch);
        }
    }

    private void inflateFVVFullContentView() {
        if (AndroidInstantRuntime.support($ipChange, "42133")) {
            $ipChange.ipc$dispatch("42133", new Object[] {this});
            return;
        }
        if (mFVVFullLayoutStub != null) {
            // The inflated view gets the stored touch flag and the shared callback before its mode
            // is set from the current angle range.
            mFVVFullContentView = (FVVContentLayout)mFVVFullLayoutStub.inflate();
            mFVVFullContentView.setEnableTouch(mEnableFVVContentTouch);
            mFVVFullContentView.setFFVCallback(mFvvCallback);
            checkFVVideoMode();
            // Clearing the stub makes every later call skip inflation and reuse
            // mFVVFullContentView.
            mFVVFullLayoutStub = null;
        }
    }

    @Override
    public void showFullLayout(boolean animate) {
        if (AndroidInstantRuntime.support($ipChange, "42137")) {
            $ipChange.ipc$dispatch("42137", new Object[] {this, animate});
            return;
        }
        // Shows the layer, hides both small layouts, then inflates if needed, so the full layout
        // never appears together with a small layout.
        show();
        hideSmallLayout();
        inflateFVVFullContentView();
        FVVContentLayout contentLayout = mFVVFullContentView;
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
            // true draws the visible rect, used by the first-run guide. false hides it, which is
            // the path the no-argument overload takes.
            if (animate) {
                mFVVFullContentView.showVisibleRect();
            } else {
                mFVVFullContentView.hideVisibleRect();
            }
        }
    }

    @Override
    public void showFullLayout() {
        if (AndroidInstantRuntime.support($ipChange, "42169")) {
            $ipChange.ipc$dispatch("42169", new Object[] {this});
            return;
        }
        showFullLayout(false);
    }

    @Override
    public void hideFullLayout() {
        if (AndroidInstantRuntime.support($ipChange, "42184")) {
            $ipChange.ipc$dispatch("42184", new Object[] {this});
            return;
        }
        // Hides only the content view. The layer and the logo keep their visibility.
        if (mFVVFullContentView != null) {
            mFVVFullContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkFVVideoMode() {
        if (AndroidInstantRuntime.support($ipChange, "42201")) {
            $ipChange.ipc$dispatch("42201", new Object[] {this});
            return;
        }
        if (mFVVFullContentView != null) {
            // The range is cast to int before the check, so 1.9 becomes 1 and counts as too small.
            int angleRange = (int)mPresenter.getCurrentVideoAngleRange();
            // A range of 0 or 1 resets the mode to 0 and hides the whole layer. A range of 30, for
            // example, makes the view visible and resets its mode to 30.
            if (angleRange <= 1) {
                mFVVFullContentView.resetFFVMode(0);
                // 角度范围不足时不显示
                if (isInflated()) {
                    hide();
                }
            } else {
                if (isInflated()) {
                    // 初始化
                    mFVVFullContentView.setVisibility(View.VISIBLE);
                    mFVVFullContentView.resetFFVMode(angleRange);
                }
            }
        }
    }

    @Override
    public int getCurrentOffsetAngle() {
        if (AndroidInstantRuntime.support($ipChange, "42203")) {
            return ((Integer)$ipChange.ipc$dispatch("42203", new Object[] {this})).intValue();
        }
        // Returns 0 until the full content view has been inflated.
        if (mFVVFullContentView != null) {
            return mFVVFullContentView.getCurrentOffsetAngle();
        }
        return 0;
    }

    private void inflateLogoView() {
        if (AndroidInstantRuntime.support($ipChange, "42231")) {
            $ipChange.ipc$dispatch("42231", new Object[] {this});
            return;
        }
        // Inflated at most once, on the first showLogoView or getLogoView call.
        if (mFVVLogoViewStub != null) {
            mFVVLogoView = (FVVLogoView)mFVVLogoViewStub.inflate();
            mFVVLogoView.setLogoClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "41859")) {
                        $ipChange.ipc$dispatch("41859", new Object[] {this, v});
                        return;
                    }
                    // A tap on the logo resets the content view's offset angle with false as its
                    // argument.
                    if (mFVVFullContentView != null) {
                        mFVVFullContentView.resetOffsetAngle(false);
                    }
                }
            });
            // Clearing the stub makes later showLogoView and getLogoView calls reuse the same logo
            // view.
            mFVVLogoViewStub = null;
        }
    }

    @Override
    public void showLogoView(boolean isFirst, boolean animate) {
        if (AndroidInstantRuntime.support($ipChange, "42249")) {
            $ipChange.ipc$dispatch("42249", new Object[] {this, isFirst, animate});
            return;
        }
        // Inflates on demand, so this can be the first call that creates the logo.
        inflateLogoView();
        if (mFVVLogoView != null) {
            FVVLogoView mLogoView = mFVVLogoView;
            mLogoView.setVisibility(View.VISIBLE);
            mLogoView.showLogo(true, animate);
            if (mFVVFullContentView != null) {
                // The logo is synced to the current offset right away, before any later
                // onAngleChanged update arrives.
                mLogoView.updateVideoAngle(mFVVFullContentView.getCurrentOffsetAngle());
            }
            // The extra startAnimate runs only when isFirst is true. Later shows just make the
            // logo visible.
            if (isFirst) {
                mLogoView.startAnimate();
            }
        }
    }

    @Override
    public View getLogoView() {
        if (AndroidInstantRuntime.support($ipChange, "42274")) {
            return (View)$ipChange.ipc$dispatch("42274", new Object[] {this});
        }
        // Inflates the logo if needed, so callers get the view even if it has never been shown.
        inflateLogoView();
        return mFVVLogoView;
    }

    @Override
    public void updateAngle(float controlAngle) {
        if (AndroidInstantRuntime.support($ipChange, "42295")) {
            $ipChange.ipc$dispatch("42295", new Object[] {this, Float.valueOf(controlAngle)});
            return;
        }
        // Ignored until the full content view exists.
        if (mFVVFullContentView != null) {
            mFVVFullContentView.updateAngle(controlAngle);
        }
    }

    @Override
    public void hideLogoView(boolean animate) {
        if (AndroidInstantRuntime.support($ipChange, "42318")) {
            $ipChange.ipc$dispatch("42318", new Object[] {this, animate});
            return;
        }
        FVVLogoView mLogoView = mFVVLogoView;
        if (mLogoView != null) {
            // The logo's showLogo is given the animate flag before the view is set to GONE.
            mLogoView.showLogo(false, animate);
            mLogoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hide() {
        if (AndroidInstantRuntime.support($ipChange, "42350")) {
            $ipChange.ipc$dispatch("42350", new Object[] {this});
            return;
        }
        // Hides the layer, then the small layouts and the logo, then stops the wave and resets it
        // to its first frame. The full content view's own visibility is left unchanged.
        super.hide();
        hideSmallLayout();
        hideLogoView(true);
        stopSmallWaveAnim();
    }

    /**
     * Gesture bridge used by both content layouts. Angle changes go to the logo, taps go to the
     * presenter, and touch events become string maps for FvvPlugin.onScroll.
     */
    private FVVCallback mFvvCallback = new FVVCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onAngleChanged(int dw, int dh, float videoAngle, boolean isLogoVisible) {
            if (AndroidInstantRuntime.support($ipChange, "41747")) {
                $ipChange.ipc$dispatch("41747", new Object[] {this, Integer.valueOf(dw), Integer.valueOf(dh), Float.valueOf(videoAngle), Boolean.valueOf(isLogoVisible)});
                return;
            }
            // Only dw is passed to the logo. dh, videoAngle and isLogoVisible are not used here.
            if (mFVVLogoView != null) {
                mFVVLogoView.updateVideoAngle(dw);
            }
        }

        @Override
        public boolean onDoubleTap() {
            if (AndroidInstantRuntime.support($ipChange, "41765")) {
                return ((Boolean)$ipChange.ipc$dispatch("41765", new Object[] {this})).booleanValue();
            }
            // The presenter's result is returned, so it decides whether the double tap counts as
            // handled.
            return mPresenter.onDoubleTab();
        }

        @Override
        public void onSingleTab() {
            if (AndroidInstantRuntime.support($ipChange, "41781")) {
                $ipChange.ipc$dispatch("41781", new Object[] {this});
                return;
            }
            mPresenter.toggleControlBar();
        }

        @Override
        public void onTouchDown(MotionEvent e) {
            if (AndroidInstantRuntime.support($ipChange, "41784")) {
                $ipChange.ipc$dispatch("41784", new Object[] {this, e});
                return;
            }
            // A new touch first hides the control bar and then reports a down event to the
            // presenter.
            mPresenter.hideControlBar();
            HashMap<String, String> mParams = new HashMap<>();
            // 手势参数
            mParams.put("action", "down");
            // Every map carries the same nine keys, with numbers turned into strings by
            // concatenation. For example, a float x of 120.5 becomes "120.5".
            mParams.put("viewWidth", screenWidth + "");
            mParams.put("viewHeight", screenHeight + "");
            mParams.put("distanceX", "0");
            mParams.put("distanceY", "0");
            // Only the down event fills in the start point from the event. Distances and the
            // current point are "0".
            mParams.put("startX", e.getX() + "");
            mParams.put("startY", e.getY() + "");
            mParams.put("currentX", "0");
            mParams.put("currentY", "0");

            mPresenter.onScroll(mParams);
        }

        @Override
        public void onTouchUp(MotionEvent e) {

            if (AndroidInstantRuntime.support($ipChange, "41790")) {
                $ipChange.ipc$dispatch("41790", new Object[] {this, e});
                return;
            }
            // The up map carries no position data. Every coordinate and distance is "0", so only
            // the action and view size tell the presenter anything.
            HashMap<String, String> mParams = new HashMap<>();
            // 手势参数
            mParams.put("action", "up");
            mParams.put("viewWidth", screenWidth + "");
            mParams.put("viewHeight", screenHeight + "");
            mParams.put("distanceX", "0");
            mParams.put("distanceY", "0");
            mParams.put("startX", "0");
            mParams.put("startY", "0");
            mParams.put("currentX", "0");
            mParams.put("currentY", "0");

            mPresenter.onScroll(mParams);
        }

        @Override
        public void onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {

            if (AndroidInstantRuntime.support($ipChange, "41811")) {
                $ipChange.ipc$dispatch("41811", new Object[] {this, event1, event2, Float.valueOf(distanceX), Float.valueOf(distanceY)});
                return;
            }
            HashMap<String, String> mParams = new HashMap<>();
            // 手势参数
            mParams.put("action", "scroll");
            mParams.put("viewWidth", screenWidth + "");
            mParams.put("viewHeight", screenHeight + "");
            // The distances are the values passed to onScroll. The start point comes from the
            // first event and the current point from the second.
            mParams.put("distanceX", distanceX + "");
            mParams.put("distanceY", distanceY + "");
            mParams.put("startX", event1.getX() + "");
            mParams.put("startY", event1.getY() + "");
            mParams.put("currentX", event2.getX() + "");
            mParams.put("currentY", event2.getY() + "");

            // Down, scroll and up all go through the same presenter method and are told apart only
            // by the action value.
            mPresenter.onScroll(mParams);
        }

        @Override
        public void onGestureMoveEnd(MotionEvent event) {
            // Apart from the dispatch check, the end of a gesture move does nothing in this view.
            if (AndroidInstantRuntime.support($ipChange, "41805")) {
                $ipChange.ipc$dispatch("41805", new Object[] {this, event});
                return;
            }
        }
    };

}

/*
 * Shows a Lottie loading animation, either inside a caller's ImageView through one shared static
 * drawable or in a dialog whose show and dismiss start and stop its Loading view. The shared
 * drawable is built lazily by the first call to show3 or pause and kept in a static field
 * afterwards. Its composition loads asynchronously from an asset and loops once attached. show3
 * starts playback only when the drawable is not already animating, and pause stops it only when it
 * is.
 */
package com.youku.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.ImageView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.ui.R;

public class YoukuLoading {
    private static transient IpChange $ipChange;

    public static class LoadingDialog extends Dialog {
        private static transient IpChange $ipChange;

        protected LoadingDialog() {
            super((Context) null);
        }

        private Loading loadingView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // When the runtime reports support for this id, the call goes to $ipChange and the
            // body is skipped; every guarded method in this file works the same way.
            if (AndroidInstantRuntime.support($ipChange, "55310")) {
                $ipChange.ipc$dispatch("55310", new Object[]{this, savedInstanceState});
                return;
            }

            super.onCreate(savedInstanceState);
            setContentView(R.layout.loading);
            // loadingView is assigned only here, so show and dismiss rely on onCreate having run;
            // Dialog.show runs it on the first show, before loadingView is used below.
            loadingView = (Loading) findViewById(R.id.newLoading);
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window go to the windows behind
            // it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }

        @Override
        public void dismiss() {
            if (AndroidInstantRuntime.support($ipChange, "55311")) {
                $ipChange.ipc$dispatch("55311", new Object[]{this});
                return;
            }
            try {
                // Exceptions from closing the window are swallowed, so the animation below is
                // still stopped.
                super.dismiss();
            } catch (Exception ep) {
            }
            loadingView.stopAnimation();
        }

        @Override
        public void show() {
            if (AndroidInstantRuntime.support($ipChange, "55329")) {
                $ipChange.ipc$dispatch("55329", new Object[]{this});
                return;
            }
            super.show();
            // Started after super.show so that onCreate has already set loadingView.
            loadingView.startAnimation();
        }
    }

    /**
     * One drawable shared by every ImageView passed to show3, so playing or pausing it affects all
     * of them at once.
     */
    private static LottieDrawable loadingDrawable;

    /**
     * The loading dialog on show, if any; dismiss closes it and forgets it.
     */
    private static LoadingDialog loadingDialog;

    public static void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static void show3(final Context context, final ImageView imageView) {
        if (AndroidInstantRuntime.support($ipChange, "55523")) {
            $ipChange.ipc$dispatch("55523", new Object[]{context, imageView});
            return;
        }

        // Builds the drawable before the skip check, so even a skipped call leaves it created.
        initLoadingDrawable(context);

        // Skips when the shared drawable is already running, or when either argument is null.
        if (shouldSkipPlay(context, imageView)) {
            return;
        }

        imageView.setImageDrawable(loadingDrawable);
        loadingDrawable.playAnimation();
    }

    private static void initLoadingDrawable(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "55527")) {
            $ipChange.ipc$dispatch("55527", new Object[]{context});
            return;
        }

        if (loadingDrawable == null) {
            final LottieDrawable drawable = new LottieDrawable() {
                private static transient IpChange $ipChange;

                public int getIntrinsicHeight() {
                    if (AndroidInstantRuntime.support($ipChange, "55274")) {
                        return (Integer) $ipChange.ipc$dispatch("55274", new Object[]{this});
                    }
                    return super.getIntrinsicHeight();
                }
            };
            try {
                // The composition is attached only when this listener fires, which can be after
                // show3 has already called playAnimation.
                LottieComposition.Factory.fromAssetFileName(context, "loading_sphere.json", new OnCompositionLoadedListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCompositionLoaded(@Nullable LottieComposition composition) {
                        if (AndroidInstantRuntime.support($ipChange, "55474")) {
                            $ipChange.ipc$dispatch("55474", new Object[]{this, composition});
                            return;
                        }
                        drawable.setComposition(composition);
                    }
                });
                // Looping is set on the drawable itself, so it takes effect once the composition
                // arrives.
                drawable.loop(true);
            } catch (Exception e) {

            }
            // The drawable is stored even if loading threw, so no later call retries the load.
            loadingDrawable = drawable;
        }
    }

    public static void pause(final Context context, final ImageView imageView) {
        if (AndroidInstantRuntime.support($ipChange, "55532")) {
            $ipChange.ipc$dispatch("55532", new Object[]{context, imageView});
            return;
        }

        initLoadingDrawable(context);
        // Pauses only a running animation and only with non-null arguments; the ImageView itself
        // is left unchanged.
        if (canPause(context, imageView)) {
            loadingDrawable.pauseAnimation();
        }
    }

    public static boolean shouldSkipPlay(final Context context, final ImageView imageView) {
        if (AndroidInstantRuntime.support($ipChange, "55544")) {
            return (Boolean) $ipChange.ipc$dispatch("55544", new Object[]{context, imageView});
        }

        // && binds tighter than ||: with a running drawable this is true whatever the arguments,
        // and with an idle or missing one it is true only when context or imageView is null.
        return loadingDrawable != null && loadingDrawable.isAnimating() || context == null || imageView == null;
    }

    private static boolean canPause(final Context context, final ImageView imageView) {
        if (AndroidInstantRuntime.support($ipChange, "55549")) {
            return (Boolean) $ipChange.ipc$dispatch("55549", new Object[]{context, imageView});
        }
        // True only when the shared drawable exists, is running, and both arguments are non-null,
        // so pausing an idle drawable does nothing.
        return loadingDrawable != null && loadingDrawable.isAnimating() && context != null && imageView != null;
    }
}

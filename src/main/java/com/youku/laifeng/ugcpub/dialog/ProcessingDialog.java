/*
 * A dialog that inflates its layout, plays an enter animation on its content frame when started
 * and, when cancelled, plays an exit animation and runs the real cancel only once that animation
 * ends. onCreate must run before onStart or cancel, because it assigns the content view that both
 * animations use. In portrait orientation the window size is taken from the theme's layout_width
 * attribute, falling back to full screen.
 */
package com.youku.laifeng.ugcpub.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.ugcpub.R;

public class ProcessingDialog extends Dialog {
    /**
     * When a change object is installed and supports a method, each guarded method hands its call
     * to that object and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    private AnimationSet enterAnimation;
    private AnimationSet exitAnimation;
    private View contentView;
    /**
     * Set by dismissAnimated and read when the exit animation ends, to choose between the base
     * cancel and dismiss.
     */
    private boolean cancelRequested;
    /**
     * Kept so onCreate can read the current orientation from its resources.
     */
    public Context context;

    protected ProcessingDialog() {
        super(null);
    }

    public ProcessingDialog(Context context) {
        super(context);
        this.context = context;
        // shown and dismissed with the package's modal animations, as its SweetAlertDialog
        enterAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.lf_ugc_publish_modal_in);
        exitAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.lf_ugc_publish_modal_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28173")) {
            change.ipc$dispatch("28173", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lf_ugc_publish_process_video_dialog);
        // The decor view's content frame, which wraps the inflated layout; both animations run on
        // it.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only portrait changes the size; in other orientations the current attributes are written
        // back unchanged below.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Reads layout_width from the dialog's theme; getLayoutDimension returns MATCH_PARENT
            // when the theme leaves it unset, so by default the window fills the screen in both
            // directions.
            TypedArray a = getContext().obtainStyledAttributes(new int[] { android.R.attr.layout_width });
            try {
                params.width = a.getLayoutDimension(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.height = a.getLayoutDimension(0, ViewGroup.LayoutParams.MATCH_PARENT);
            } finally {
                a.recycle();
            }
        }
        getWindow().setAttributes(params);
    }

    @Override
    protected void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28180")) {
            change.ipc$dispatch("28180", new Object[]{this});
            return;
        }
        // Requires onCreate to have run, because contentView is assigned there.
        contentView.startAnimation(enterAnimation);
    }


    @Override
    public void cancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28183")) {
            change.ipc$dispatch("28183", new Object[]{this});
            return;
        }
        // The cancel is deferred, so the dialog stays on screen until the exit animation finishes.
        dismissAnimated(true);
    }

    private void dismissAnimated(boolean isCancel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28188")) {
            change.ipc$dispatch("28188", new Object[]{this, isCancel});
            return;
        }
        cancelRequested = isCancel;
        // The listener is replaced on each call, so only the latest one is attached, and it reads
        // the flag at the moment the animation ends.
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (cancelRequested) {
                    // Calls Dialog.cancel directly; this class's own cancel would start the exit
                    // animation again instead of closing.
                    ProcessingDialog.super.cancel();
                } else {
                    dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(exitAnimation);
    }
}

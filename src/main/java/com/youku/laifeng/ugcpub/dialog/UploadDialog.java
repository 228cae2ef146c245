/*
 * A dialog with a title line and a progress bar. It fades its content in over 200 ms when started
 * and, when cancelled, fades it out over 200 ms before running the base cancel. setMessage and
 * setProgress write straight to the views that onCreate looks up, so they take effect only after
 * the dialog has been created. In portrait the window size comes from the theme's layout_width,
 * defaulting to full screen, and the orientation is read through UIUtil's resources rather than
 * the dialog's context.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.ugcpub.R;

public class UploadDialog extends Dialog {
    private static transient IpChange $ipChange;
    private AnimationSet enterAnimation;
    private AnimationSet exitAnimation;
    private View contentView;
    /**
     * Set by dismissAnimated and read in the exit listener to choose between the base cancel and
     * dismiss.
     */
    private boolean cancelRequested;
    private TextView mTextViewTitle;
    private ProgressBar mProgressBar;

    protected UploadDialog() {
        super(null);
    }

    /** The content fades in when the dialog shows and out when it is cancelled. */
    public UploadDialog(Context context) {
        super(context);
        // AnimationSet(true) makes the child alpha animation use the set's interpolator, and the
        // duration set on the set is passed on to its children.
        enterAnimation = new AnimationSet(true);
        enterAnimation.addAnimation(new AlphaAnimation(0f, 1f));
        enterAnimation.setDuration(200);
        exitAnimation = new AnimationSet(true);
        exitAnimation.addAnimation(new AlphaAnimation(1f, 0f));
        exitAnimation.setDuration(200);
    }

    /** The text over the progress bar. */
    public void setMessage(String message) {
        // Before onCreate the view is null, so the message is dropped rather than stored.
        if (mTextViewTitle != null) {
            mTextViewTitle.setText(message);
        }
    }

    /**
     * Follows the same null rule as setMessage; the value goes straight to
     * ProgressBar.setProgress, which keeps it within the bar's range.
     */
    public void setProgress(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28209")) {
            change.ipc$dispatch("28209", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lf_ugc_publish_upload_video_dialog);
        // The content frame that wraps the inflated layout; both fades run on it.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTextViewTitle = (TextView) findViewById(R.id.id_tv_title);
        mProgressBar = (ProgressBar) findViewById(R.id.id_pro);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only portrait sets the size from the theme; otherwise the current attributes are written
        // back unchanged.
        if(UIUtil.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            TypedArray a = getContext().obtainStyledAttributes(new int[] { android.R.attr.layout_width });
            try {
                // getLayoutDimension falls back to MATCH_PARENT when the theme lacks layout_width,
                // so the window then fills the screen.
                params.width = a.getLayoutDimension(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.height = a.getLayoutDimension(0, ViewGroup.LayoutParams.MATCH_PARENT);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading throws.
                a.recycle();
            }
        }
        getWindow().setAttributes(params);
    }

    @Override
    protected void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28237")) {
            change.ipc$dispatch("28237", new Object[]{this});
            return;
        }
        // Requires onCreate to have set contentView.
        contentView.startAnimation(enterAnimation);
    }

    @Override
    public void cancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28250")) {
            change.ipc$dispatch("28250", new Object[]{this});
            return;
        }
        dismissAnimated(true);
    }

    private void dismissAnimated(boolean isCancel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28263")) {
            change.ipc$dispatch("28263", new Object[]{this, isCancel});
            return;
        }
        cancelRequested = isCancel;
        // A new listener replaces the previous one on each call, so only the latest is attached
        // when the fade ends.
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (cancelRequested) {
                    // Calls Dialog.cancel directly; this class's own cancel would start the fade
                    // again.
                    UploadDialog.super.cancel();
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

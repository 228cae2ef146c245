/*
 * Shows a modal dialog with a title and a progress bar that the back key and outside taps cannot
 * close, and runs enter and exit animations on its content view. Both cancel and
 * dismissWithAnimation only start the exit animation and record which path was taken. The
 * animation's end callback hides the content and then performs the real cancel or dismiss through
 * the superclass. setProgress needs the views found in onCreate, so it must be called after the
 * dialog is shown.
 */
package com.youku.laifeng.facetime.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youku.laifeng.facetime.R;

public class TranscodeDialog extends Dialog {

    public Context context;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;

    private TextView mTextViewTitle;
    private ProgressBar mProgressBar;

    public TranscodeDialog(Context context) {
        this(context, R.style.alert_dialog);
    }

    /**
     * Set just before the exit animation starts. It tells the end callback whether to call
     * super.cancel, which also fires any cancel listener, or super.dismiss.
     */
    private boolean mCloseFromCancel;
    public TranscodeDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mModalInAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.lf_facetime_transcode_modal_in);
        mModalOutAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.lf_facetime_transcode_modal_out);

        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.INVISIBLE);
                // The real close is posted instead of run inside the animation callback, so it
                // happens after the callback returns. Going through super avoids re-entering the
                // overridden cancel, which would only restart the animation.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            TranscodeDialog.super.cancel();
                        } else {
                            TranscodeDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_facetime_transcode_dialog);
        // The animations run on this content frame.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        mTextViewTitle = ((TextView) findViewById(R.id.id_tv_title));
        mProgressBar = ((ProgressBar) findViewById(R.id.id_pro));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 竖屏时调整dialog大小
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, the window's width and height are both read from the theme's
            // layout_width entry, falling back to MATCH_PARENT when it is unset.
            final TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.layout_width});
            try {
                params.width = a.getLayoutDimension(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.height = a.getLayoutDimension(0, ViewGroup.LayoutParams.MATCH_PARENT);
            } finally {
                a.recycle();
            }

        }
        getWindow().setAttributes(params);
    }


    public TranscodeDialog setTitleText(String title ) {
        // Before onCreate the title view has not been found, so a title set before show is dropped
        // instead of failing.
        if (mTextViewTitle != null) {
            mTextViewTitle.setText(title);
        }
        return this;
    }

    public TranscodeDialog setProgress(int progress) {
        // There is no null check here, so calling this before the dialog is created throws a
        // NullPointerException.
        mProgressBar.setProgress(progress);
        return this;
    }

    @Override
    protected void onStart() {
        // The exit animation left the content hidden; a dialog shown again shows it again.
        mDialogView.setVisibility(View.VISIBLE);
        // The enter animation is replayed each time the dialog starts.
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    /**
     * Starts the exit animation and dismisses the dialog.
     */
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }

}

/*
 * An alert dialog with a title that animates its content in when started and, on cancel, animates
 * it out before the base cancel runs. The exit listener is attached once in the constructor. When
 * the animation ends, it hides the content and posts the real cancel or dismiss, chosen by the
 * flag that dismissAnimated sets. The title can be set before or after onCreate, because the text
 * is stored and applied once the title view exists. onCreate must run before onStart or cancel,
 * since it assigns the content view.
 */
package com.youku.laifeng.ugcpub.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.ugcpub.R;

public class SweetAlertDialog extends Dialog {
    private static transient IpChange $ipChange;

    private AnimationSet enterAnimation;
    private AnimationSet exitAnimation;
    private View contentView;
    /**
     * Written by dismissAnimated before the exit animation starts, and read by the posted runnable
     * that closes the dialog.
     */
    private boolean cancelRequested;
    public Context context;
    /**
     * Holds the title across onCreate, so a title set before the view exists is not lost.
     */
    private String mTitleText;
    private TextView mTitleTextView;

    public SweetAlertDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context ;
        // Back presses and cancel() close the dialog through the animated cancel; touches outside
        // it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        enterAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.lf_ugc_publish_modal_in);
        exitAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.lf_ugc_publish_modal_out);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animation animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28235")) {
                    change.ipc$dispatch("28235", new Object[]{this, animation});
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28241")) {
                    change.ipc$dispatch("28241", new Object[]{this, animation});
                    return;
                }

                // Hides the content so it does not reappear at full size between the end of the
                // animation and the window going away.
                contentView.setVisibility(View.INVISIBLE);
                // Closing is posted to the content view's queue, so it runs after this animation
                // callback has returned.
                contentView.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28299")) {
                            change.ipc$dispatch("28299", new Object[]{this});
                            return;
                        }
                        if (cancelRequested) {
                            // Calls the base class's cancel, not this override, which would start
                            // the exit animation again.
                            SweetAlertDialog.super.cancel();
                        } else {
                            // Calls the base dismiss for the same reason; this class does not
                            // override dismiss, so calling dismiss() directly closes the dialog
                            // without animation.
                            SweetAlertDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28254")) {
                    change.ipc$dispatch("28254", new Object[]{this, animation});
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28164")) {
            change.ipc$dispatch("28164", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lf_ugc_publish_picture_alert_dialog);
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = (TextView) findViewById(R.id.title_text);

        // Applies any title set before the view existed; if the stored text is null, the layout's
        // own text stays.
        setTitleText(mTitleText);
    }

    public SweetAlertDialog setTitleText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28182")) {
            return (SweetAlertDialog) change.ipc$dispatch("28182", new Object[]{this, text});
        }
        mTitleText = text;
        // Before onCreate the view is null, so only the field is updated; a null text never clears
        // a title already shown.
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
        }
        // Returns this so calls can be chained after construction.
        return this;
    }

    @Override
    protected void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28192")) {
            change.ipc$dispatch("28192", new Object[]{this});
            return;
        }
        // Requires onCreate to have assigned contentView.
        contentView.startAnimation(enterAnimation);
    }

    @Override
    public void cancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28193")) {
            change.ipc$dispatch("28193", new Object[]{this});
            return;
        }
        // The dialog stays visible until the exit animation ends.
        dismissAnimated(true);
    }

    private void dismissAnimated(boolean isCancel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28200")) {
            change.ipc$dispatch("28200", new Object[]{this, isCancel});
            return;
        }
        cancelRequested = isCancel;
        // The listener attached in the constructor completes the close when this animation ends.
        contentView.startAnimation(exitAnimation);
    }
}

/*
 * Shows a bottom-anchored, title-less dialog holding a volume seek bar whose starting position
 * comes from ActorSettings. setArguments loads the stored progress, and onCreateDialog then builds
 * the window through setDialogWindow and wires the views through initViews. As the thumb crosses
 * half of the bar's maximum, the seek listener recolours two marker views. When a drag ends, the
 * final progress goes to VolumeCallback.onProgress and is written back to ActorSettings. Closing
 * through the overridden dismiss, from the root layout or the back view, also reports
 * VolumeCallback.onBack.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util.ActorSettings;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.widget.IndicatorSeekBar;

public class LFVolumnSettingDialogFragment extends DialogFragment {
    /**
     * Every method first asks the runtime whether it supports that method's key on this field. If
     * it does, the call and its arguments go to ipc$dispatch and the method body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private VolumeCallback callback;
    private View centerPoint;
    /**
     * Records which of the two marker colours is applied, so the listener repaints only when the
     * half-way line is crossed, not on every progress event.
     */
    private int currentColor;
    private IndicatorSeekBar seekBar;
    private View backView;
    private View rightPoint;
    /**
     * Stays 0 unless setArguments runs before the views are built, because only there is it loaded
     * from ActorSettings. After that the seek listener keeps it in step with the bar.
     */
    private int mProgress;
    private Dialog mDialog;
    /**
     * Only a default until initViews replaces it with the seek bar's own maximum. The colour
     * threshold is half of this value, for example 100 when it is 200.
     */
    private float maxProgress = 200;

    public void setCallback(VolumeCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11704")) {
            ipChange.ipc$dispatch("11704", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    @Override
    public void setArguments(Bundle args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11705")) {
            ipChange.ipc$dispatch("11705", new Object[]{this, args});
            return;
        }
        super.setArguments(args);
        // The passed Bundle is not read here. The stored volume progress is loaded instead, so
        // this must run before onCreateDialog for the bar to start at the saved value.
        mProgress = ActorSettings.getVolumeProgress();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11706")) {
            return (Dialog) ipChange.ipc$dispatch("11706", new Object[]{this, savedInstanceState});
        }

        // Order matters: setContentView must come before initViews so its findViewById calls can
        // find the inflated views, and the window is sized before the dialog is returned.
        mDialog = new Dialog(getActivity(), R.style.lf_theme_dialog_share);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.lf_dialog_actor_volume_setting);
        mDialog.setCanceledOnTouchOutside(true);
        setDialogWindow(mDialog);
        initViews(mDialog);
        return mDialog;
    }

    private void initViews(Dialog mDialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11707")) {
            ipChange.ipc$dispatch("11707", new Object[]{this, mDialog});
            return;
        }

        // A tap on the root layout goes through the overridden dismiss, so the callback's onBack
        // fires as well.
        mDialog.findViewById(R.id.rootLayout).setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11722")) {
                    ipChange.ipc$dispatch("11722", new Object[]{this, v});
                    return;
                }

                dismiss();
            }
        });

        seekBar = (IndicatorSeekBar) mDialog.findViewById(R.id.lf_volumn_seekbar);
        backView = mDialog.findViewById(R.id.lf_iv_back);
        rightPoint = mDialog.findViewById(R.id.lf_volumn_seekbar_right_point);
        centerPoint = mDialog.findViewById(R.id.lf_volumn_seekbar_center_point);
        // The progress is set before the maximum is read, so the threshold below uses the bar's
        // real maximum rather than the 200 default.
        seekBar.setProgress(mProgress);
        maxProgress = seekBar.getMax();
        final int colorColourHigh = Color.parseColor("#ffb800");
        final int colorColourLow = Color.parseColor("#ffe299");

        // Sets the initial marker colours. With a maximum of 200, a stored progress of 99 paints
        // both markers low. A progress of 100 or more paints only the centre marker high and
        // leaves the right marker at its layout colour.
        if (mProgress < maxProgress / 2) {
            centerPoint.setBackgroundColor(colorColourLow);
            rightPoint.setBackgroundColor(colorColourLow);
            currentColor = colorColourLow;
        } else if (mProgress >= maxProgress / 2) {
            centerPoint.setBackgroundColor(colorColourHigh);
            currentColor = colorColourHigh;
        }

        seekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekChangeListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSeekChanging(IndicatorSeekBar seekParams, int progress, float progressFloat, boolean fromUserTouch) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11250")) {
                    ipChange.ipc$dispatch("11250", new Object[]{this, seekParams, progress, progressFloat, fromUserTouch});
                    return;
                }

                // Repaints only when the half-way line is crossed in either direction, checked
                // against currentColor. For example, dragging from 101 to 99 turns both markers
                // low once, and further moves below 100 change nothing.
                if (progress < maxProgress / 2 && currentColor != colorColourLow) {
                    centerPoint.setBackgroundColor(colorColourLow);
                    rightPoint.setBackgroundColor(colorColourLow);
                    currentColor = colorColourLow;
                } else if (progress >= maxProgress / 2 && currentColor != colorColourHigh) {
                    centerPoint.setBackgroundColor(colorColourHigh);
                    currentColor = colorColourHigh;
                }
                mProgress = progress;
            }

            @Override
            public void onSeekStart(IndicatorSeekBar seekBar, int progress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11263")) {
                    ipChange.ipc$dispatch("11263", new Object[]{this, seekBar, progress});
                    return;
                }

            }

            @Override
            public void onSeekEnd(IndicatorSeekBar seekBar) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11265")) {
                    ipChange.ipc$dispatch("11265", new Object[]{this, seekBar});
                    return;
                }

                // The seekBar parameter shadows the field. If no callback is set, the final value
                // is neither reported nor saved to ActorSettings.
                if (callback != null && seekBar != null) {
                    callback.onProgress(seekBar.getProgress());
                    ActorSettings.setVolumeProgress(seekBar.getProgress());
                }

            }

            @Override
            public void onSeekTextChanged(IndicatorSeekBar seekBar, int progress, String progressString, boolean fromUserTouch) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11257")) {
                    ipChange.ipc$dispatch("11257", new Object[]{this, seekBar, progress, progressString, fromUserTouch});
                    return;
                }

            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11081")) {
                    ipChange.ipc$dispatch("11081", new Object[]{this, v});
                    return;
                }

                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11708")) {
            ipChange.ipc$dispatch("11708", new Object[]{this});
            return;
        }

        // super.dismiss runs first and onBack second, so the host is told only after the dialog
        // has begun closing.
        super.dismiss();
        if (callback != null) {
            callback.onBack();
        }
    }

    private void setDialogWindow(Dialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11709")) {
            ipChange.ipc$dispatch("11709", new Object[]{this, dialog});
            return;
        }

        Window window = dialog.getWindow();
        // The window is transparent, pinned to the bottom with no dimming, and fills the width.
        // Its height is the activity's visible frame height, or MATCH_PARENT when that height
        // reads 0.
        window.setWindowAnimations(R.style.LF_AnimBottom);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        int visibleHeight = getWindowVisibleHeight(getActivity());
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                visibleHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : visibleHeight
        );
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0f;
        window.setAttributes(layoutParams);
    }

    private int getWindowVisibleHeight(Activity context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11710")) {
            return (int) ipChange.ipc$dispatch("11710", new Object[]{this, context});
        }

        Rect rect = new Rect();
        // Measures the visible display frame of the host activity's decor view, meaning the part
        // of its window not covered by system decorations.
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    /**
     * Implemented by the host. onProgress receives the bar's value each time a drag ends with a
     * callback set, and onBack is called on every pass through dismiss.
     */
    public interface VolumeCallback {
        void onBack();

        void onProgress(int progress);
    }

}

/*
 * Bottom-sheet panel with a seek bar for the recording volume. setArguments loads the saved
 * progress, and initView puts it on the bar and colors two marker views by whether it lies below
 * half the bar's maximum. The seek bar listener keeps those colors in step as the value moves. The
 * a(IndicatorSeekBar) callback reports the bar's progress to ProgressListener.onProgress and saves
 * it to FloatWindowConfig. Every dismiss ends with onBack.
 */
package com.youku.laifeng.livestudio.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.utils.FloatWindowConfig;
import com.youku.laifeng.livestudio.view.indicator.IndicatorSeekBar;

/**
 * 录屏时音量设置面板
 */
public class LFVolumnSettingPanel extends BaseBottomSheetDialogFragment {
    private IndicatorSeekBar seekBar;
    private View backView;
    /**
     * Last color applied to the markers, so repainting is skipped while progress stays on the same
     * side of the halfway threshold.
     */
    private int currentColor;
    private View rightPoint;
    private View centerPoint;
    private ProgressListener progressListener;
    /**
     * Set in setArguments; if that is never called, it stays 0 and the bar starts at 0.
     */
    private int mProgress;
    /**
     * The initial 200 is overwritten by seekBar.getMax() in initView before any comparison uses
     * it.
     */
    private float maxProgress = 200;
    public interface ProgressListener{
        void onProgress(int progress);
        void onBack();
    }

    public void setProgressListener(ProgressListener progressListener){
        this.progressListener = progressListener;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Because the progress is loaded here, setArguments must run before initView for the saved
        // volume to appear.
        mProgress = FloatWindowConfig.getVolumeProgress();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_ls_dialog_actor_volume_setting);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.rootLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        seekBar = (IndicatorSeekBar) view.findViewById(R.id.lf_volumn_seekbar);
        backView = view.findViewById(R.id.lf_iv_back);
        rightPoint = view.findViewById(R.id.lf_volumn_seekbar_right_point);
        centerPoint = view.findViewById(R.id.lf_volumn_seekbar_center_point);

        seekBar.setProgress(mProgress);
        // Read after setProgress. The threshold is half of this value: with a max of 200 it is
        // 100.0, so 99 counts as inactive and 100 as active.
        maxProgress = seekBar.getMax();
        final int   activeColor = Color.parseColor("#ffb800");
        final int inactiveColor = Color.parseColor("#ffe299");
        // Below the threshold both markers take the inactive color. At or above it only the center
        // marker turns active, and the right marker keeps the background the layout gave it.
        if (mProgress < (maxProgress / 2)) {
            centerPoint.setBackgroundColor(inactiveColor);
            rightPoint.setBackgroundColor(inactiveColor);
            currentColor = inactiveColor;
        }else if (mProgress >= (maxProgress / 2)){
            centerPoint.setBackgroundColor(activeColor);
            currentColor = activeColor;
        }
        seekBar.setOnSeekChangeListener(new IndicatorSeekBar.b() {
            @Override
            public void a(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Uses the same threshold rule as initView, but currentColor means colors change
                // only when progress crosses the halfway mark, for example from 120 to 80 with a
                // max of 200.
                if (progress < (maxProgress / 2) && currentColor != inactiveColor) {
                    centerPoint.setBackgroundColor(inactiveColor);
                    rightPoint.setBackgroundColor(inactiveColor);
                    currentColor = inactiveColor;
                } else if (progress >= (maxProgress / 2) && currentColor != activeColor) {
                    centerPoint.setBackgroundColor(activeColor);
                    currentColor = activeColor;
                }
                // Updated on every call, whichever color branch ran.
                mProgress = progress;
            }

            @Override
            public void a(IndicatorSeekBar seekBar, int progress) {

            }

            @Override
            public void a(IndicatorSeekBar seekBar, int position, String text, boolean fromUserTouch) {

            }

            @Override
            public void a(IndicatorSeekBar seekBar) {
                // Progress is read from the bar, not from mProgress, and it is reported and saved
                // only when a listener is set.
                if (progressListener != null && seekBar != null) {
                    progressListener.onProgress(seekBar.getProgress());
                    FloatWindowConfig.setVolumeProgress(seekBar.getProgress());
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // onBack follows super.dismiss on every dismissal path, including the root and back taps.
        super.dismiss();
        if(progressListener != null){
            progressListener.onBack();
        }
    }
}

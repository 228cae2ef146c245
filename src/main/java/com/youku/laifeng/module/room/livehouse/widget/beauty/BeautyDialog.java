/*
 * Shows a bottom-anchored, full-width dialog with four sliders: whitening, softening, big eyes and
 * small face. Each slider change goes to one optional OnProcessListener. A single SeekBar listener
 * built in the constructor serves all four bars and tells them apart by identity with the fields
 * that onCreate fills. onCreate attaches that listener before loading the stored values from
 * CommonSettingRecode, so the loaded positions arrive as ordinary changes; the reset button
 * applies BeautyOrangeUtil's defaults the same way. The faceLayout section is shown when
 * Build.MODEL appears in BeautyOrangeUtil.getDevice() or the stored setting turns face beauty on.
 */
package com.youku.laifeng.module.room.livehouse.widget.beauty;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.utils.BeautyOrangeUtil;

public class BeautyDialog extends Dialog {
    private static transient IpChange $ipChange;

    /**
     * Null until onCreate finds them in the layout.
     */
    private AppCompatSeekBar whitenSeekBar;
    private AppCompatSeekBar softenSeekBar;
    private AppCompatSeekBar eyeSeekBar;
    private AppCompatSeekBar faceSeekBar;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    /**
     * Optional. It is read on every progress change, so it can be set or replaced at any time;
     * null silences all callbacks.
     */
    private OnProcessListener mListener;

    /** Hears each slider's value as a fraction of its range (progress / 100). */
    public interface OnProcessListener {
        void onWhitenProcess(float process);

        void onSoftenProcess(float process);

        void onBigEyesProcess(float process);

        void onSmallFaceProcess(float process);
    }

    public BeautyDialog(Context context) {
        super(context);
        // One instance is shared by all four bars, and the callback that fires depends on which
        // bar field the reporting bar is identical to.
        seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener == null) {
                    return;
                }
                // For example, progress 45 becomes 0.45. fromUser is ignored, so setProgress calls
                // made in code are reported too.
                float process = progress / 100f;
                if (seekBar == whitenSeekBar) {
                    mListener.onWhitenProcess(process);
                } else if (seekBar == softenSeekBar) {
                    mListener.onSoftenProcess(process);
                } else if (seekBar == eyeSeekBar) {
                    mListener.onBigEyesProcess(process);
                } else if (seekBar == faceSeekBar) {
                    mListener.onSmallFaceProcess(process);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
    }

    public void setListener(OnProcessListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20205")) {
            ipChange.ipc$dispatch("20205", new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.lf_dialog_beauty);

        whitenSeekBar = (AppCompatSeekBar) findViewById(R.id.whitenBar);
        softenSeekBar = (AppCompatSeekBar) findViewById(R.id.softenBar);
        eyeSeekBar = (AppCompatSeekBar) findViewById(R.id.bigEyesBar);
        faceSeekBar = (AppCompatSeekBar) findViewById(R.id.smallFaceBar);

        whitenSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        softenSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        eyeSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        faceSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        setDialogWindow(this);

        //拦截底下的
        findViewById(R.id.beautyFaceLayout).setOnTouchListener(new View.OnTouchListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20291")) {
                    return (boolean) ipChange.ipc$dispatch("20291", new Object[]{this,v,event});
                }
                // Returning true for every action consumes the whole gesture at this layout, so it
                // goes no further.
                return true;
            }
        });

        findViewById(R.id.setDefaultBtn).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20284")) {
                    ipChange.ipc$dispatch("20284", new Object[]{this,v});
                    return;
                }
                resetSeekBarsToDefault();
            }
        });

        // Runs after the listeners are attached. Each bar whose stored value differs from its
        // current progress fires onProgressChanged, so a listener that is already set receives the
        // stored settings.
        loadSeekBarProgress();

        // If neither condition holds, GONE removes the section from the layout, so it takes up no
        // space.
        if (BeautyOrangeUtil.getInstance().getDevice().contains(Build.MODEL) || CommonSettingRecode.getInstance().isFaceBeauty()) {
            findViewById(R.id.faceLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.faceLayout).setVisibility(View.GONE);
        }
    }

    private void loadSeekBarProgress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20207")) {
            ipChange.ipc$dispatch("20207", new Object[]{this});
            return;
        }
        // Whitening and softening are scaled by 100: 0.35 gives progress 35. The int cast
        // truncates, so 0.357 gives 35.
        whitenSeekBar.setProgress((int) (CommonSettingRecode.getInstance().getFaceWhiten() * 100));
        softenSeekBar.setProgress((int) (CommonSettingRecode.getInstance().getFaceSoften() * 100));
        // Eye and face are stored as a share of their maximum. Stored 0.3 with a max of 0.6 gives
        // 0.5, so progress is 50 and the listener receives 0.5, not 0.3.
        eyeSeekBar.setProgress((int) ((CommonSettingRecode.getInstance().getFaceBigEye() / Float.valueOf(BeautyOrangeUtil.getInstance().getMaxEye())) * 100));
        faceSeekBar.setProgress((int) ((CommonSettingRecode.getInstance().getFaceThinFace() / Float.valueOf(BeautyOrangeUtil.getInstance().getMaxFace())) * 100));
    }

    private void resetSeekBarsToDefault() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20208")) {
            ipChange.ipc$dispatch("20208", new Object[]{this});
            return;
        }
        // Defaults come from BeautyOrangeUtil and use the same scaling as loadSeekBarProgress, so the
        // listener receives them as ordinary progress changes.
        whitenSeekBar.setProgress((int) (Float.valueOf(BeautyOrangeUtil.getInstance().getWhiten()) * 100));
        softenSeekBar.setProgress((int) (Float.valueOf(BeautyOrangeUtil.getInstance().getSoften()) * 100));
        eyeSeekBar.setProgress((int) ((Float.valueOf(BeautyOrangeUtil.getInstance().getEye()) / Float.valueOf(BeautyOrangeUtil.getInstance().getMaxEye())) * 100));
        faceSeekBar.setProgress((int) ((Float.valueOf(BeautyOrangeUtil.getInstance().getFace()) / Float.valueOf(BeautyOrangeUtil.getInstance().getMaxFace())) * 100));
    }

    private void setDialogWindow(Dialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20209")) {
            ipChange.ipc$dispatch("20209", new Object[]{this,dialog});
            return;
        }
        // The edits to lp take effect only through setAttributes.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width pins the dialog to the bottom edge across the
        // full screen width.
        lp.gravity = Gravity.BOTTOM;
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    protected BeautyDialog() {
        super(null);
    }
}

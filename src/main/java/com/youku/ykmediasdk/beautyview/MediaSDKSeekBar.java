/*
 * Wraps a MediaSDKMarkSeekBar with a number label that follows the thumb, and forwards each
 * progress change together with the plugin and makeup flag given to setPlugin. User drags and
 * setProgress both lead to onPopTextChange, which writes the value into the label and moves it
 * above the thumb; onLayout repeats this once widths are known. setPresetPosition converts a
 * preset value in a min to max range into the x position of the bar's mark.
 */
package com.youku.ykmediasdk.beautyview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.ykmediasdk.R;
import com.youku.ykmediasdk.plugin.YKMPlugin;

public class MediaSDKSeekBar extends LinearLayout {
    private static transient IpChange $ipChange;

    private Context mContext;
    private MediaSDKMarkSeekBar mBar;
    private TextView mText;

    private YKMPlugin mPlugin;
    private boolean mIsMakeup = false;
    private int mProgress = 0;
    private OnProgresschangeListener mListener;

    /**
     * Every constructor inflates the layout and hooks the bar listener through initView, so mBar
     * and mText are set before any public method runs.
     */
    public MediaSDKSeekBar(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public MediaSDKSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MediaSDKSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2090")) {
            change.ipc$dispatch("2090", new Object[]{this});
            return;
        }
        LayoutInflater.from(mContext).inflate(R.layout.mediasdk_seekbar, this);
        mBar = (MediaSDKMarkSeekBar) findViewById(R.id.seekbar);
        mText = (TextView) findViewById(R.id.seekbar_indicator);
        // This listener is the only path to mListener; it fires for user drags and also when
        // setProgress changes the bar value, since SeekBar reports both.
        mBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "1975")) {
                    change.ipc$dispatch("1975", new Object[]{this, seekBar, progress, fromUser});
                    return;
                }
                onPopTextChange(progress);
                if (mListener != null) {
                    // mPlugin and mIsMakeup are whatever setPlugin stored last, or null and false
                    // if it was never called.
                    mListener.onProgressChange(progress, mPlugin, mIsMakeup);
                }
            }

            // Both touch callbacks do nothing beyond the dispatch check.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "1987")) {
                    change.ipc$dispatch("1987", new Object[]{this, seekBar});
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "2025")) {
                    change.ipc$dispatch("2025", new Object[]{this, seekBar});
                }
            }
        });
    }

    private void onPopTextChange(int progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2091")) {
            change.ipc$dispatch("2091", new Object[]{this, progress});
            return;
        }
        mText.setText(Integer.toString(progress));
        int w = mText.getWidth();
        Drawable drawable = mBar.getThumb();
        Rect rect = drawable.getBounds();
        // Centres the label on the thumb: half the difference between thumb and label widths, plus
        // the thumb's left edge, plus the bar's x in this layout. Example: thumb 40, label 20,
        // thumb left 100 and bar x 16 give 10 + 100 + 16 = 126. The first term uses integer
        // division, so an odd difference rounds toward zero.
        mText.setX((drawable.getIntrinsicWidth() - w)/2 + rect.left + mBar.getX());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2092")) {
            change.ipc$dispatch("2092", new Object[]{this, changed, l, t, r, b});
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // Label and thumb widths are 0 before layout, so the bar's current progress is applied again
        // here to place the label once sizes are known.
        setProgress(mBar.getProgress());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2093")) {
            change.ipc$dispatch("2093", new Object[]{this, w, h, oldw, oldh});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }


    public void setPlugin(YKMPlugin plugin, boolean isMakeup) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2094")) {
            change.ipc$dispatch("2094", new Object[]{this, plugin, isMakeup});
            return;
        }
        this.mPlugin = plugin;
        this.mIsMakeup = isMakeup;
    }

    /**
     * Sets the bar and places the label directly; calling onPopTextChange here also covers an
     * unchanged value, for which SeekBar reports nothing.
     */
    public void setProgress(int progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2095")) {
            change.ipc$dispatch("2095", new Object[]{this, progress});
            return;
        }
        this.mProgress = progress;
        mBar.setProgress(progress);
        onPopTextChange(progress);
    }

    public void setPresetPosition(float preset, float min, float max) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2096")) {
            change.ipc$dispatch("2096", new Object[]{this, preset, min, max});
            return;
        }
        // The mark's x is the left padding plus the drawable width scaled by the preset's fraction
        // of the range. Example: preset 50 in 0 to 100, width 400 and padding 20 give 220. Before
        // the bar is sized the width is 0 and the mark sits at the padding; min equal to max makes
        // the fraction infinite or NaN.
        float width = mBar.getProgressDrawable().getBounds().width();
        float padding = mBar.getPaddingLeft();
        float offset = (preset - min)/(max- min);
        mBar.setMarkXCoordinate(padding + width * offset);
    }

    public void setProgressChangeListener(OnProgresschangeListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2097")) {
            change.ipc$dispatch("2097", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    public interface OnProgresschangeListener {
        void onProgressChange(int progress, YKMPlugin plugin, boolean isMakeup);
    }
}

/*
 * Wraps an inflated SeekBar in a LinearLayout and passes each progress change to one listener,
 * along with the plugin and makeup flag given to setPlugin. mProgress keeps the last value that
 * was set in code or dragged by the user. onLayout pushes that value back into the bar on every
 * layout pass, so a value set before layout is still shown.
 */
package com.youku.ykmediasdk.bytedeffect.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.youku.ykmediasdk.R;
import com.youku.ykmediasdk.plugin.YKMPlugin;

public class LFSeekBar extends LinearLayout {
    private Context mContext;
    private SeekBar mBar;
    private OnProgresschangeListener mListener;
    private YKMPlugin mPlugin;
    private boolean mIsMakeup = false;
    /**
     * Last known progress. Only setProgress and user drags write it, so onLayout can restore it.
     */
    private int mProgress = 0;

    public LFSeekBar(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public LFSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public LFSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates with this view as the root, so the layout's lf_seek_bar child must exist before
        // findViewById runs. Every constructor ends here.
        LayoutInflater.from(mContext).inflate(R.layout.yk_media_sdk_seek_bar_layout, this);
        mBar = (SeekBar) findViewById(R.id.lf_seek_bar);

        mBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mProgress = progress;
                }
                // fromUser is not checked here, so programmatic setProgress changes reach the
                // listener as well. The listener gets the plugin and flag current at that moment.
                if (mListener != null) {
                    mListener.onProgressChange(progress, mPlugin, mIsMakeup);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-applies the stored value after each layout pass, so the bar shows mProgress even when
        // it was set before the bar was laid out.
        setProgress(mProgress);
    }

    /**
     * Sets the context that comes back with each progress change. Call it before user input, or
     * the listener receives a null plugin and false.
     */
    public void setPlugin(YKMPlugin plugin, boolean isMakeup) {
        this.mPlugin = plugin;
        mIsMakeup = isMakeup;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        mBar.setProgress(progress);
    }

    public void setProgressChangeListener(OnProgresschangeListener listener) {
        this.mListener = listener;
    }

    public interface OnProgresschangeListener {
        void onProgressChange(int progress, YKMPlugin plugin, boolean isMakeup);
    }


}

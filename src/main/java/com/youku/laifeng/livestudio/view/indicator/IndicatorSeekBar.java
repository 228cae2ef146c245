package com.youku.laifeng.livestudio.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The studio's slider (the volume panel's): a seek bar whose listener, b, is told of each change,
 * of the start of a drag and of its end.
 */
public class IndicatorSeekBar extends SeekBar {

    /** The slider's listener, under the names its callers use. */
    public interface b {
        /** The progress changed (to progress; fromUserTouch when dragged). */
        void a(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        /** A drag started at progress. */
        void a(IndicatorSeekBar seekBar, int progress);

        /** A tick was passed; this slider has no ticks, so it is not called. */
        void a(IndicatorSeekBar seekBar, int position, String text, boolean fromUserTouch);

        /** A drag ended. */
        void a(IndicatorSeekBar seekBar);
    }

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekChangeListener(final b listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.a(IndicatorSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.a(IndicatorSeekBar.this, seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.a(IndicatorSeekBar.this);
            }
        });
    }
}

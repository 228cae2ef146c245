/*
 * Runs a looping progress animation on a seek bar: a Runnable posted to the view's message queue
 * sets the bar's progress, steps it and reposts itself every 50 ms. The ticker and the bar share
 * the outer progress field, and show() creates and posts the ticker only once.
 */
package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.draralor.ui.R;

public class YoukuSeekBar extends SeekBar {
	private ProgressTicker ticker;
	private int progress;
	public YoukuSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		setThumb(context.getResources().getDrawable(R.drawable.progressthumbstyle));
		setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbarstyle));
		// 200 is the same bound the ticker wraps at, so the thumb sweeps the whole track.
		setMax(200);
		setThumbOffset(-10);
		show();
	}

	/**
	 * Applies no drawables or max and does not start the ticker.
	 */
	public YoukuSeekBar(Context context) {
		super(context);
	}

	public void show() {
		// The guard stops repeated show() calls from posting a second ticker, which would double
		// the step rate.
		if (ticker == null) {
			ticker = new ProgressTicker();
			post(ticker);
		}
		setVisibility(VISIBLE);
	}

	// Cycles the progress from 0 to 200 and back to 0, every 50 ms.
	public class ProgressTicker implements Runnable {
        private boolean running = true;

        private ProgressTicker() {}

        @Override
        public void run() {
            // Progress is applied before it is stepped, so 200 is shown once and the next tick
            // shows 0.
            YoukuSeekBar.this.setProgress(progress);
            if (progress < 200)
            	progress ++;
            else progress = 0;
            if (running) postDelayed(this, 50);
        }
    }
}

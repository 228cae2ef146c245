package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A level bar drawn as a seek bar that the user cannot move: only the code sets its progress.
 */
public class NoMoveSeekbar extends SeekBar {

	public NoMoveSeekbar(Context context) {
		super(context);
	}

	public NoMoveSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoMoveSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}

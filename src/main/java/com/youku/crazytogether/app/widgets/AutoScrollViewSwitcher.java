/*
 * Cycles a ViewSwitcher through an adapter's items on a timer. A main-looper Handler reposts run
 * every interval ms, and each run fills the hidden child with the next item and switches to it.
 * setupViews rebuilds the children and restarts that loop whenever a new adapter is set or the
 * view is attached. A broadcast receiver, registered only while attached, pauses the loop on
 * screen-off and resumes it on unlock.
 */
package com.youku.crazytogether.app.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import com.youku.crazytogether.res.StyleableAttrs;

/**
 * A ViewSwitcher subclass that automatically switches views.
 */
public class AutoScrollViewSwitcher extends ViewSwitcher implements Runnable,
		ViewSwitcher.ViewFactory {

	/**
	 * Supplies the item count, builds each child, and rebinds a child to an item index; the count
	 * must not be 0.
	 */
	public abstract static class Adapter {

		public abstract int getCount2();

		public abstract View createView();

		public abstract void updateView(View convertView, int index);

	}

	/**
	 * Milliseconds between switches, from attribute 0; at the default 0 each step is posted with
	 * no delay.
	 */
	private long interval = 0L;

	private Handler handler;

	private int currentIndex = 0;

	private Adapter adapter;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only SCREEN_OFF and USER_PRESENT are registered, so any other action here is an
			// unlock.
			if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
				pauseFlipping();
			} else {
				resumeFlipping();
			}
		}
	};

	public AutoScrollViewSwitcher(Context context) {
		this(context, null);
	}

	public AutoScrollViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					StyleableAttrs.AutoScrollViewSwitcher);
			interval = typedArray.getInteger(0, 0);

			int inAnim = typedArray.getResourceId(2, -1);
			int outAnim = typedArray.getResourceId(3, -1);
			if (inAnim != -1) {
				setInAnimation(AnimationUtils.loadAnimation(context, inAnim));
			}
			if (outAnim != -1) {
				setOutAnimation(AnimationUtils.loadAnimation(context, outAnim));
			}

			typedArray.recycle();
		}
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public View makeView() {
		if (adapter != null) {
			return adapter.createView();
		}
		return null;
	}

	public void setAdapter(Adapter adapter) {
		// A different adapter restarts from item 0; passing null after one was set reaches
		// setupViews, which throws.
		if (this.adapter != adapter) {
			this.adapter = adapter;
			currentIndex = 0;
			setupViews();
		}
	}

	public Adapter getAdapter() {
		return this.adapter;
	}

	@Override
	public void run() {
		int count = adapter.getCount2();
		if (count == 0) {
			throw new IllegalArgumentException(adapter.getClass()
					.getSimpleName() + "'s getCount() method can not return 0.");
		}
		View nextView = getNextView();
		if (nextView != null) {
			// Advances with wraparound: with count 3, index 2 becomes 3 and is reset to 0.
			currentIndex += 1;
			if (currentIndex >= count)
				currentIndex = 0;
			if (adapter != null) {
				// The hidden child is rebound before showNext, so it already shows the new item as
				// it comes in.
				adapter.updateView(nextView, currentIndex);
			}
			showNext();
			handler.postDelayed(this, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.receiver != null) {
			// Pairs with registerReceiver in onAttachedToWindow; clearing the handler also stops
			// the switch loop.
			getContext().unregisterReceiver(this.receiver);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction("android.intent.action.USER_PRESENT");
		getContext().registerReceiver(this.receiver, filter);

		if (adapter != null) {
			setupViews();
		}
	}

	private void setupViews() {

		if (adapter == null) {
			throw new IllegalArgumentException(
					"AutoScrollViewSwitcher's mAdapter must not be null.");
		}

		// Drops any pending run so only one loop is scheduled at a time.
		handler.removeCallbacks(this);

		if (getChildCount() > 0) {
			removeAllViews();
		}

		// setFactory asks makeView for the switcher's two children, which is why old children are
		// removed first.
		setFactory(this);
		setAnimateFirstView(false);

		// With two children, an even index shows the first child and an odd index the second.
		setDisplayedChild(currentIndex % getChildCount());
		adapter.updateView(getCurrentView(), currentIndex);

		handler.postDelayed(this, interval);
	}

	final void resumeFlipping() {
		// Removing first keeps repeated resumes from stacking several loops.
		pauseFlipping();
		if (handler != null && adapter != null) {
			handler.postDelayed(this, interval);
		}
	}

	final void pauseFlipping() {
		if (handler != null) {
			handler.removeCallbacks(this);
		}
	}
}

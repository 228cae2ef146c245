/*
 * Stops a fling-driven nested scroll once the app bar has reached either end. Both nested-scroll
 * callbacks first run the stock AppBarLayout.Behavior logic. They then pass the vertical delta and
 * scroll type to maybeStopNestedScroll. That method compares the behavior's top offset with the
 * bar's limits and stops the target's type-1 nested scroll when the delta would push past the
 * fully expanded or fully collapsed position.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior
{
	private static transient IpChange $ipChange;

	public FixAppBarLayoutBehavior() {
		super();
	}
	
	public FixAppBarLayoutBehavior(final Context context, final AttributeSet set) {
		super(context, set);
    }
	
	@Override
	public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout appBarLayout, final View view, final int n, final int n2, final int n3, final int n4, final int n5) {
		IpChange $ipChange = FixAppBarLayoutBehavior.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "12063")) {
			$ipChange.ipc$dispatch("12063", new Object[] { this, coordinatorLayout, appBarLayout, view, Integer.valueOf(n), Integer.valueOf(n2), Integer.valueOf(n3), Integer.valueOf(n4), Integer.valueOf(n5) });
			return;
		}
		super.onNestedScroll(coordinatorLayout, appBarLayout, view, n, n2, n3, n4, n5);
		// n4 is the vertical distance left unconsumed after the bar and target scrolled, and n5 is
		// the scroll type.
		this.maybeStopNestedScroll(n4, appBarLayout, view, n5);
	}
	
	@Override
	public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout appBarLayout, final View view, final int n, final int n2, final int[] array, final int n3) {
		IpChange $ipChange = FixAppBarLayoutBehavior.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "12079")) {
			$ipChange.ipc$dispatch("12079", new Object[] { this, coordinatorLayout, appBarLayout, view, Integer.valueOf(n), Integer.valueOf(n2), array, Integer.valueOf(n3) });
			return;
		}
		super.onNestedPreScroll(coordinatorLayout, appBarLayout, view, n, n2, array, n3);
		// n2 is the vertical delta before anything consumes it, and n3 is the scroll type.
		this.maybeStopNestedScroll(n2, appBarLayout, view, n3);
	}
	
	private void maybeStopNestedScroll(final int n, final AppBarLayout appBarLayout, final View view, final int n2) {
		IpChange $ipChange = FixAppBarLayoutBehavior.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "12087")) {
			$ipChange.ipc$dispatch("12087", new Object[] { this, Integer.valueOf(n), appBarLayout, view, Integer.valueOf(n2) });
			return;
		}
		// Only type 1, ViewCompat.TYPE_NON_TOUCH, is handled, so touch-driven scrolling passes
		// through unchanged.
		if (n2 != 1) {
			return;
		}
		try {
			final int cg = this.getTopAndBottomOffset();
			// Offset 0 means fully expanded and -totalScrollRange fully collapsed. For example,
			// with a range of 300, an offset of -300 and dy 12 stop the fling, while an offset of
			// -150 lets it continue.
			if ((n < 0 && cg == 0) || (n > 0 && cg == -appBarLayout.getTotalScrollRange())) {
				ViewCompat.stopNestedScroll(view, 1);
			}
		}
		catch (Exception ex) {}
	}
}

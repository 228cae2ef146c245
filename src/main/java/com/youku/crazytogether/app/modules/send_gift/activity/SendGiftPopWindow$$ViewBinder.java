/*
 * Connects SendGiftPopWindow's annotated view fields and its id_space click to views found under
 * the given source. bind() must run before the window reads any of those fields, and unbind() sets
 * them back to null.
 */
package com.youku.crazytogether.app.modules.send_gift.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.send_gift.view.GiftConfigNumLayout;
import com.youku.crazytogether.app.modules.send_gift.view.GiftStateLayout;
import com.youku.crazytogether.app.widgets.PagerSlidingTabStrip;

public class SendGiftPopWindow$$ViewBinder<T extends SendGiftPopWindow> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws with the quoted field description if no view with this id
		// exists, so a layout missing any of these ids fails at bind time rather than later with a
		// null field.
		view = finder.findRequiredView(source, R.id.id_pager_s_t_s, "field 'mPagerSlidingTabStrip'");
		// castView casts the found view to the target field's declared type, so the view's class
		// in the layout must match that type.
		target.mPagerSlidingTabStrip = finder.castView(view, R.id.id_pager_s_t_s, "field 'mPagerSlidingTabStrip'");
		view = finder.findRequiredView(source, R.id.id_view_pager, "field 'mViewPager'");
		target.mViewPager = finder.castView(view, R.id.id_view_pager, "field 'mViewPager'");
		view = finder.findRequiredView(source, R.id.id_gift_state_layout, "field 'mGiftStateLayout'");
		target.mGiftStateLayout = finder.castView(view, R.id.id_gift_state_layout, "field 'mGiftStateLayout'");
		view = finder.findRequiredView(source, R.id.id_gift_show_layout, "field 'mGiftShowLayout'");
		target.mGiftShowLayout = finder.castView(view, R.id.id_gift_show_layout, "field 'mGiftShowLayout'");
		view = finder.findRequiredView(source, R.id.id_gift_config_layout, "field 'mGiftConfigNumLayout'");
		target.mGiftConfigNumLayout = finder.castView(view, R.id.id_gift_config_layout, "field 'mGiftConfigNumLayout'");
		view = finder.findRequiredView(source, R.id.id_view_switcher_id, "field 'mViewSwitcher'");
		target.mViewSwitcher = finder.castView(view, R.id.id_view_switcher_id, "field 'mViewSwitcher'");
		view = finder.findRequiredView(source, R.id.id_guide_vs_layout, "field 'viewStub'");
		target.viewStub = finder.castView(view, R.id.id_guide_vs_layout, "field 'viewStub'");
		// Tapping id_space calls close() on the window; DebouncingOnClickListener ignores repeat
		// taps that arrive before the current click has been handled.
		view = finder.findRequiredView(source, R.id.id_space, "method 'close'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View v) {
				target.close();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the seven view fields are cleared; the click listener set on id_space stays on that
		// view.
		target.mPagerSlidingTabStrip = null;
		target.mViewPager = null;
		target.mGiftStateLayout = null;
		target.mGiftShowLayout = null;
		target.mGiftConfigNumLayout = null;
		target.mViewSwitcher = null;
		target.viewStub = null;
	}
}

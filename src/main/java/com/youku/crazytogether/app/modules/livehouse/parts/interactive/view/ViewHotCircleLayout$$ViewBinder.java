/*
 * Connects the annotated fields and click handlers of ViewHotCircleLayout to views found in a
 * source by resource id. bind must run before the target's fields are used, and unbind only clears
 * the field references.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

public class ViewHotCircleLayout$$ViewBinder<T extends ViewHotCircleLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the description string names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.iv_warm_loop, "field 'mHotCircieLogo'");
    target.mHotCircieLogo = finder.castView(view, R.id.iv_warm_loop, "field 'mHotCircieLogo'");
    view = finder.findRequiredView(source, R.id.holded_loop_num, "field 'mHotCircleNum'");
    target.mHotCircleNum = finder.castView(view, R.id.holded_loop_num, "field 'mHotCircleNum'");
    view = finder.findRequiredView(source, R.id.holding_for_tomorrow_loop_num, "field 'mHotCircleGetForTomorrow'");
    target.mHotCircleGetForTomorrow = finder.castView(view, R.id.holding_for_tomorrow_loop_num, "field 'mHotCircleGetForTomorrow'");
    // This view is both stored in a field and given a click handler, so its description names
    // both.
    view = finder.findRequiredView(source, R.id.btn_fetch_warm_loop, "field 'mFetchHotCircleBtn' and method 'fectchHotCircleBtnClicked'");
    target.mFetchHotCircleBtn = finder.castView(view, R.id.btn_fetch_warm_loop, "field 'mFetchHotCircleBtn'");
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap sends one
    // claim request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fectchHotCircleBtnClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_above_view, "field 'aboveBtnView'");
    target.aboveBtnView = finder.castView(view, R.id.btn_above_view, "field 'aboveBtnView'");
    view = finder.findRequiredView(source, R.id.hot_circle_label, "field 'mHotCircleLabel'");
    target.mHotCircleLabel = finder.castView(view, R.id.hot_circle_label, "field 'mHotCircleLabel'");
    // This view is looked up only to attach its click handler; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.warm_loop_comment, "method 'hotCircleWhat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hotCircleWhat(p0);
      }
    });
  }

  /**
   * Only the six field references are set to null; the click listeners set in bind stay attached
   * to their views.
   */
  @Override public void unbind(T target) {
    target.mHotCircieLogo = null;
    target.mHotCircleNum = null;
    target.mHotCircleGetForTomorrow = null;
    target.mFetchHotCircleBtn = null;
    target.aboveBtnView = null;
    target.mHotCircleLabel = null;
  }
}

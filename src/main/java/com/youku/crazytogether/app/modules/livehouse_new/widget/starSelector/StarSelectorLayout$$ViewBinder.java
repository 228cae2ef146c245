/*
 * Binds the three star buttons of a StarSelectorLayout. bind looks up each required view by id in
 * the source, stores it in the matching field of the target and attaches a click listener built
 * from this binder and the target. unbind clears those fields again.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.starSelector;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class StarSelectorLayout$$ViewBinder<T extends StarSelectorLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so all three ids
    // must exist in the layout that was inflated.
    view = (View) finder.findRequiredView(source, R.id.oneStar, "field 'mOneStar' and method 'starSomeClicked'");
    target.mOneStar = finder.castView(view, R.id.oneStar, "field 'mOneStar'");
    view.setOnClickListener(new OneStarClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.tenStar, "field 'mTenStar' and method 'starSomeClicked'");
    target.mTenStar = finder.castView(view, R.id.tenStar, "field 'mTenStar'");
    view.setOnClickListener(new TenStarClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.fiftyStar, "field 'mFiftyStar' and method 'starSomeClicked'");
    target.mFiftyStar = finder.castView(view, R.id.fiftyStar, "field 'mFiftyStar'");
    view.setOnClickListener(new FiftyStarClickListener(this, target));
  }

  /**
   * Only the view fields are nulled here; the listeners set in bind remain attached to the views.
   */
  @Override public void unbind(final T target) {
    target.mOneStar = null;
    target.mTenStar = null;
    target.mFiftyStar = null;
  }
}

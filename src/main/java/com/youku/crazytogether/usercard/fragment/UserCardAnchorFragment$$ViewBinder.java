/*
 * Binds the anchor card's two count views by id, on top of the shared card bindings, and clears
 * them again on unbind.
 */
package com.youku.crazytogether.usercard.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.youku.crazytogether.R;

public class UserCardAnchorFragment$$ViewBinder<T extends UserCardAnchorFragment> extends UserCardBaseFragment$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // The base bindings run first, so the anchor layout must also contain every id that the base
    // binder requires.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_user_star_num, "field 'tvStarNum'");
    target.tvStarNum = finder.castView(view, R.id.tv_user_star_num, "field 'tvStarNum'");
    view = finder.findRequiredView(source, R.id.tv_user_attentioned_num, "field 'tvAttentionedNum'");
    target.tvAttentionedNum = finder.castView(view, R.id.tv_user_attentioned_num, "field 'tvAttentionedNum'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvStarNum = null;
    target.tvAttentionedNum = null;
  }
}

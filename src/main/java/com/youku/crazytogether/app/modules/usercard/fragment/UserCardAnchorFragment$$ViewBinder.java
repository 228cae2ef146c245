/*
 * Wires the anchor card's two count views into the fragment after the parent binder has bound the
 * shared fields, and clears them again on unbind. findRequiredView fails with the quoted field
 * description if an id is absent from the layout.
 */
package com.youku.crazytogether.app.modules.usercard.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class UserCardAnchorFragment$$ViewBinder<T extends com.youku.crazytogether.app.modules.usercard.fragment.UserCardAnchorFragment> extends com.youku.crazytogether.app.modules.usercard.fragment.UserCardBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_user_star_num, "field 'tvStarNum'");
    target.tvStarNum = finder.castView(view, R.id.tv_user_star_num, "field 'tvStarNum'");
    view = finder.findRequiredView(source, R.id.tv_user_attentioned_num, "field 'tvAttentionedNum'");
    target.tvAttentionedNum = finder.castView(view, R.id.tv_user_attentioned_num, "field 'tvAttentionedNum'");
  }

  /**
   * The parent unbind runs first, then these two references are dropped.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvStarNum = null;
    target.tvAttentionedNum = null;
  }
}

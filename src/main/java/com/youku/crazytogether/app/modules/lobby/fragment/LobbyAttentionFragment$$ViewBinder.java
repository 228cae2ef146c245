/*
 * Connects the fragment's four annotated view fields and its title-bar click handler to views in
 * an inflated layout, looked up by resource id; bind fills the fields and unbind sets them back to
 * null.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

public class LobbyAttentionFragment$$ViewBinder<T extends LobbyAttentionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the id, so
    // every id here must exist in the fragment's layout; castView then converts the view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.layoutDymaicAttentationInputComment, "field 'mDymaicAttentationInputCommentLayout'");
    target.mDymaicAttentationInputCommentLayout = finder.castView(view, R.id.layoutDymaicAttentationInputComment, "field 'mDymaicAttentationInputCommentLayout'");
    view = finder.findRequiredView(source, R.id.layoutDymaicAttentationFrame, "field 'mLayoutDymaicAttentationFrame'");
    target.mLayoutDymaicAttentationFrame = finder.castView(view, R.id.layoutDymaicAttentationFrame, "field 'mLayoutDymaicAttentationFrame'");
    view = finder.findRequiredView(source, R.id.textAttentionRefreshNumber, "field 'mTextAttentionRefreshNumber'");
    target.mTextAttentionRefreshNumber = finder.castView(view, R.id.textAttentionRefreshNumber, "field 'mTextAttentionRefreshNumber'");
    view = finder.findRequiredView(source, R.id.textAttentionRefreshNumberParent, "field 'mTextAttentionRefreshNumberParent'");
    target.mTextAttentionRefreshNumberParent = finder.castView(view, R.id.textAttentionRefreshNumberParent, "field 'mTextAttentionRefreshNumberParent'");
    // DebouncingOnClickListener collapses rapid repeated taps, so a burst of taps on the title bar
    // gives one whenTitleBarClick call.
    view = finder.findRequiredView(source, R.id.if_lobby_common_action_bar, "method 'whenTitleBarClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.whenTitleBarClick();
        }
      });
  }

  /**
   * Only the four fields are cleared; the title bar keeps its click listener.
   */
  @Override public void unbind(T target) {
    target.mDymaicAttentationInputCommentLayout = null;
    target.mLayoutDymaicAttentationFrame = null;
    target.mTextAttentionRefreshNumber = null;
    target.mTextAttentionRefreshNumberParent = null;
  }
}

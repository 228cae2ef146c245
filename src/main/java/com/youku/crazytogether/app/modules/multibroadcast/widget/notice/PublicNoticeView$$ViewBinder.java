/*
 * Binds the notice layout's content text and delete icon onto a PublicNoticeView's fields, sends
 * delete clicks to its onClick, and clears both fields again on unbind.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget.notice;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class PublicNoticeView$$ViewBinder<T extends PublicNoticeView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewContent, "field 'mTextViewContent'");
    target.mTextViewContent = finder.castView(view, R.id.textViewContent, "field 'mTextViewContent'");
    // A missing id makes the bind fail, and the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.viewDelete, "field 'mViewDelete' and method 'onClick'");
    target.mViewDelete = finder.castView(view, R.id.viewDelete, "field 'mViewDelete'");
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mTextViewContent = null;
    target.mViewDelete = null;
  }
}

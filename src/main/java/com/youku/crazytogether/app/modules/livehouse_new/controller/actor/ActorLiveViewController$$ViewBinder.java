/*
 * ButterKnife binder for ActorLiveViewController: bind finds the live view and the network error
 * view by id and casts them into the target's fields. It also attaches a debouncing click listener
 * to the live view that calls sopCastViewClicked, and a missing required view makes binding fail.
 * unbind clears both fields but leaves the click listener on the view.
 */
package com.youku.crazytogether.app.modules.livehouse_new.controller.actor;

import com.youku.crazytogether.R;

public class ActorLiveViewController$$ViewBinder<T extends com.youku.crazytogether.app.modules.livehouse_new.controller.actor.ActorLiveViewController> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, R.id.LfLiveView, "field 'mLfLiveView' and method 'sopCastViewClicked'");
    target.mLfLiveView = finder.castView(view, R.id.LfLiveView, "field 'mLfLiveView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.sopCastViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.netExceptionView, "field 'mNetExceptionView'");
    target.mNetExceptionView = finder.castView(view, R.id.netExceptionView, "field 'mNetExceptionView'");
  }

  @Override public void unbind(T target) {
    target.mLfLiveView = null;
    target.mNetExceptionView = null;
  }
}

/*
 * Copies the toolbar view with ID id_toolbar from the bound source into the activity's mToolBar
 * field on bind and clears it on unbind; a missing view makes findRequiredView fail with a message
 * naming the field.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class ActorCommunityActivity$$ViewBinder<T extends ActorCommunityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.id_toolbar, "field 'mToolBar'");
  }

  @Override public void unbind(T target) {
    target.mToolBar = null;
  }
}

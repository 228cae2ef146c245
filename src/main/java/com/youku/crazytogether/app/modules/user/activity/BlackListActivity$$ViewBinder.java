/*
 * Butter Knife binder that fills BlackListActivity's three @Bind fields from the inflated layout
 * and clears them again. bind looks up each id with findRequiredView, which fails with the quoted
 * field description when a view is missing, then casts the view to the field's type. unbind sets
 * every field back to null, and the activity's callbacks treat that null as the sign that the
 * screen is gone.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc.widgets.MultiStateView;
import com.youku.crazytogether.app.widgets.SimpleRefreshListView;

public class BlackListActivity$$ViewBinder<T extends BlackListActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blacklist_listview, "field 'mAttentionListview'");
    target.mAttentionListview = finder.<SimpleRefreshListView>castView(view, R.id.blacklist_listview, "field 'mAttentionListview'");
    view = finder.findRequiredView(source, R.id.id_multiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = finder.<MultiStateView>castView(view, R.id.id_multiStateView, "field 'mMultiStateView'");
    view = finder.findRequiredView(source, R.id.buttonReLoad, "field 'mbuttonReLoad'");
    target.mbuttonReLoad = finder.<Button>castView(view, R.id.buttonReLoad, "field 'mbuttonReLoad'");
  }

  @Override public void unbind(T target) {
    target.mAttentionListview = null;
    target.mMultiStateView = null;
    target.mbuttonReLoad = null;
  }
}

/*
 * Butter Knife binder for MyAttentionActivity's seven @Bind fields: the refresh list, the
 * multi-state view, the two empty-state texts and the empty-state button, the reload button and
 * the view switcher. bind resolves them in order with findRequiredView, so the first missing id
 * stops binding with the quoted field description, and it casts each view to its field's type.
 * unbind nulls every field; the activity guards its own callbacks with a destroyed flag rather
 * than with these nulls.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc.widgets.MultiStateView;
import com.youku.crazytogether.app.widgets.SimpleRefreshListView;

public class MyAttentionActivity$$ViewBinder<T extends MyAttentionActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * For ButterKnife.bind(this) on an activity, source is the activity itself, and views are looked
   * up in its content.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_attention_listview, "field 'mAttentionListview'");
    target.mAttentionListview = finder.<SimpleRefreshListView>castView(view, R.id.my_attention_listview, "field 'mAttentionListview'");
    view = finder.findRequiredView(source, R.id.id_multiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = finder.<MultiStateView>castView(view, R.id.id_multiStateView, "field 'mMultiStateView'");
    view = finder.findRequiredView(source, R.id.textLoadEmptySummary, "field 'mtextLoadEmptySummary'");
    target.mtextLoadEmptySummary = finder.<TextView>castView(view, R.id.textLoadEmptySummary, "field 'mtextLoadEmptySummary'");
    view = finder.findRequiredView(source, R.id.textLoadEmpty, "field 'mtextLoadEmpty'");
    target.mtextLoadEmpty = finder.<TextView>castView(view, R.id.textLoadEmpty, "field 'mtextLoadEmpty'");
    view = finder.findRequiredView(source, R.id.buttonLoadEmpty, "field 'mbuttonLoadEmpty'");
    target.mbuttonLoadEmpty = finder.<Button>castView(view, R.id.buttonLoadEmpty, "field 'mbuttonLoadEmpty'");
    view = finder.findRequiredView(source, R.id.buttonReLoad, "field 'mbuttonReLoad'");
    target.mbuttonReLoad = finder.<Button>castView(view, R.id.buttonReLoad, "field 'mbuttonReLoad'");
    // The activity sets this switcher's child index: 1 for the empty hint, 0 otherwise.
    view = finder.findRequiredView(source, R.id.id_vs_id, "field 'mViewSwitcherPermission'");
    target.mViewSwitcherPermission = finder.<ViewSwitcher>castView(view, R.id.id_vs_id, "field 'mViewSwitcherPermission'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroy; after it, any access to these fields sees
   * null.
   */
  @Override public void unbind(T target) {
    target.mAttentionListview = null;
    target.mMultiStateView = null;
    target.mtextLoadEmptySummary = null;
    target.mtextLoadEmpty = null;
    target.mbuttonLoadEmpty = null;
    target.mbuttonReLoad = null;
    target.mViewSwitcherPermission = null;
  }
}

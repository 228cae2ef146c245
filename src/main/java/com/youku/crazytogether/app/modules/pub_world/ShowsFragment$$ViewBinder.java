/*
 * Wires the three views that ShowsFragment declares with @Bind to views found in an inflated
 * source, and sets those fields back to null on unbind so the fragment stops holding them.
 */
package com.youku.crazytogether.app.modules.pub_world;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class ShowsFragment$$ViewBinder<T extends com.youku.crazytogether.app.modules.pub_world.ShowsFragment>
        implements ButterKnife.ViewBinder<T> {
  /**
   * A required lookup fails binding when its id is missing from the layout, rather than leaving
   * the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rv_shows = finder.castView((View) finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'rv_shows'"), R.id.id_stickynavlayout_innerscrollview, "field 'rv_shows'");
    target.vs_NoNet = finder.castView((View) finder.findRequiredView(source, R.id.vs_no_net, "field 'vs_NoNet'"), R.id.vs_no_net, "field 'vs_NoNet'");
    target.vs_nothing = finder.castView((View) finder.findRequiredView(source, R.id.vs_nothing, "field 'vs_nothing'"), R.id.vs_nothing, "field 'vs_nothing'");
  }

  @Override public void unbind(T target) {
    target.rv_shows = null;
    target.vs_NoNet = null;
    target.vs_nothing = null;
  }
}

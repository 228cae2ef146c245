/*
 * Wires a StickTopLayout to its inflated views: bind looks up each required view by id, stores
 * three of them in the target's fields, and attaches click handlers that call the target's
 * followActor, close and rootLayoutClick methods; unbind clears those three fields again.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

public class StickTopLayout$$ViewBinder<T extends StickTopLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its error when the id is absent, so
    // every listed view must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.room_dynamic_title, "field 'mRoomDynamicTitle'");
    target.mRoomDynamicTitle = finder.castView(view, R.id.room_dynamic_title, "field 'mRoomDynamicTitle'");
    view = finder.findRequiredView(source, R.id.room_dynamic_follow, "field 'mRoomDynamicFollow'");
    target.mRoomDynamicFollow = finder.castView(view, R.id.room_dynamic_follow, "field 'mRoomDynamicFollow'");
    view = finder.findRequiredView(source, R.id.id_follow_layout, "field 'mFollowLayout' and method 'followActor'");
    target.mFollowLayout = finder.castView(view, R.id.id_follow_layout, "field 'mFollowLayout'");
    // The follow layout is both a bound field and a click target; the debouncing listener
    // suppresses rapid repeated clicks before forwarding one to the target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.followActor();
        }
      });
    view = finder.findRequiredView(source, R.id.room_dynamic_close, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.id_top_stick_layout, "method 'rootLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.rootLayoutClick();
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.mRoomDynamicTitle = null;
    target.mRoomDynamicFollow = null;
    target.mFollowLayout = null;
  }
}

/*
 * Binds the views and click handlers that StickTopLayout declares with @Bind and @OnClick. bind
 * looks up each id in source and stores three views into target fields. It attaches debouncing
 * click listeners that call followActor, close and rootLayoutClick. unbind clears those fields
 * again, which is the null state StickTopLayout checks when it is reattached.
 */
package com.youku.crazytogether.livehouse.dynamic.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

public class StickTopLayout$$ViewBinder<T extends StickTopLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mRoomDynamicTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.room_dynamic_title, "field 'mRoomDynamicTitle'"), R.id.room_dynamic_title, "field 'mRoomDynamicTitle'");
    target.mRoomDynamicFollow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.room_dynamic_follow, "field 'mRoomDynamicFollow'"), R.id.room_dynamic_follow, "field 'mRoomDynamicFollow'");
    // The follow layout id serves both as a field and as a click target, so the one lookup feeds
    // the cast and the listener. The description string appears in the error if the view is
    // absent.
    view = finder.findRequiredView(source, R.id.id_follow_layout, "field 'mFollowLayout' and method 'followActor'");
    target.mFollowLayout = (LinearLayout) finder.castView(view, R.id.id_follow_layout, "field 'mFollowLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.followActor();
      }
    });
    view = finder.findRequiredView(source, R.id.room_dynamic_close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.id_top_stick_layout, "method 'rootLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.rootLayoutClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three fields are nulled; the click listeners stay on the views, and the close and
    // root views were never stored in fields.
    target.mRoomDynamicTitle = null;
    target.mRoomDynamicFollow = null;
    target.mFollowLayout = null;
  }
}

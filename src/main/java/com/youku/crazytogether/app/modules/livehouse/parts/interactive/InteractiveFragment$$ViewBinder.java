/*
 * Binds the four view fields of InteractiveFragment from their layout ids and clears them again.
 * bind() looks up each view by id, casts it to the field's type and assigns it, and unbind() sets
 * the same four fields to null.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.StarAquiredEffectView;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.LiveHousePagerSlidingTabStrip;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;

public class InteractiveFragment$$ViewBinder<T extends com.youku.crazytogether.app.modules.livehouse.parts.interactive.InteractiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that carries the given description when the id is
    // absent from source, so all four of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.live_home_tab_strip, "field 'mSlidingTabStrip'");
    target.mSlidingTabStrip = finder.castView(view, R.id.live_home_tab_strip, "field 'mSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.live_house_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.live_house_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.go_to_dynamic_button, "field 'mRoomOwnerIcon' and method 'gotoRoomDynamicActivity'");
    target.mRoomOwnerIcon = finder.castView(view, R.id.go_to_dynamic_button, "field 'mRoomOwnerIcon'");
    // The owner icon's click goes through a DebouncingOnClickListener, which ignores a repeat
    // click until it re-enables itself, and then calls gotoRoomDynamicActivity on the target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.gotoRoomDynamicActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.port_star_aquired_animation, "field 'mStarAquiredEffectView'");
    target.mStarAquiredEffectView = finder.castView(view, R.id.port_star_aquired_animation, "field 'mStarAquiredEffectView'");
  }

  @Override
  public void unbind(T target) {
    target.mSlidingTabStrip = null;
    target.mViewPager = null;
    target.mRoomOwnerIcon = null;
    target.mStarAquiredEffectView = null;
  }
}

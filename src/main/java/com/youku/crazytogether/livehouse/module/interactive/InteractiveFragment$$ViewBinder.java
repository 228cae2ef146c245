/*
 * Binds the fragment's four annotated views by resource id and wires one click handler, then
 * clears the same fields in unbind. Each lookup uses findRequiredView, whose description string
 * names the field or method in its error. castView then converts the view to the field's type.
 */
package com.youku.crazytogether.livehouse.module.interactive;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class InteractiveFragment$$ViewBinder<T extends InteractiveFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mSlidingTabStrip = finder
                .castView((View) finder.findRequiredView(source, R.id.live_home_tab_strip, "field 'mSlidingTabStrip'"),
                        R.id.live_home_tab_strip, "field 'mSlidingTabStrip'");
        target.mViewPager = finder.castView(
                (View) finder.findRequiredView(source, R.id.live_house_viewpager, "field 'mViewPager'"),
                R.id.live_house_viewpager, "field 'mViewPager'");
        // One lookup serves both the owner icon field and the click listener, so the same view is
        // cast into mRoomOwnerIcon and gets a handler that calls gotoRoomDynamicActivity.
        View view = (View) finder.findRequiredView(source, R.id.go_to_dynamic_button,
                "field 'mRoomOwnerIcon' and method 'gotoRoomDynamicActivity'");
        target.mRoomOwnerIcon = finder.castView(view, R.id.go_to_dynamic_button, "field 'mRoomOwnerIcon'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.gotoRoomDynamicActivity();
            }
        });
        target.mStarAquiredEffectView = finder
                .castView((View) finder.findRequiredView(source, R.id.port_star_aquired_animation,
                                "field 'mStarAquiredEffectView'"), R.id.port_star_aquired_animation,
                        "field 'mStarAquiredEffectView'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listener set in bind stays on the view.
        target.mSlidingTabStrip = null;
        target.mViewPager = null;
        target.mRoomOwnerIcon = null;
        target.mStarAquiredEffectView = null;
    }
}

/*
 * Binds LobbyDiscoveryFragment's Butter Knife fields to views found in source and routes clicks on
 * the search view to a HomeSearchClickListener built from this binder and the target; unbind nulls
 * the same three fields.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;

public class LobbyDiscoveryFragment$$ViewBinder<T extends LobbyDiscoveryFragment> implements ViewBinder<T> {

    @Override
    public void bind(Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent from
        // source, and castView then casts the view to the field's declared type.
        target.mPagerSlidingLobbyDiscover = finder.castView(finder.<View>findRequiredView(source, R.id.pagerSlidingLobbyDiscover, "field 'mPagerSlidingLobbyDiscover'"), R.id.pagerSlidingLobbyDiscover, "field 'mPagerSlidingLobbyDiscover'");
        target.mViewpagerLobbyDiscover = finder.castView(finder.<View>findRequiredView(source, R.id.viewpagerLobbyDiscover, "field 'mViewpagerLobbyDiscover'"), R.id.viewpagerLobbyDiscover, "field 'mViewpagerLobbyDiscover'");
        View view;
        // The description names both the field and goSearch because this one view fills
        // mHomeSearch and also gets the click listener.
        view = finder.findRequiredView(source, R.id.homeSearch, "field 'mHomeSearch' and method 'goSearch'");
        target.mHomeSearch = finder.castView(view, R.id.homeSearch, "field 'mHomeSearch'");
        view.setOnClickListener(
                new HomeSearchClickListener(
                    this, target));
    }

    @Override
    public void unbind(T target) {
        // Clearing these fields stops the fragment from holding on to views after it is unbound.
        target.mPagerSlidingLobbyDiscover = null;
        target.mViewpagerLobbyDiscover = null;
        target.mHomeSearch = null;
    }
}

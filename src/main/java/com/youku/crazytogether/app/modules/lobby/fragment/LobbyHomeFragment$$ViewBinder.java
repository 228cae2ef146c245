/*
 * Binds the lobby home layout's tab strip, view pager and search icon onto the target fragment's
 * fields by id, casting each found view to its field's type. The search icon's view is kept in a
 * local so that the same view gets both the field and a click listener, a HomeSearchClickHandler
 * made from this binder and the target. unbind sets the same three fields back to null.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.widgets.PagerSlidingTabStrip;

public class LobbyHomeFragment$$ViewBinder<T extends LobbyHomeFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mPagerSlidingLobbyDiscover = ((PagerSlidingTabStrip) (finder.castView(
                finder.findRequiredView(source, R.id.pagerSlidingLobbyDiscover, "field 'mPagerSlidingLobbyDiscover'"), R.id.pagerSlidingLobbyDiscover, "field 'mPagerSlidingLobbyDiscover'")));
        target.mViewpagerLobbyDiscover = ((ViewPager) (finder.castView(
                finder.findRequiredView(source, R.id.viewpagerLobbyDiscover, "field 'mViewpagerLobbyDiscover'"), R.id.viewpagerLobbyDiscover, "field 'mViewpagerLobbyDiscover'")));
        View view;
        view = finder.findRequiredView(source, R.id.homeSearch, "field 'mHomeSearch' and method 'goSarch'");
        target.mHomeSearch = ((ImageView) (finder.castView(view, R.id.homeSearch, "field 'mHomeSearch'")));
        view.setOnClickListener(
                new HomeSearchClickHandler(this, target));
    }


    @Override
    public void unbind(T target) {
        target.mPagerSlidingLobbyDiscover = null;
        target.mViewpagerLobbyDiscover = null;
        target.mHomeSearch = null;
    }
}

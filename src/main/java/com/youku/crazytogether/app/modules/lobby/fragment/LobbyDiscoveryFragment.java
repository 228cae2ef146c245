/*
 * Hosts three discovery pages in a ViewPager under a sliding tab strip. onCreateView inflates the
 * layout once and reuses it; onViewCreated binds the views and then builds the pages, the adapter
 * and the tabs. When a tab is selected, that page gets a true user-visible hint, every other page
 * gets false, and an analytics event is logged. Outside callers can refresh the shown page or jump
 * back to the first one.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.fragment.BasePullRefreshListViewFragment;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.lobby.components.search.activity.SearchActivity;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class LobbyDiscoveryFragment extends Fragment implements ViewPager.OnPageChangeListener {


    /**
     * Kept across view recreation so the layout is inflated only once.
     */
    private View mRootView;
    @Bind(R.id.pagerSlidingLobbyDiscover)
    PagerSlidingTabStrip mPagerSlidingLobbyDiscover;
    @Bind(R.id.viewpagerLobbyDiscover)
    ViewPager mViewpagerLobbyDiscover;
    @Bind(R.id.homeSearch)
    ImageView mHomeSearch;
    private DiscoveryPagerAdapter mAdapter;
    private List<BasePullRefreshListViewFragment> mFragments;
    private int mPosition = 0;

    public static LobbyDiscoveryFragment newInstance(int position) {
        LobbyDiscoveryFragment fragment = new LobbyDiscoveryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // This can be called before onCreateView has produced a view, so there may be nothing to
        // show or hide yet.
        if (getView() == null) {
            return;
        }
        Logger.debug("zc", "setMenuVisibility = " + menuVisible + ",tag = " + getClass().getSimpleName());
        // GONE rather than INVISIBLE, so a hidden lobby tab also takes no layout space.
        getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A later call returns the same cached view instead of inflating the layout again.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.lf_fragment_lobby_discover, container, false);

        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because initViews reads the bound pager, tab strip and search
        // view.
        ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        mFragments = new ArrayList<>();
        mFragments.add(new DiscoveryRecommendFragment());
        mFragments.add(new DiscoveryPhoneLiveFragment());
        mFragments.add(new DiscoveryAnchorFragment());
        // The pages read their request options from their arguments; none given, each sends 0.
        for (Fragment page : mFragments) {
            page.setArguments(new Bundle());
        }
        // The limit equals the page count of 3, so the pager keeps every page alive instead of
        // destroying pages that are off screen.
        mViewpagerLobbyDiscover.setOffscreenPageLimit(mFragments.size());
        mAdapter = new DiscoveryPagerAdapter(LobbyDiscoveryFragment.this, getChildFragmentManager(), mFragments);
        mViewpagerLobbyDiscover.setAdapter(mAdapter);
        mPagerSlidingLobbyDiscover.setViewPager(mViewpagerLobbyDiscover);
        mPagerSlidingLobbyDiscover.setOnPageChangeListener(this);
        try {
            // Ends with mPosition = 1 - 1 = 0, so the first page is the one chosen.
            mPosition = 1;
            mPosition -= 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            mPosition = 0;
        }
        // With 3 pages, index 0 is in range, so page 0 has loading turned on and is shown first.
        if (mPosition >= 0 && mPosition < mFragments.size()) {
            mFragments.get(mPosition).setLoadEnabled(true);
            mViewpagerLobbyDiscover.setCurrentItem(mPosition);
        }
        // Adds touch feedback to the search button, the only view passed in.
        ViewUtils.addTouchFeedback(new View[]{mHomeSearch});
    }


    @OnClick(R.id.homeSearch)
    public void goSearch() {
        // Opens the search screen from the hosting activity.
        SearchActivity.launch(getActivity());
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void scrollToFirstPage() {
        // Index 0 is the recommend page, the first one added in initViews.
        mViewpagerLobbyDiscover.setCurrentItem(0);
    }

    @Override
    public void onDestroy() {
        // Clears the bound view fields before the fragment is destroyed.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {
        // mFragments is null until initViews has run, and an index past the last page is ignored.
        if (null != mFragments && position < mFragments.size()) {
            // For example, position 2 marks page 2 visible and pages 0 and 1 not visible.
            mFragments.get(position).setUserVisibleHint(true);
            int size = mFragments.size();
            for (int i = 0; i < size; i++) {
                if (i != position) {
                    mFragments.get(i).setUserVisibleHint(false);
                }
            }

            // Each of the three tabs logs its own analytics event; any other position logs
            // nothing.
            switch (position) {
                case 0:
                    MobclickAgent.onEvent(getActivity(), "v30_discovery_click_recommand");
                    break;
                case 1:
                    MobclickAgent.onEvent(getActivity(), "v30_discovery_click_people_live");
                    break;
                case 2:
                    MobclickAgent.onEvent(getActivity(), "v30_discovery_click_anchor");
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public void refreshCurrentFragment() {
        if (null != mViewpagerLobbyDiscover) {
            int currentItem = mViewpagerLobbyDiscover.getCurrentItem();
            // Only the page currently shown is refreshed; the pager is bound just before initViews
            // builds mFragments, so both are set together.
            mFragments.get(currentItem).refreshOrComplete();
        }
    }
}

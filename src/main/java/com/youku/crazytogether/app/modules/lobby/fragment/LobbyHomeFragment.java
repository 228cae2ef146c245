/*
 * Hosts the lobby's discovery tabs: a ViewPager with a tab strip whose pages are child list
 * fragments, built once the view exists. onCreate reads experiment flags and the GlobalInfo
 * singleton, and setupFragments turns them into three or four pages, with a web page second only
 * when the variety switch is on and a URL is set. Page changes reach onPageSelected, which moves
 * the visible hint to the chosen child, remembers it in currentPosition, and logs stats whose
 * names depend on whether that extra page exists. setUserVisibleHint and refreshCurrentFragment
 * then act on the remembered or current child.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.adhoc.adhocsdk.AdhocTracker;
import com.adhoc.adhocsdk.ExperimentFlags;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.AppRouter;
import com.youku.crazytogether.app.base.fragment.BasePullRefreshListViewFragment;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.constants.GlobalInfo;
import com.youku.crazytogether.app.modules.lobby.search2.SearchActivity2;
import com.youku.crazytogether.app.widgets.PagerSlidingTabStrip;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class LobbyHomeFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Filled by the generated view binder in onViewCreated and set back to null by the unbind in
     * onDestroy.
     */
    @Bind(R.id.pagerSlidingLobbyDiscover)
    PagerSlidingTabStrip mPagerSlidingLobbyDiscover;
    @Bind(R.id.viewpagerLobbyDiscover)
    ViewPager mViewpagerLobbyDiscover;
    @Bind(R.id.homeSearch)
    ImageView mHomeSearch;

    /**
     * Inflated once and kept, so a later onCreateView on the same instance returns the same view
     * tree instead of inflating again.
     */
    private View rootView;

    private FragmentPagerAdapter2 pagerAdapter;

    /**
     * Stays null if the tracker returns no flags; setupFragments then gives the list pages no
     * strategy arguments.
     */
    ExperimentFlags experimentFlags=null;

    /**
     * Built in setupFragments and null before that, which onPageSelected and setUserVisibleHint
     * check for. Its order fixes the tab positions.
     */
    private List<BasePullRefreshListViewFragment> fragments;
    GlobalInfo globalInfo = null;
    public static LobbyHomeFragment newInstance(int position) {
        LobbyHomeFragment fragment = new LobbyHomeFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (this.getView() != null) {
            Logger.debug("", "setMenuVisibility = " + visible + ",tag = " + this.getClass().getSimpleName());
            this.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.info("adhoc_sdk", AdhocTracker.getCurrentExperiments().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取实验分组变量
        experimentFlags=AdhocTracker.getExperimentFlags(getContext());
        globalInfo = GlobalInfo.getInstance();
        Logger.info("adhoc_sdk", experimentFlags == null ?"null":"not null");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.lf_fragment_lobby_discover, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupFragments, which dereferences the pager, the tab strip and
        // the search icon.
        ButterKnife.bind(this, view);

        setupFragments();
    }

    /**
     * Builds the pages in a fixed order: recommend, then the optional variety web page, then
     * anchor, then new live. Without variety the positions are 0 to 2; with it they are 0 to 3,
     * and each page after the first moves up by one. Each experiment value defaults to 0 when its
     * flag is absent and is passed to its page under the same key.
     */
    private void setupFragments() {
        fragments = new ArrayList<>();
        DiscoveryRecommendFragment discoveryRecommendFragment = new DiscoveryRecommendFragment();
        if (experimentFlags != null) {
            int strategy_commend = experimentFlags.getIntegerFlag("strategy_commend", 0);
            Bundle bundle = new Bundle();
            bundle.putInt("strategy_commend",strategy_commend);
            discoveryRecommendFragment.setArguments(bundle);
        }
        fragments.add(discoveryRecommendFragment);

        if (isVarietyEnabled()) {
            DiscoveryWebViewFragment discoveryWebViewFragment = new DiscoveryWebViewFragment();
            Bundle arg = new Bundle();
            arg.putString("web_url", getVarietyUrl());
            discoveryWebViewFragment.setArguments(arg);
            fragments.add(discoveryWebViewFragment);
        }

        DiscoveryAnchorFragment discoveryAnchorFragment = new DiscoveryAnchorFragment();
        if (experimentFlags != null) {
            int strategy_pc = experimentFlags.getIntegerFlag("strategy_pc", 0);
            Bundle bundle = new Bundle();
            bundle.putInt("strategy_pc", strategy_pc);
            discoveryAnchorFragment.setArguments(bundle);
        }
        fragments.add(discoveryAnchorFragment);

        DiscoveryNewLiveFragment discoveryNewLiveFragment = new DiscoveryNewLiveFragment();
        if (experimentFlags != null) {
            int strategy_new = experimentFlags.getIntegerFlag("strategy_new", 0);
            Bundle bundle = new Bundle();
            bundle.putInt("strategy_new",strategy_new);
            discoveryNewLiveFragment.setArguments(bundle);
        }
        fragments.add(discoveryNewLiveFragment);

        // A limit of 3 keeps up to three pages on each side of the current one alive, so with at
        // most four pages none are torn down while switching.
        mViewpagerLobbyDiscover.setOffscreenPageLimit(3);
        // The child fragment manager makes the pages children of this fragment, and the adapter
        // adds them to it.
        pagerAdapter = new FragmentPagerAdapter2(getChildFragmentManager(), fragments);
        mViewpagerLobbyDiscover.setAdapter(pagerAdapter);
        mPagerSlidingLobbyDiscover.setViewPager(mViewpagerLobbyDiscover);
        mPagerSlidingLobbyDiscover.setOnPageChangeListener(this);
        try {
            // Setting 1 and then decrementing leaves currentPosition at 0. The first page, the
            // recommend list, is therefore the one load-enabled, counted as commendlist_pv and
            // selected.
            currentPosition = 1;
            currentPosition--;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            currentPosition = 0;
        }
        if (currentPosition >= 0 && currentPosition < fragments.size()) {
            // Only the starting page gets setLoadEnabled(true) in this method.
            fragments.get(currentPosition).setLoadEnabled(true);
            switch (currentPosition) {
                case 0://0表示推荐页
                    Logger.info("adhoc_sdk", "访问推荐页pv ---> commendlist_pv --");
                    AdhocTracker.incrementStat(getContext(), "commendlist_pv", 1);
                    break;
                case 1:
                    Logger.info("adhoc_sdk", "");
                    AdhocTracker.incrementStat(getContext(), "pclist_pv", 1);
                    break;
                case 2:
                    Logger.info("adhoc_sdk", "");
                    AdhocTracker.incrementStat(getContext(), "newlist_pv", 1);
                    break;
            }
            mViewpagerLobbyDiscover.setCurrentItem(currentPosition);
        }
        ViewUtils.setTouchEffect(mHomeSearch);
    }

    @OnClick(R.id.homeSearch)
    public void goSarch(){
        SearchActivity2.start(getActivity());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void selectFirstTab() {
        mViewpagerLobbyDiscover.setCurrentItem(0);
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    @Override
    public void onPageSelected(int position) {
        // Returns before setupFragments has run, or for a position past the end of the list.
        if (fragments == null || position >= fragments.size()) {
            return;
        }
        fragments.get(position).setUserVisibleHint(true);//定义当前viewpager可见
        int count = fragments.size();
        for (int i = 0; i < count; i++) {
            if (i != position) {
                fragments.get(i).setUserVisibleHint(false);
            }
        }

        currentPosition = position;

        switch (position) {
            case 0://0表示推荐页
                Logger.info("adhoc_sdk", "访问推荐页pv ---> commendlist_pv --");
                AdhocTracker.incrementStat(getContext(), "commendlist_pv", 1);

                AppRouter.EventTracker.onEvent("home_tab_first_recommend");
                break;

            case 1:
                if (isVarietyEnabled()) {
                    //点击娱乐专区
                    AppRouter.EventTracker.onEvent("home_tab_first_entertainment");
                } else {
                    AdhocTracker.incrementStat(getContext(), "pclist_pv", 1);
                    //点击主播专区
                    AppRouter.EventTracker.onEvent("home_tab_first_anchor");
                }
                break;

            case 2:
                Logger.info("adhoc_sdk", "");
                AdhocTracker.incrementStat(getContext(), isVarietyEnabled() ? "pclist_pv" : "newlist_pv", 1);
                if (isVarietyEnabled()) {
                    //点击主播专区
                    AppRouter.EventTracker.onEvent("home_tab_first_anchor");
                } else {
                    //点击新人专区
                    AppRouter.EventTracker.onEvent("home_tab_first_new");
                }
                break;

            case 3:
                Logger.info("adhoc_sdk", "");
                AdhocTracker.incrementStat(getContext(), "newlist_pv", 1);
                //点击新人专区
                AppRouter.EventTracker.onEvent("home_tab_first_new");
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void refreshCurrentFragment() {
        // Reads the pager's current item rather than currentPosition; the null check skips the
        // call before binding or after unbinding.
        if (mViewpagerLobbyDiscover != null) {
            int current = mViewpagerLobbyDiscover.getCurrentItem();
            fragments.get(current).refreshOrComplete();
        }
    }

    /**
     * Index of the page last selected, shared by setupFragments, onPageSelected and
     * setUserVisibleHint.
     */
    private int currentPosition = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (fragments == null || fragments.size() <= 0) {
            return;
        }
        try {
            fragments.get(currentPosition).setUserVisibleHint(isVisibleToUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FragmentPagerAdapter类
     */
    public class FragmentPagerAdapter2 extends PagerAdapter {

        private FragmentManager fragmentManager;
        private List<? extends BasePullRefreshListViewFragment> fragments;

        /**
         * Keeps the caller's list itself, so the adapter and the outer class work on the same
         * pages.
         */
        public FragmentPagerAdapter2(FragmentManager fm, List<? extends BasePullRefreshListViewFragment> fragments) {
            this.fragmentManager = fm;
            this.fragments = fragments;
        }


        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(fragments.get(position).getView());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title for a position outside the list instead of throwing.
            return fragments != null && position < fragments.size() ? fragments.get(position).getTitle() : "";
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds a page fragment on first use, tagged with its class's simple name; each class
            // appears once in the list, so the tags do not clash.
            Fragment fragment = fragments.get(position);
            if (!fragment.isAdded()) { // 如果fragment还没有added
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                // commitAllowingStateLoss lets the add go through even after the host's state has
                // been saved, though that change may then be lost on restore.
                ft.commitAllowingStateLoss();
                /**
                 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
                 * 会在进程的主线程中，用异步的方式来执行。
                 * 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
                 * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
                 */
                fragmentManager.executePendingTransactions();
            }

            // The pending transaction has run by this point, so the fragment's view exists. The
            // view is added only when it is not attached already, as after destroyItem removed it.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView()); // 为viewpager增加布局
            }

            return fragment.getView();
        }

    }

    /**
     * Reads the GlobalInfo singleton on each call, so the result follows the current switch and
     * URL; it needs both the switch on and a non-empty URL.
     */
    private boolean isVarietyEnabled() {
        return globalInfo.switchVariety && !TextUtils.isEmpty(globalInfo.varietyUrl);
    }

    private String getVarietyUrl() {
        return globalInfo.varietyUrl;
    }
}

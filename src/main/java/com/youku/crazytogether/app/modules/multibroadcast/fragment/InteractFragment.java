/*
 * Builds a tabbed pager of interaction pages from a room's module list. setRoomInfo reads the
 * default tab id, user id, room id and modules, then initTabs creates one page for each module of
 * type 0 (InteractGiftFragment), 2 (VoteFragment) or 3 (InteractWebViewFragment) and connects the
 * adapter, the tab strip and the selection listener. The adapter adds each page fragment to the
 * activity's fragment manager itself and puts the fragment's root view into the pager. initTabs
 * uses the bound views, so setRoomInfo must run after onCreateView. If it runs earlier, wiring
 * fails inside the try and is not retried, because pages is already filled.
 */
package com.youku.crazytogether.app.modules.multibroadcast.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.fragment.BaseFragment;
import com.youku.crazytogether.app.components.utils.PreferenceUtils;
import com.youku.crazytogether.app.modules.multibroadcast.events.bus.BalanceRefreshEvent;
import com.youku.crazytogether.app.modules.multibroadcast.events.bus.SelectTipShowEvent;
import com.youku.crazytogether.app.modules.multibroadcast.model.MultiBroadcastRoomInfo;
import com.youku.crazytogether.app.modules.vote.view.VoteFragment;
import com.youku.crazytogether.app.widgets.PagerSlidingTabStrip;
import com.youku.crazytogether.app.widgets.TabViewPager;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InteractFragment extends Fragment implements ViewPager.OnPageChangeListener {

    @Bind(R.id.interactViewpager)
    TabViewPager mInteractViewpager;
    @Bind(R.id.pagerTabStrip)
    PagerSlidingTabStrip mPagerTabStrip;
    @Bind(R.id.pagerIndicator)
    LinearLayout mPagerIndicator;

    private InteractPagerAdapter pagerAdapter;
    private List<BaseFragment> pages;
    private MultiBroadcastRoomInfo roomInfo;
    private List<MultiBroadcastRoomInfo.LivehouseConfViewBean.ModulesBean> modules;
    private int currentPage = 0;
    // 后台配置默认tab
    private int defaultConfId;
    // 投票页使用的用户ID和房间ID
    private long userId;
    private long roomId;

    public static InteractFragment newInstance() {
        InteractFragment f = new InteractFragment();
        return f;
    }

    public void setRoomInfo(MultiBroadcastRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        // Expects roomInfo and its conf view, user and room objects to be non-null.
        defaultConfId = roomInfo.getLivehouseConfView().getDefaultConf();
        this.modules = roomInfo.getLivehouseConfView().getModules();
        userId = roomInfo.getUser().getId();
        roomId = roomInfo.getRoom().getId();
        // A null module list builds no tabs.
        if (modules != null) {
            initTabs();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come only from the layout file.
        View view = View.inflate(getActivity(), R.layout.lf_fragment_interact, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d("InteractFragment", "onViewCreated[]");
        mInteractViewpager.setPagingEnabled(true);

    }

    private void initTabs() {

        // This guard makes the build happen once. Later calls keep the first pages even when given
        // new modules.
        if (pages == null || pages.size() <= 0) {
            pages = new ArrayList<BaseFragment>();
            int count = modules.size();
            int curruntPage = 0;
            for (int i = 0; i < count; i++) {
                MultiBroadcastRoomInfo.LivehouseConfViewBean.ModulesBean bean = modules.get(i);
                MultiBroadcastRoomInfo.LivehouseConfViewBean.ModuleConfBean mConfBean = bean.getModuleConf();
                // Every page gets its own Bundle. The room info and title are always added, the
                // module conf only when it is present.
                Bundle args = new Bundle();
                args.putParcelable("mRoomInfo", roomInfo);
                args.putString("title", bean.getTitle());
                if (mConfBean != null) {
                    args.putParcelable("ModuleConfBean", mConfBean);
                }
                // Module types other than 0, 2 and 3 create no page, so a page index can be lower
                // than its module index.
                if (bean.getType() == 0) {
                    pages.add(InteractGiftFragment.newInstance(args));
                } else if (bean.getType() == 3) {
                    pages.add(InteractWebViewFragment.newInstance(args));
                } else if (bean.getType() == 2) {
                    args.putLong("userId",userId);
                    args.putLong("roomId",roomId);
                    pages.add(VoteFragment.newInstance(args));
                }
                // The last module with a page whose id equals defaultConfId wins. With no match,
                // page 0 stays selected.
                boolean hasPage = bean.getType() == 0 || bean.getType() == 2 || bean.getType() == 3;
                // Example: modules of types 0, 1 and 3 with ids 5, 6 and 7 and defaultConfId 7
                // give pages [gift, web], and the type-3 module sets curruntPage to 1.
                curruntPage = hasPage && defaultConfId == bean.getId() ? pages.size() - 1 : curruntPage;
            }

            // Any exception while wiring is caught and printed, which can leave pages built while
            // the pager has no adapter.
            try {
                if (pages.size() > 0) {
                    // onPageSelected refreshes a page only when isRequestPending() is false. The
                    // first page is flagged here and then refreshed directly after setCurrentItem.
                    pages.get(curruntPage).setRequestPending(true);
                    // Uses the activity's fragment manager, not this fragment's child manager, so
                    // the adapter adds pages at activity level.
                    pagerAdapter = new InteractPagerAdapter(getActivity().getSupportFragmentManager(), pages);
                    // Keeps up to two pages on each side of the current one instead of destroying
                    // them.
                    mInteractViewpager.setOffscreenPageLimit(2);
                    mInteractViewpager.setAdapter(pagerAdapter);
                    mPagerTabStrip.setViewPager(mInteractViewpager);
                    // Page selection callbacks reach this fragment through the tab strip, not
                    // through the pager.
                    mPagerTabStrip.setOnPageChangeListener(this);
                    mInteractViewpager.setCurrentItem(curruntPage);
                    pages.get(curruntPage).refreshByState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the bound fields through the binder's unbind before the view is destroyed.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("InteractFragment", "onCreate[]");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d("InteractFragment", "onStart[]");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("InteractFragment", "setUserVisibleHint[]");
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        int count = pages.size();
        if (pages != null && arg0 < count) {
            currentPage = arg0;
            BaseFragment currentFragment = pages.get(arg0);
            // Each time a gift page is selected, a new BalanceRefreshEvent is passed to the
            // default bus.
            if (currentFragment instanceof InteractGiftFragment) {
                EventBus.getDefault().e(new BalanceRefreshEvent());
            }
            // Only the selected page has menu visibility and every other page is set to false, so
            // menu items come from one page at a time.
            currentFragment.setMenuVisibility(true);
            for (int i = 0; i < count; i++) {
                if (i != arg0) {
                    pages.get(i).setMenuVisibility(false);
                }
            }

            // A page with a pending request is left alone. Otherwise it is refreshed, and a gift
            // page also shows the select-gift tip while the isShowSelectTip preference is true,
            // which is the default when unset.
            if (!currentFragment.isRequestPending()) {
                BaseFragment selected = pages.get(arg0);
                selected.refreshByState();
                if (selected instanceof InteractGiftFragment) {
                    // 提示选择礼物
                    if (PreferenceUtils.getBoolean(getActivity(), "isShowSelectTip", true)) {
                        EventBus.getDefault().e(new SelectTipShowEvent());
                    }
                }
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * The page objects are the fragments' root views. instantiateItem adds a fragment the first
     * time it is needed and then attaches its view. isViewFromObject compares by identity.
     * destroyItem only detaches the view and leaves the fragment added, so returning to a page
     * reuses the same fragment.
     */
    public class InteractPagerAdapter extends PagerAdapter {

        private FragmentManager fragmentManager;
        private List<BaseFragment> fragments;

        public InteractPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
            this.fragmentManager = fragmentManager;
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
            // Titles come from each page's getTitle, and an out-of-range position gives an empty
            // title.
            return fragments != null && position < fragments.size() ? fragments.get(position).getTitle() : "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);
            // executePendingTransactions runs the add right away, so the getView call below sees
            // the view that was created.
            if (!fragment.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                // commitAllowingStateLoss lets the add go ahead even after the activity has saved
                // its state.
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            // A view still attached from an earlier call is not added twice, and a view detached
            // by destroyItem is added again.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
            return fragment.getView();
        }
    }

}

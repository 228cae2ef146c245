/*
 * Builds a swipeable tab pager of interaction pages for a multi-broadcast room from the module
 * list in a MultiBroadcastRoomInfo. bindRoomInfo copies the room, user and master ids and the
 * default module id, then initTabs turns each module of type 0, 2 or 3 into a gift, vote or web
 * page fragment, picks the starting page and wires the adapter, tab strip and page listener. The
 * view must already be created when bindRoomInfo runs, because initTabs writes to the pager and
 * strip. On each page change, onPageSelected makes only that page's menu visible, shows it and
 * posts balance or tip events for gift pages.
 */
package com.youku.laifeng.module.roomwidgets.multilive.interact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.base.fragment.BaseFragment;
import com.youku.laifeng.baselib.event.room.MultBroadCastEvents;
import com.youku.laifeng.baselib.support.preference.PreferenceUtil;
import com.youku.laifeng.baselib.support.model.MultiBroadcastRoomInfo;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.baseutil.widget.TabViewPager;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.multilive.vote.view.VoteFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InteractFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private static transient IpChange $ipChange;

    /**
     * These three views are set by initView during onCreateView and stay null until then.
     */
    PagerSlidingTabStrip tabStrip;
    LinearLayout pagerIndicator;
    TabViewPager viewPager;

    private InteractPagerAdapter adapter;
    /**
     * Built once by initTabs and handed to the adapter as the same list, so page index, tab index
     * and list index always match.
     */
    private List<BaseFragment> fragments;

    /**
     * The room, user and master ids are copied by bindRoomInfo and go only into the bundles of
     * vote pages.
     */
    private long mRoomId;
    private int defaultConfId;
    private long mUserId;
    private long masterId;

    /**
     * Modules whose type is not 0, 2 or 3 get no page, so the page count can be less than
     * modules.size().
     */
    private List<MultiBroadcastRoomInfo.LivehouseConfViewBean.ModulesBean> modules;

    /**
     * Index of the page last reported through onPageSelected.
     */
    private int mCurrentIndex = 0;

    public static InteractFragment newInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20519")) {
            return (InteractFragment) change.ipc$dispatch("20519", new Object[0]);
        }
        return new InteractFragment();
    }

    private MultiBroadcastRoomInfo mRoomInfo;

    /**
     * 绑定数据
     *
     * @param roomInfo
     */
    public void bindRoomInfo(MultiBroadcastRoomInfo roomInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20522")) {
            change.ipc$dispatch("20522", new Object[]{this, roomInfo});
            return;
        }
        mRoomInfo = roomInfo;

        defaultConfId = roomInfo.getLivehouseConfView().getDefaultConf();
        modules = roomInfo.getLivehouseConfView().getModules();
        mUserId = roomInfo.getUser().getId();
        mRoomId = roomInfo.getRoom().getId();
        masterId = roomInfo.getMaster().getId();

        if (modules != null) {
            initTabs();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20525")) {
            return (View) change.ipc$dispatch("20525",
                new Object[] {this,
                    inflater,
                    container,
                    savedInstanceState});
        }
        // Inflated with no parent; the fragment manager attaches the returned view.
        View view = View.inflate(getActivity(), R.layout.lf_fragment_interact, null);
        initView(view);

        return view;
    }

    private void initView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20528")) {
            change.ipc$dispatch("20528",
                new Object[] {this,
                    view});

            return;
        }
        tabStrip = (PagerSlidingTabStrip)view.findViewById(R.id.lf_rw_p_tabStrip);
        pagerIndicator = (LinearLayout)view.findViewById(R.id.lf_rw_p_pagerIndicator);
        viewPager = (TabViewPager)view.findViewById(R.id.lf_rw_i_viewpager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20531")) {
            change.ipc$dispatch("20531",
                new Object[] {this,
                    view,
                    savedInstanceState});

            return;
        }
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i("InteractFragment", "onViewCreated[]");
        // Swiping between pages is turned on here, once the pager view exists.
        viewPager.setPagingEnabled(true);
    }

    private void initTabs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20533")) {
            change.ipc$dispatch("20533",
                new Object[] {this});

            return;
        }
        // Pages are built only once; onDestroyView does not clear this list, so a rebind after the
        // view is recreated skips page building.
        if (fragments != null && fragments.size() > 0) {
            return;
        }
        fragments = new ArrayList<>();
        // Stays 0, the first page, when no module with a page has an id equal to defaultConfId.
        int selectConfId = 0;
        // One bundle is built per module even when its type gets no page; that bundle is then
        // dropped.
        for (int i = 0, size = modules.size(); i < size; i++) {
            MultiBroadcastRoomInfo.LivehouseConfViewBean.ModulesBean module = modules.get(i);
            MultiBroadcastRoomInfo.LivehouseConfViewBean.ModuleConfBean confBean = module
                .getModuleConf();

            // Each page gets its own Bundle holding the whole room info, the module title and,
            // when present, the module config.
            Bundle bundle = new Bundle();
            bundle.putParcelable("mRoomInfo", mRoomInfo);
            bundle.putString("title", module.getTitle());
            if (confBean != null) {
                bundle.putParcelable("ModuleConfBean", confBean);
            }
            // Type 0 gives a gift page, 3 a web page and 2 a vote page; the vote page also gets
            // the user, room and owner ids.
            if (module.getType() == 0) {
                fragments.add(InteractGiftFragment.newInstance(bundle));
            } else if (module.getType() == 3) {
                fragments.add(InteractWebViewFragment.newInstance(bundle));
            } else if (module.getType() == 2) {
                bundle.putLong("userId", mUserId);
                bundle.putLong("roomId", mRoomId);
                bundle.putLong("ownerId", masterId);
                fragments.add(VoteFragment.newInstance(bundle));
            }
            // Example: types [0, 5, 2] with ids [7, 8, 9] and defaultConfId 9 give pages [gift,
            // vote]; at the third module the list holds 2 pages, so selectConfId becomes 1. With
            // defaultConfId 8 the match is a type with no page, so it stays 0.
            boolean hasPage = module.getType() == 0 || module.getType() == 2 || module.getType() == 3;
            if (hasPage && defaultConfId == module.getId()) {
                selectConfId = fragments.size() - 1;
            }
        }
        // With no pages, no adapter is set and the pager stays empty.
        if (fragments.size() > 0) {
            // onPageSelected calls show() only when isFirstLoad() is false; the starting page is
            // instead shown by the explicit show() at the end of this block.
            fragments.get(selectConfId).setIsFirstLoad(true);
            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            adapter = new InteractPagerAdapter(getChildFragmentManager(),
                fragments);
            //告诉ViewPager PagerSlidingTabStrip页面较多时可以缓存前2个Tab页
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
            // Page callbacks reach this fragment through the tab strip, which is bound to the
            // pager just above.
            tabStrip.setOnPageChangeListener(this);
            viewPager.setCurrentItem(selectConfId);
            fragments.get(selectConfId).show();
        }
    }

    @Override
    public void onDestroyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20537")) {
            change.ipc$dispatch("20537",
                new Object[] {this});

            return;
        }
        // Nothing besides the superclass teardown; the page list and adapter are kept.
        super.onDestroyView();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20544")) {
            change.ipc$dispatch("20544",
                new Object[] {this,
                    savedInstanceState});

            return;
        }
        super.onCreate(savedInstanceState);
        LogUtil.i("InteractFragment", "onCreate[]");
    }

    @Override
    public void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20547")) {
            change.ipc$dispatch("20547",
                new Object[] {this});
            return;
        }
        super.onStart();
        LogUtil.i("InteractFragment", "onStart[]");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20552")) {
            change.ipc$dispatch("20552",
                new Object[] {this, isVisibleToUser});
            return;
        }
        // Only passes the hint on and logs it; pages are not told about it here.
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i("InteractFragment", "setUserVisibleHint[]");

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20568")) {
            change.ipc$dispatch("20568",
                new Object[] {this, state});
        }
    }

    @Override
    public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20556")) {
            change.ipc$dispatch("20556",
                new Object[] {this,
                    positon,
                    positionOffset,
                    positionOffsetPixels});
        }
    }

    @Override
    public void onPageSelected(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20564")) {
            change.ipc$dispatch("20564",
                new Object[] {this, position});
            return;
        }
        // 当且仅当当前选项为送礼是才更新用户的余额
        if (fragments != null && position < fragments.size()) {
            mCurrentIndex = position;
            BaseFragment fragment = fragments.get(position);
            if (fragment instanceof InteractGiftFragment) {
                EventBus.getDefault().post(new MultBroadCastEvents.refreshCoinEvent());
            }
            // Exactly one page, the selected one, ends up with a visible menu; all others are set
            // to hidden.
            fragment.setMenuVisibility(true);
            for (int i = 0; i < fragments.size(); i++) {
                if (i != position) {
                    fragments.get(i).setMenuVisibility(false);
                }
            }
            // Pages still flagged as first load are left for the initial show() in initTabs.
            if (!fragment.isFirstLoad()) {
                BaseFragment f = fragments.get(position);
                f.show();

                if (f instanceof InteractGiftFragment) {
                    // 发广播弹出 该送礼物到那个麦上对吗？
                    boolean isShowSelectTip = PreferenceUtil
                        .getBoolean(getActivity(), "isShowSelectTip", true);
                    if (isShowSelectTip) {
                        EventBus.getDefault().post(new MultBroadCastEvents.showTipsEvents());
                    }

                }

            }

        }

    }

    /**
     * Tab栏数据适配
     *
     * @see TabViewPager
     * @see InteractFragment#modules
     */
    public static class InteractPagerAdapter extends PagerAdapter {
        private static transient IpChange $ipChange;
        private FragmentManager fragmentManager;
        private List<BaseFragment> fragments;

        InteractPagerAdapter(FragmentManager fragmentManager,
                             List<BaseFragment> fragments) {
            this.fragmentManager = fragmentManager;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20483")) {
                return (Integer) change.ipc$dispatch("20483",
                    new Object[] {this});
            }
            // A null list is counted as zero pages.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20486")) {
                return (Boolean) change.ipc$dispatch("20486",
                    new Object[] {this, view, object});
            }
            // instantiateItem returns the fragment's root view, so a page matches only its own
            // view by identity.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20487")) {
                change.ipc$dispatch("20487",
                    new Object[] {this, container, position, object});
                return;
            }
            // Only the view is detached; the fragment stays added to the manager, so a later
            // instantiateItem re-adds the same view.
            container.removeView(fragments.get(position).getView());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20494")) {
                return (CharSequence) change.ipc$dispatch("20494",
                    new Object[] {this, position});
            }
            // Out-of-range positions give an empty title.
            if (fragments != null && position < fragments.size()) {
                return fragments.get(position).getTitle();
            }
            return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20501")) {
                return change.ipc$dispatch("20501",
                    new Object[] {this, container, position});
            }
            // A null list entry yields a null page object.
            Fragment fragment = fragments.get(position);
            if (fragment == null) {return null;}
            // The fragment is added without a container and tagged with its class's simple name;
            // executePendingTransactions runs the add right away so the fragment's view exists
            // before it is read below. commitAllowingStateLoss lets the add go ahead even after
            // state has been saved.
            if (!fragment.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            // A fragment that made no view yields a null page object.
            if (fragment.getView() == null) {return null;}

            // addView throws if the view already has a parent, so the view is added only when
            // detached, as it is after destroyItem.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
            return fragment.getView();
        }

    }
}

/*
 * Hosts the home page's swipeable tabs, built at runtime from the page list the NodeKitsRuntime
 * nav manager returns. onViewCreated sizes the status bar, wires the indicator, pager and
 * title-bar buttons, then calls loadPages, whose callback turns each titled PageInfoModel into a
 * child fragment kept in fragments, with titleModels at matching indices. Every tab change runs
 * through mOnPageChangeListener, which moves selection between children, recolors tabs, maintains
 * the tab whose nodeKey is "CITY", tracks the page and refreshes corner icons before storing
 * currentPosition. Location results, the city picker and lifecycle callbacks feed into the same
 * fields. onDestroyView resets them so a later loadPages rebuilds from scratch.
 */
package com.youku.laifeng.homepage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.kcrason.dynamicpagerindicatorlibrary.BasePagerTabView;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;
import com.youku.laifeng.baselib.ut.page.UTPageSquare;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.widget.tablayout.GarbetoPagerIndicator;
import com.youku.laifeng.baseutil.widget.tablayout.GarbetoPagerTabView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.nav.GarbetoNavUri;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.nodekits.listener.TrackListener;
import com.youku.laifeng.nodekits.manager.GuideManager;
import com.youku.laifeng.nodekits.manager.StartupManager;
import com.youku.laifeng.nodekits.runtime.NodeKitsRuntime;
import com.youku.laifeng.nodekits.generic.GenericBaseFragment;
import com.youku.laifeng.nodekits.generic.GenericFragment;
import com.youku.laifeng.nodekits.generic.H5WeexFragment;
import com.youku.laifeng.nodekits.model.PageInfoModel;
import com.youku.laifeng.nodekits.model.PageTitleModel;
import com.youku.laifeng.nodekits.usecase.NavUseCase;
import com.youku.laifeng.nodekits.usecase.callback.PageListCallback;
import com.youku.laifeng.nodekits.util.CollectionUtil;
import com.youku.laifeng.nodekits.util.ColorUtil2;
import com.youku.laifeng.nodekits.util.LogUtil;
import com.youku.laifeng.nodekits.util.TabTrackUtil;
import com.youku.laifeng.nodekits.util.chooselocationpopwindow.ChooseLocationPopWindow;
import com.youku.laifeng.nodekits.util.chooselocationpopwindow.LocationHelper;
import com.youku.laifeng.nodekits.util.chooselocationpopwindow.OnCitySelectListener;
import com.youku.laifeng.nodekits.util.chooselocationpopwindow.OnLocationListener;
import com.youku.laifeng.nodekits.util.chooselocationpopwindow.OnPermissionResultListener;
import com.youku.laifeng.homepage.adapter.HomePageAdapter;
import com.youku.laifeng.homepage.operator.OperatorPopupWindow;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.statefulview.GarbetoStatefulView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GarbetoHomePageFragment extends Fragment {
    /**
     * Every method first reads this field: when AndroidInstantRuntime.support accepts it for the
     * method's key, the receiver and arguments go to ipc$dispatch and the method's own body is
     * skipped, returning the dispatched value where a result is needed.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private HomePageAdapter pagerAdapter;
    private GarbetoPagerIndicator pageIndicator;
    /**
     * Guards the one-time indicator binding, exposure tracking and icon setup in onPagesLoaded;
     * onDestroyView clears it so a rebuilt view binds again.
     */
    private boolean pagesLoaded = false;
    private ViewPager viewPager;
    /**
     * Child pages in tab order; an index here is the ViewPager position and the same index in
     * titleModels.
     */
    private final List<GenericBaseFragment> fragments = new ArrayList();
    private final List<PageTitleModel> titleModels = new ArrayList();
    /**
     * -1 until the first selection; onPageSelected assigns it last, so while that method runs it
     * still holds the previous tab.
     */
    private int currentPosition = -1;
    /**
     * Index of the tab whose nodeKey is "CITY", or -1 when none has been seen; set while building
     * pages and again whenever the city tab is selected.
     */
    private int cityPosition = -1;
    /**
     * Set by the host through setHomePageSelect and replayed as the visibility hint on every
     * onResume.
     */
    private boolean homePageSelected = true;
    /**
     * City name most recently applied to the city page's area code; compared with
     * LocalAreaUtil.readCityName() to decide whether that page must reload.
     */
    private String lastCityName = null;
    private TrackListener trackListener;
    private GarbetoStatefulView statefulView;
    private ImageView searchIcon, addIcon;
    /**
     * Status bar height plus the 50dp title bar, computed in setupStatusBar before loadPages and
     * handed to each child in applyPageModel.
     */
    private int topBarHeight;
    /**
     * Wall-clock milliseconds of the last onPause; 0 before the first pause, which keeps the
     * five-minute refresh in onResume from firing on the first resume.
     */
    private long lastPauseTime;

    /**
     * Only onPageSelected does work; the scroll callbacks do nothing beyond the dispatch check.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16869")) {
                ipChange.ipc$dispatch("16869", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
            }
        }

        public void onPageSelected(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16881")) {
                ipChange.ipc$dispatch("16881", new Object[]{this, Integer.valueOf(position)});
                return;
            }
            // Reselecting the current tab skips the flag changes; on the first selection
            // currentPosition is -1, so only the new page is marked. Example: moving from tab 0 to
            // 2 clears page 0's flag and sets page 2's.
            if (currentPosition != position) {
                if (currentPosition != -1) {
                    GenericBaseFragment oldFragment = fragments.get(currentPosition);
                    if (oldFragment != null) {
                        oldFragment.setPageSelected(false);
                    }
                }
                GenericBaseFragment genericBaseFragment = fragments.get(position);
                if (genericBaseFragment != null) {
                    genericBaseFragment.setPageSelected(true);
                }
            }
            // Colors first, then the city tab's label, arrow and possible reload, then a
            // location-permission request if the new tab is the city tab.
            applyTabColors(position);
            updateCityTab(position);
            requestLocationIfCity(position);
            // The model comes from the nav manager by position, not from titleModels; tracking
            // happens only when both a model and a listener exist.
            PageTitleModel model = NodeKitsRuntime.getInstance().navManager.getTitleModel(position);
            if (model != null && trackListener != null) {
                trackListener.onTrack(position, model.nodeKey, GuideManager.getInstance());
            }
            // Runs before currentPosition is updated but depends only on the new position.
            updateTabIcons(position);
            currentPosition = position;
        }

        public void onPageScrollStateChanged(int state) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16884")) {
                ipChange.ipc$dispatch("16884", new Object[]{this, Integer.valueOf(state)});
            }
        }
    };

    /**
     * Receives location results requested in onResume and after a permission grant; it changes
     * nothing unless the city tab is the one on screen.
     */
    private OnLocationListener locationListener = new OnLocationListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onLocation(String province, String city, JSONObject jsonObject) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16857")) {
                ipChange.ipc$dispatch("16857", new Object[]{this, province, city, jsonObject});
                return;
            }
            // Both tests are needed: cityPosition is -1 when there is no city tab, and
            // currentPosition is -1 before any selection, so equality alone would pass for two -1
            // values.
            if (cityPosition == currentPosition && cityPosition != -1) {
                if (pageIndicator != null) {
                    // The tab label is rewritten on every callback, even when the page itself is
                    // not reloaded.
                    pageIndicator.updateTabName(cityPosition, LocalAreaUtil.readCityName());
                }
                GenericBaseFragment fragment = fragments.get(cityPosition);
                {
                    // Refreshes only when the located city differs from the one last applied.
                    // lastCityName is updated once the refresh is issued.
                    if (fragment instanceof GenericFragment && !TextUtils.equals(lastCityName, LocalAreaUtil.readCityName())) {
                        ((GenericFragment) fragment).setAreaCode(LocalAreaUtil.readCityCode());
                        ((GenericFragment) fragment).onRefresh();
                        lastCityName = LocalAreaUtil.readCityName();
                    }
                }
            }
        }
    };
    /**
     * Registered with the nav manager in onViewCreated; the page name is used as the key for the
     * stored bottom style in updateSearchAndAddIcons.
     */
    private final NavUseCase.OnTitleBarStyleListener searchListener = new NavUseCase.OnTitleBarStyleListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onTitleBarStyleChanged(String pageName, String searchIcon, String clearIcon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16834")) {
                ipChange.ipc$dispatch("16834", new Object[]{this, pageName, searchIcon, clearIcon});
                return;
            }
            updateSearchAndAddIcons(pageName, searchIcon, clearIcon);
        }
    };
    /**
     * Created on the first tap of the add icon and reused for later taps.
     */
    private OperatorPopupWindow operatorPopup;

    /**
     * Only stores the flag; it reaches the child pages on the next onResume, or through a direct
     * setUserVisibleHint call.
     */
    public void setHomePageSelect(boolean select) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16906")) {
            ipChange.ipc$dispatch("16906", new Object[]{this, Boolean.valueOf(select)});
        } else {
            homePageSelected = select;
            LogUtil.logi("TestLife", "Home - setHomePageSelect: " + select);
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16912")) {
            ipChange.ipc$dispatch("16912", new Object[]{this});
            return;
        }
        super.onResume();
        LogUtil.logi("TestLife", "Home - onResume: " + homePageSelected);
        // Re-applies the host's flag because onPause always forces the hint to false.
        setUserVisibleHint(homePageSelected);
        // Requests a location with the listener on every resume, so a city change made elsewhere
        // can reach the visible city page.
        LocationHelper.requestLocation(getContext(), locationListener);
        long time = System.currentTimeMillis();
        // 1000 * 60 * 5 is 300000 ms. Example: paused at 10000 and resumed at 310000 gives a gap
        // of exactly 300000, so the page is reloaded; a gap of 299999 is not.
        if (lastPauseTime > 0 && time - lastPauseTime >= 1000 * 60 * 5) {
            // Only a current position above 0 and inside the list qualifies; a feature page ends
            // onResume without reloading, and only a GenericFragment is reloaded.
            if (fragments != null && fragments.size() > currentPosition && currentPosition > 0) {
                GenericBaseFragment currentFragment = fragments.get(currentPosition);
                if (currentFragment.isFeaturePage()) {
                    return;
                }
                if (currentFragment instanceof GenericFragment) {
                    ((GenericFragment) currentFragment).onRefresh();
                }
            }
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16917")) {
            ipChange.ipc$dispatch("16917", new Object[]{this});
            return;
        }
        super.onPause();
        LogUtil.logi("TestLife", "Home - onPause: " + homePageSelected);
        // Forces the current child invisible whatever homePageSelected holds; onResume restores
        // it.
        setUserVisibleHint(false);
        // Records the pause time that onResume measures its five-minute gap against.
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16920")) {
            ipChange.ipc$dispatch("16920", new Object[]{this, Boolean.valueOf(isVisibleToUser)});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.logi("TestLife", "Home - setUserVisibleHint: " + isVisibleToUser);
        // With no pages built or nothing selected there is no child to forward the hint to.
        if (CollectionUtil.size(fragments) > 0 && currentPosition != -1) {
            GenericBaseFragment genericBaseFragment = fragments.get(currentPosition);
            if (genericBaseFragment == null) {
                return;
            }
            // needCheckTracker is a one-shot flag held in GuideManager: the current child gets
            // startPage once and the flag is cleared, so later calls skip this step.
            boolean checkTracker = GuideManager.getInstance().needCheckTracker();
            LogUtil.logi("TestLife", "Home - checkTracker: " + checkTracker);
            if (checkTracker) {
                genericBaseFragment.startPage();
                LogUtil.logi("TestLife", "Home - checkTracker");
                GuideManager.getInstance().setNeedCheckTracker(false);
            }
            // Forwards only real changes; when the child's isFragmentVisible already equals the
            // new value nothing is sent.
            if (genericBaseFragment.isFragmentVisible == isVisibleToUser) {
                return;
            }
            LogUtil.logi("TestLife", "Home - fragment.setUserVisibleHint: " + isVisibleToUser);
            genericBaseFragment.setUserVisible(isVisibleToUser);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16924")) {
            return (View) ipChange.ipc$dispatch("16924", new Object[]{this, inflater, container, savedInstanceState});
        }
        // StartupManager is initialised before the layout is inflated and before any page is
        // requested.
        StartupManager.getInstance().init();
        View rootView = inflater.inflate(R.layout.lf_home_page_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16929")) {
            ipChange.ipc$dispatch("16929", new Object[]{this, view, savedInstanceState});
            return;
        }
        // Order matters: setupStatusBar sets topBarHeight, which onPagesLoaded reads; initView
        // creates the views that the page callback fills.
        super.onViewCreated(view, savedInstanceState);
        setupStatusBar(view);
        LocalAreaUtil.saveKeyCityData(null, null);
        // This location request passes no listener, unlike the ones made in onResume and after a
        // permission grant.
        LocationHelper.requestLocation(getContext(), (OnLocationListener) null);
        initView(view);
        loadPages();

        // The title-bar style listener is attached after loadPages has been called.
        NodeKitsRuntime.getInstance().navManager.setTitleBarStyleListener(searchListener);
    }

    private void setupStatusBar(@NonNull View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16931")) {
            ipChange.ipc$dispatch("16931", new Object[]{this, view});
            return;
        }
        View statusBarView = view.findViewById(R.id.page_top_status_bar);

        final int mStatusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());

        int mTopBarHeight = UIUtil.dip2px(50);
        // Example: a status bar of 72 px and dip2px(50) returning 150 give topBarHeight 222.
        topBarHeight = mStatusBarHeight + mTopBarHeight;

        // Replaces the placeholder's layout params with new RelativeLayout params of the measured
        // height, which drops any rules the layout file gave it.
        statusBarView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mStatusBarHeight));

        // Published through GuideManager so other code can read the same offset.
        GuideManager.getInstance().setTopBarHeight(topBarHeight);
    }

    private void initView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16938")) {
            ipChange.ipc$dispatch("16938", new Object[]{this, view});
            return;
        }
        // The stateful view covers the pager while loading or after a failed load; retry calls
        // loadPages again.
        statefulView = (GarbetoStatefulView) view.findViewById(R.id.lf_generic_page_loading);
        statefulView.setRetryListener(new GarbetoStatefulView.RetryListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onRetry() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16811")) {
                    ipChange.ipc$dispatch("16811", new Object[]{this});
                    return;
                }
                loadPages();
            }
        });
        statefulView.setErrorStyle("", "无法连接网络，请稍后重试", "点击重试", getResources().getDrawable(R.drawable.lf_nk_error_view_btn_bg));

        pageIndicator = (GarbetoPagerIndicator) view.findViewById(R.id.page_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        searchIcon = view.findViewById(R.id.iv_search);
        // Search tap sends a tracking event and then navigates to the search page; see openSearch.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17014")) {
                    ipChange.ipc$dispatch("17014", new Object[]{this, v});
                } else {
                    openSearch();
                }
            }
        });
        addIcon = view.findViewById(R.id.iv_add);
        addIcon.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17027")) {
                    ipChange.ipc$dispatch("17027", new Object[]{this, view});
                    return;
                }
                // Skips showing the popup when the fragment is detached or its activity is
                // finishing.
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (operatorPopup == null) {
                    operatorPopup = new OperatorPopupWindow(getContext());
                }
                // The popup is anchored below the add icon.
                operatorPopup.showAsDropDown(addIcon);
            }
        });

        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new HomePageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(mOnPageChangeListener);

        // showCityPicker acts only when the tapped tab is the city tab and already the current
        // page; any other tap only records a click event here.
        pageIndicator.setOnItemTabClickListener(new DynamicPagerIndicator.OnItemTabClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onItemTabClick(int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17127")) {
                    ipChange.ipc$dispatch("17127", new Object[]{this, Integer.valueOf(position)});
                } else {
                    showCityPicker(position);
                    PageTitleModel model = NodeKitsRuntime.getInstance().navManager.getTitleModel(position);
                    if(model != null) {
                        TabTrackUtil.trackClick(model);
                    }
                }
            }
        });
    }

    /**
     * The selected tab hides its corner icon while every other tab with a model shows its
     * topRightIcon; it walks titleModels, whose indices match the indicator tabs built from the
     * same loop.
     */
    private void updateTabIcons(int selectPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16941")) {
            ipChange.ipc$dispatch("16941", new Object[]{this, Integer.valueOf(selectPosition)});
            return;
        }
        for (int i = 0; i < titleModels.size(); i++) {
            if (i == selectPosition) {
                pageIndicator.hideTabIconContainer(i);
                pageIndicator.hideTabIcon(i);
            } else {
                if (titleModels.get(i) != null) {
                    pageIndicator.showTabIconContainer(i);
                    pageIndicator.showTabIcon(i, titleModels.get(i).topRightIcon);
                }
            }

        }
    }

    /**
     * Consulted on every page selection; a null listener turns tracking off.
     */
    public void setTrackListener(TrackListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16945")) {
            ipChange.ipc$dispatch("16945", new Object[]{this, listener});
        } else {
            trackListener = listener;
        }
    }

    /**
     * Requests the page list and builds the tabs in the callback; also used by the stateful view's
     * retry.
     */
    private void loadPages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16947")) {
            ipChange.ipc$dispatch("16947", new Object[]{this});
            return;
        }
        // The application context is passed, not the fragment's own.
        NodeKitsRuntime.getInstance().navManager.requestPages(getContext().getApplicationContext(), new PageListCallback() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onPagesLoaded(List<PageInfoModel> dataList) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17159")) {
                    ipChange.ipc$dispatch("17159", new Object[]{this, dataList});
                } else if (dataList != null && !dataList.isEmpty()) {

                    statefulView.setVisibility(View.GONE);

                    List<String> titles = new ArrayList<>();

                    GenericBaseFragment fragment;
                    int selectPosition = 0;
                    // Entries without a title model are skipped, so indices may shift from
                    // dataList. Example: [A, null, C] yields fragments [A, C] with C at position
                    // 1.
                    for (int i = 0; i < dataList.size(); i++) {
                        PageInfoModel pageInfoModel = dataList.get(i);
                        if (pageInfoModel == null || pageInfoModel.getTitleModel() == null) {
                            continue;
                        }
                        PageTitleModel model = pageInfoModel.getTitleModel();
                        titleModels.add(model);

                        titles.add(model.title);

                        // Stores each page's bottom style under its nodeKey;
                        // updateSearchAndAddIcons reads it back by page name.
                        GuideManager.getInstance().putBottomStyle(model.nodeKey, model.bottomStyle);

                        // Pages of type "WEEX" or "H5" get an H5WeexFragment; any other type gets
                        // a GenericFragment.
                        if("WEEX".equals(model.type) || "H5".equals(model.type)) {
                            fragment = H5WeexFragment.create();
                        } else {
                            fragment = GenericFragment.newInstance();
                            if (TextUtils.equals(pageInfoModel.getTitleModel().nodeKey, "CITY")) {
                                // fragments.size() before the add is the index this page is about
                                // to take, so cityPosition matches its tab.
                                cityPosition = fragments.size();
                                ((GenericFragment) fragment).setAreaCode(LocalAreaUtil.readCityCode());
                            }
                        }
                        // Each page receives its model and the top bar height measured in
                        // setupStatusBar.
                        fragment.applyPageModel(model, topBarHeight);

                        fragments.add(fragment);

                        // The last model marked isSelection wins; with none marked the first tab
                        // is chosen.
                        if (model.isSelection) {
                            selectPosition = fragments.size() - 1;
                        }
                    }
                    pagerAdapter.setData(fragments, titles);
                    // A limit equal to the page count keeps every page alive while the user
                    // swipes.
                    viewPager.setOffscreenPageLimit(fragments.size());
                    viewPager.setCurrentItem(selectPosition);
                    // For the first tab onPageSelected(0) is invoked directly, so selection flags,
                    // colors, city handling and tracking run for the initial tab; other start
                    // positions are left to the pager's own callback.
                    if(selectPosition == 0 && fragments.size() > 0 && mOnPageChangeListener != null) {
                        mOnPageChangeListener.onPageSelected(0);
                    }
                    // Binding the indicator and reporting tab exposure happen only on the first
                    // successful load after the view was created.
                    if (!pagesLoaded) {
                        pagesLoaded = true;
                        pageIndicator.setViewPager(viewPager);
                        for (int i = 0; i < dataList.size(); i++) {
                            PageTitleModel model = dataList.get(i).getTitleModel();
                            if (model != null) {
                                TabTrackUtil.trackExposure(model);
                            }
                        }
                        // Runs after the indicator is bound so the tab views exist for the icon
                        // calls.
                        updateTabIcons(selectPosition);
                    }
                } else {
                    statefulView.setVisibility(View.VISIBLE);
                    statefulView.setLfStatefulViewState("error");
                }
            }

        });
    }

    /**
     * Selects the first page whose nodeKey equals the argument; with no match it falls back to the
     * first tab, and a null or empty key changes nothing.
     */
    public void selectPageByNodeKey(String nodeKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16951")) {
            ipChange.ipc$dispatch("16951", new Object[]{this, nodeKey});
            return;
        } else if (TextUtils.isEmpty(nodeKey)) {
            return;
        }
        int selectPosition = 0;
        for (int i = 0; i < fragments.size(); i++) {
            GenericBaseFragment fragment = fragments.get(i);
            if (nodeKey.equals(fragment.nodeKey)) {
                selectPosition = i;
                break;
            }
        }
        viewPager.setCurrentItem(selectPosition);
    }

    /**
     * Reloads the visible page only when it is a GenericFragment that is not a feature page; an
     * out-of-range position does nothing.
     */
    public void refreshCurrentPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16955")) {
            ipChange.ipc$dispatch("16955", new Object[]{this});
            return;
        } else if (currentPosition < 0 || currentPosition >= fragments.size()) {
            return;
        }
        GenericBaseFragment fragment = fragments.get(currentPosition);
        if (fragment instanceof GenericFragment) {
            if (fragment.isFeaturePage()) {
                return;
            }
            ((GenericFragment) fragment).onRefresh();
        }
    }

    /**
     * Jumps without animation: taskType 3 goes to index 1 if at least two pages exist, taskType 1
     * to index 2 if at least three exist, and any other value to index 0. Example: taskType 1 with
     * two pages leaves the selection unchanged.
     */
    public void selectDefaultPage(int taskType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16958")) {
            ipChange.ipc$dispatch("16958", new Object[]{this, Integer.valueOf(taskType)});
            return;
        }
        if (taskType == 3) {
            if (pagerAdapter.getCount() > 1) {
                viewPager.setCurrentItem(1, false);
            }
        } else if (taskType == 1) {
            if (pagerAdapter.getCount() > 2) {
                viewPager.setCurrentItem(2, false);
            }
        } else if (pagerAdapter.getCount() > 0) {
            viewPager.setCurrentItem(0, false);
        }
    }


    /**
     * Tab colors come from the selected page's model, each with its own fixed fallback; the
     * bottom-bar color is passed for both arrow arguments. Without a model the previous colors
     * stay.
     */
    private void applyTabColors(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16961")) {
            ipChange.ipc$dispatch("16961", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        PageTitleModel model = NodeKitsRuntime.getInstance().navManager.getTitleModel(position);
        if (model != null) {
            int selectColor = ColorUtil2.parseColor(model.navSelectedTitleColor, Color.parseColor("#333333"));
            int normalColor = ColorUtil2.parseColor(model.navTitleColor, Color.parseColor("#999999"));
            int arrowColor = ColorUtil2.parseColor(model.navBottomBarColor, Color.parseColor("#333333"));

            pageIndicator.setTextColor(selectColor, normalColor, arrowColor, arrowColor);
        }
    }

    /**
     * Opens the city picker only when the tapped tab is the city tab and is already the current
     * page.
     */
    private void showCityPicker(final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16964")) {
            ipChange.ipc$dispatch("16964", new Object[]{this, Integer.valueOf(position)});
            return;
        }

        PageTitleModel model = NodeKitsRuntime.getInstance().navManager.getTitleModel(position);
        if(model == null) {
            return;
        }

        if (TextUtils.equals(model.nodeKey, "CITY") && position == currentPosition) {
            ChooseLocationPopWindow.show(pageIndicator, getContext(),
                    new OnCitySelectListener() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onCitySelected() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "16991")) {
                                ipChange.ipc$dispatch("16991", new Object[]{this});
                                return;
                            }
                            // A city chosen in the picker always reloads the page, unlike the
                            // location path, which reloads only on a name change; lastCityName is
                            // recorded so the next location callback or reselection sees no
                            // change.
                            pageIndicator.updateTabName(position, LocalAreaUtil.readCityName());
                            lastCityName = LocalAreaUtil.readCityName();

                            GenericBaseFragment f = fragments.get(position);
                            {
                                if (f instanceof GenericFragment) {
                                    ((GenericFragment) f).setAreaCode(LocalAreaUtil.readCityCode());
                                    ((GenericFragment) f).onRefresh();
                                }
                            }
                        }

                        @Override
                        public void dismiss() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "16997")) {
                                ipChange.ipc$dispatch("16997", new Object[]{this});
                                return;
                            }
                            // Closing the picker puts the arrow back into its false state.
                            pageIndicator.showArrow(position, false);
                        }

                    });
            // The arrow follows whether the picker actually ended up showing.
            if (ChooseLocationPopWindow.isShowing()) {
                pageIndicator.showArrow(position, true);
            } else {
                pageIndicator.showArrow(position, false);
            }
        }
    }

    /**
     * Each selection of the city tab asks for location permission; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestLocationIfCity(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16967")) {
            ipChange.ipc$dispatch("16967", new Object[]{this, Integer.valueOf(position)});
            return;
        }

        PageTitleModel model = NodeKitsRuntime.getInstance().navManager.getTitleModel(position);
        if (model == null) {
            return;
        }

        if (TextUtils.equals(model.nodeKey, "CITY")) {
            LocationHelper.requestPermission(this);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16970")) {
            ipChange.ipc$dispatch("16970", new Object[]{this, Integer.valueOf(requestCode), permissions, grantResults});
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // LocationHelper interprets the result: on grant a location is requested with
        // locationListener, which can update the city tab; on denial a centered toast is shown.
        LocationHelper.onRequestPermissionsResult(getContext(), requestCode, permissions, grantResults, new OnPermissionResultListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            public void onGranted() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16782")) {
                    ipChange.ipc$dispatch("16782", new Object[]{this});
                    return;
                }
                LocationHelper.requestLocation(getContext(), locationListener);

            }

            public void onDenied() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16784")) {
                    ipChange.ipc$dispatch("16784", new Object[]{this});
                    return;
                }
                ToastUtil.showCenterToast(getContext(), "你已经拒绝，请去设置中手动打开定位权限");
            }
        });
    }

    /**
     * Selecting the city tab refreshes its label, tints and resets its arrow and reloads the page
     * if the stored city changed; selecting any other tab hides the city arrow and closes an open
     * picker.
     */
    private void updateCityTab(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16973")) {
            ipChange.ipc$dispatch("16973", new Object[]{this, Integer.valueOf(position)});
            return;
        }

        PageTitleModel model = NodeKitsRuntime.getInstance().navManager.getTitleModel(position);
        if(model == null) {
            return;
        }

        if (TextUtils.equals(model.nodeKey, "CITY")) {
            // Recomputed from the selected position so it tracks the city tab's current index.
            cityPosition = position;

            if (pageIndicator == null) {
                return;
            }
            // The label always shows the city read from LocalAreaUtil.
            pageIndicator.updateTabName(cityPosition, LocalAreaUtil.readCityName());

            /*获取箭头ImageView,修改箭头颜色*/
            BasePagerTabView pagerTabView = pageIndicator.getPagerTabView(cityPosition);
            if (!(pagerTabView instanceof GarbetoPagerTabView)) {
                return;
            }
            ImageView arrowIv = ((GarbetoPagerTabView) pagerTabView).getArrowIv();
            if (arrowIv == null) {
                return;
            }
            if (model != null) {
                // An empty selected-title color falls back to black for the arrow tint.
                arrowIv.setColorFilter(ColorUtil2.parseColor(TextUtils.isEmpty(model.navSelectedTitleColor) ? "#000000" : model.navSelectedTitleColor));
            }
            pageIndicator.showArrow(cityPosition, false);

            GenericBaseFragment fragment = fragments.get(cityPosition);
            if(fragment instanceof GenericFragment) {
                // The first visit, when lastCityName is empty, only records the name. Example:
                // lastCityName "X" and stored name "Y" set the new area code, reload the page, and
                // then lastCityName becomes "Y".
                if (!TextUtils.isEmpty(lastCityName) && !TextUtils.equals(lastCityName, LocalAreaUtil.readCityName())) {
                    ((GenericFragment) fragment).setAreaCode(LocalAreaUtil.readCityCode());
                    ((GenericFragment) fragment).onRefresh();
                }
            }
            lastCityName = LocalAreaUtil.readCityName();
        } else {
            if (pageIndicator != null) {
                // cityPosition is whatever was last recorded, which may be -1 when no city tab has
                // been found.
                pageIndicator.hideArrow(cityPosition);
            }
            if (ChooseLocationPopWindow.isShowing()) {
                ChooseLocationPopWindow.close();
            }
        }
    }

    private void openSearch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16975")) {
            ipChange.ipc$dispatch("16975", new Object[]{this});
            return;
        }
        // Sends a tracking event whose params hold spm-name "searching" before navigating to the
        // "home_search" page.
        UTEntity entity = UTPageSquare.getInstance().getSearchingEntity(2101, buildSpmParams("searching"));
        ServiceLocator.getService(IUTService.class).send(entity);
        GarbetoInvoker.nav().from(getActivity()).toUri(GarbetoNavUri.page("home_search"));
    }

    /**
     * Returns a new mutable map holding just the spm-name entry.
     */
    private Map<String, String> buildSpmParams(String modelName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16976")) {
            return (Map<String, String>) ipChange.ipc$dispatch("16976", new Object[]{this, modelName});
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("spm-name", modelName);
        return map;
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16983")) {
            ipChange.ipc$dispatch("16983", new Object[]{this});
            return;
        }
        // Clears the runtime's shared state and this fragment's page lists and indices;
        // pagesLoaded is reset so the next loadPages binds the indicator again.
        super.onDestroyView();
        NodeKitsRuntime.getInstance().clear();
        fragments.clear();
        titleModels.clear();
        pagesLoaded = false;
        currentPosition = -1;
        cityPosition = -1;
    }

    /**
     * bgStyle is a page name, used as the key into the bottom styles stored during loadPages.
     */
    private void updateSearchAndAddIcons(String bgStyle, String topSearchIcon, String topRightIcon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16985")) {
            ipChange.ipc$dispatch("16985", new Object[]{this, bgStyle, topSearchIcon, topRightIcon});
            return;
        }
        // Stays 0, no resource, when the stored style is neither "whiteStyle" nor "blackStyle", so
        // the search icon then has no default image.
        int defaultResId = 0;
        String bgMode = GuideManager.getInstance().getBottomStyle(bgStyle);
        boolean isWhiteMode = "whiteStyle".equals(bgMode);
        boolean isBlackMode = "blackStyle".equals(bgMode);
        if(isWhiteMode) {
            defaultResId = R.drawable.lf_icon_titlebar_search;
        } else if(isBlackMode) {
            defaultResId = R.drawable.lf_icon_titlebar_search_white;
        }
        // A non-empty icon URL is loaded through Phenix with the default shown as placeholder;
        // otherwise the default resource is set directly.
        if(!TextUtils.isEmpty(topSearchIcon)) {
            Phenix.instance().load(topSearchIcon)
                    .placeholder(defaultResId)
                    .into(searchIcon);
        } else {
            searchIcon.setImageResource(defaultResId);
        }
        // The add icon always falls back to the same bundled drawable, whatever the page's style.
        if(!TextUtils.isEmpty(topRightIcon)) {
            Phenix.instance().load(topRightIcon)
                    .placeholder(R.drawable.lf_home_titlebar_add)
                    .into(addIcon);
        } else {
            addIcon.setImageResource(R.drawable.lf_home_titlebar_add);
        }
    }
}

/*
 * Builds the lobby home screen: a ViewPager of child pages, with a tab strip, created from a home
 * config model. onAttach registers the fragment with MessageSender and EventBus, and onDetach
 * undoes both. onViewCreated requests the tab config and prefetches the city list into a static
 * cache. homeConfigAquied, the type-100 receiver, stores the model and calls updateView to build
 * the pages and wire the tabs and a dropdown arrow on tab 1. Tab clicks on position 1 toggle a
 * city panel tracked by mPanelOpenStatus. Page switches, visibility hints and resume/pause report
 * page views through tabUT, utOnResume and utOnPause.
 */
package com.youku.crazytogether.lobby.components.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.adapter.LobbyHomePagerAdapter;
import com.youku.crazytogether.lobby.components.home.api.HomeApi;
import com.youku.crazytogether.lobby.components.home.event.HomeEvent;
import com.youku.crazytogether.lobby.components.home.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.model.LocalAreaNameBean;
import com.youku.crazytogether.lobby.components.home.widget.LocalCityPanel;
import com.youku.crazytogether.lobby.components.search.activity.SearchActivity;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.msg.DataSet;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页Fragment
 */
public class LobbyHomeFragment extends Fragment implements MessageReceiver, ViewPager.OnPageChangeListener {
    private static final String TAG = "LobbyHomeFragment";

    ViewPager mViewPager;
    View mTopLayout;
    PagerSlidingTabStrip mTabLayout;
    LobbyHomePagerAdapter mPagerAdapter;
    ImageView mImageTabicon;
    /**
     * Set by the panel open/close helpers, onPageSelected and tab clicks. Because it starts true,
     * and is set true on landing on page 1, the next click on tab 1 runs closeSelectCityPanel
     * rather than opening the panel.
     */
    private boolean mPanelOpenStatus = true; // 本地频道内容打开的标示（true: 打开   false:关闭）

    HomeConfigModel mHomeConfig;
    /**
     * Null until a config with items arrives. Its order matches pager positions, so every caller
     * checks it for null and bounds before indexing with mPageIndex.
     */
    List<LobbyHomeSubCommonFragmentBase> mFragments;

    public LobbyHomeFragment() {
    }

    /**
     * Last selected pager position, written only by onPageSelected and updateView. The visibility,
     * resume, pause and refresh paths all read it.
     */
    int mPageIndex = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MessageSender.getInstance().addReceiver(this);
        // Registration happens here and is undone in onDetach, so events stop once the fragment
        // leaves its activity. The isRegistered check skips a second registration when onAttach
        // repeats.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout params are not resolved
        // against the container.
        View view = View.inflate(getContext(), R.layout.lf_fragment_lobby_home, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both requests read the coordinates stored by LocalAreaUtil. The pager stays without an
        // adapter until a config model reaches homeConfigAquied.
        reqTabLocalAreaName();
        reqLocalAreaList();
    }

    /**
     * 请求本地频道名称
     */
    private void reqTabLocalAreaName() {
        Map<String, String> params = new HashMap<>();
        params.put("longitude", LocalAreaUtil.readLongitude());
        params.put("latitude", LocalAreaUtil.readLatitude());
        HomeApi.requestHomeConfig(this,
                RestAPI.getInstance().LF_GET_TAB_AREA_NAME, params);
    }

    /**
     * 预请求本地城市列表数据并加入缓存
     */
    private void reqLocalAreaList() {
        // The cache is reached through the class rather than an instance, so a filled list skips
        // the request. An empty or unset one, including after a failed earlier fetch, makes this
        // run again on the next onViewCreated.
        if (LocalAreaNameBean.mAreaNameCache == null || LocalAreaNameBean.mAreaNameCache.size() == 0) {
            Map<String, String> params = new HashMap<>();
            params.put("longitude", LocalAreaUtil.readLongitude());
            params.put("latitude", LocalAreaUtil.readLatitude());
            // The currently checked area code from LocalCityPanel is sent along with the
            // coordinates.
            params.put("areacode", LocalCityPanel.CHECKED_AREA_CODE);

            LFHttpClient.getInstance().get(getActivity(), RestAPI.getInstance().LF_GET_AREA_LIST,
                    params, new LFHttpClient.RequestListener<String>() {
                        @Override
                        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                            if (response.isSuccess()) {
                                try {
                                    JSONObject jo = JSON.parseObject(response.responseData);
                                    if (jo != null) {
                                        String areacodesJson = jo.getString("areacodes");
                                        // Only a non-empty "areacodes" string replaces the cache.
                                        // A response without it leaves the cache as it was.
                                        if (!TextUtils.isEmpty(areacodesJson)) {
                                            LocalAreaNameBean.mAreaNameCache =
                                                    FastJsonTools.deserializeList(areacodesJson,
                                                            LocalAreaNameBean.class);
                                        }
                                    }

                                } catch (JSONException e) {
                                    // Parse failures are only printed, so the cache stays
                                    // unfilled.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onException(LFHttpClient.OkHttpResponse<String> response) {
                            MyLog.e(TAG, "获取城市数据异常");
                        }
                    });
        }
    }

    private void initView(View view) {
        mTopLayout = view.findViewById(R.id.top);

        // The arrow is created detached and invisible. updateView later adds it into tab 1's
        // container, and it is shown only while page 1 is active.
        mImageTabicon = new ImageView(view.getContext());
        mImageTabicon.setImageResource(R.drawable.lf_ic_city_down);
        mImageTabicon.setVisibility(View.INVISIBLE);

        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mTabLayout = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        mViewPager.setHorizontalFadingEdgeEnabled(false);

        ImageView searchButton = (ImageView) view.findViewById(R.id.homeSearch);
        UIUtil.addClickEffect(searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearch();
            }
        });
    }

    public void shoHome() {
        // The null check covers calls made before onCreateView has built the pager.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Maps a showType code to a page without animation. For example, 3 gives page 1, 1 gives page
     * 2, and any other value gives page 0. There is no null check, so the view must already exist.
     */
    public void showPage(int showType) {
        if (showType == 3) {
            mViewPager.setCurrentItem(1, false);
        } else if (showType == 1) {
            mViewPager.setCurrentItem(2, false);
        } else {
            mViewPager.setCurrentItem(0, false);
        }
    }

    private void goSearch() {
        // The city panel is closed first, so it is not left open over this screen while search
        // runs.
        closeSelectCityPanel();
        SearchActivity.launch(getContext());
    }

    /**
     * 获取到首页配置信息
     */
    @Receiver(type = 100)
    public void homeConfigAquied(DataSet dataSet) {
        // A false result is ignored. A null model throws inside the try, and that exception, or
        // any exception from updateView, is rethrown as IllegalArgumentException with the
        // config-empty message.
        boolean result = dataSet.getBoolean("result");
        if (result) {
            try {
                mHomeConfig = dataSet.get(HomeConfigModel.class, "model");
                if (mHomeConfig == null)
                    throw new IllegalArgumentException();

                if (mHomeConfig != null) {
                    updateView();
                }
            } catch (Exception e) {
                throw new IllegalArgumentException("首页配置信息为空");
            }
        }
    }

    private void updateView() {
        // With no items the method returns early, so no adapter is set and mFragments keeps its
        // earlier value or stays null.
        if (mHomeConfig.items == null || mHomeConfig.items.size() == 0)
            return;

        int size = mHomeConfig.items.size();
        // An existing list is cleared and reused, so the adapter built below receives the same
        // list object.
        if (mFragments == null) {
            mFragments = new ArrayList<>(size);
        } else {
            mFragments.clear();
        }

        // 创建首页Fragment
        LobbyHomeSubCommonFragmentBase fragment = null;
        HomeConfigModel.HomeConfigItemModel model = null;
        for (int i = 0; i < size; i++) {
            model = mHomeConfig.items.get(i);
            // showWeb takes priority over showType. For example, an item with showWeb false and
            // showType 3 gets a local-area page, and showType 1 gets a native page.
            if (model.showWeb) { // web
                fragment = new LobbyHomeSubWeexFragment();
            } else {
                if (model.showType == 3) { // local area
                    fragment = new LobbyHomeSubLocalAreaFragment();
                } else { // default to native
                    fragment = new LobbyHomeSubNativeFragment();
                }
            }
            fragment.setItemConfig(model);
            // The index stored on each page equals its pager position i.
            fragment.setIndex(i);

            mFragments.add(fragment);
        }

        mPagerAdapter = new LobbyHomePagerAdapter(getChildFragmentManager(), mFragments);

        mViewPager.setAdapter(mPagerAdapter);
        // Up to three pages on each side of the current one stay alive instead of being destroyed.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnPagerTitleItemClickListener(new PagerSlidingTabStrip.OnPagerTitleItemClickListener() {
            @Override
            public void onSingleClickItem(int position) {
                // Index 1 is treated as the local channel here, whichever item actually has
                // showType 3.
                if (position == 1) { // 本地频道
                    if (mPanelOpenStatus){
                        closeSelectCityPanel();
                    } else {
                        openSelectCityPanel();
                    }
                    mImageTabicon.setVisibility(View.VISIBLE);
                } else { // 其它频道
                    closeSelectCityPanel();
                    // The flag is forced back to true after the close set it false. A later tab-1
                    // click then closes again instead of opening.
                    mPanelOpenStatus = true;
                    mImageTabicon.setVisibility(View.INVISIBLE); // 保持隐藏
                }
            }

            @Override
            public void onDoubleClickItem(int position) {

            }
        });

        // This needs at least two tabs. With a single item, getChildAt(1) returns null and the
        // addView call fails.
        FrameLayout frameLayout = (FrameLayout) mTabLayout.getTabsContainer().getChildAt(1);
        frameLayout.addView(mImageTabicon);
        // The layout change is posted to a later pass. The icon only gets FrameLayout params once
        // it has been added to the FrameLayout, and initTabLayout casts to that type.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                initTabLayout();
            }
        });

        // 初始化显示哪一页
        mPageIndex = LobbyHomeSubCommonFragmentBase.DEFAULT_PAGE_INDEX;
        // A negative default is clamped to 0. Values past the last page are clamped by ViewPager
        // itself.
        if (mPageIndex < 0)
            mPageIndex = 0;
        mViewPager.setCurrentItem(mPageIndex);

        // Tracking is started directly because the pager only reports a selection when the item
        // differs from its current one. With index 0 on a fresh adapter, no selection callback
        // arrives.
        tabUT(mPageIndex);
    }

    /**
     * 设置tab条目布局
     */
    private void initTabLayout() {
        // The arrow is made full height and 10dp wide, placed at the right edge with a 4dp margin.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageTabicon.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = UIUtil.dip2px(10);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.rightMargin = UIUtil.dip2px(4);

        mImageTabicon.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions reported before the page list exists, or beyond its end, are ignored.
        if (mFragments != null && mFragments.size() > position) {
            mPageIndex = position;
            LobbyHomeSubCommonFragmentBase fragment = mFragments.get(position);
            fragment.show();

            MyLog.v(TAG, "utFragmentChild tab= " + mPageIndex);
            tabUT(mPageIndex);

            // Landing on page 1 shows the arrow and marks the panel open. Any other page hides the
            // arrow and marks it closed.
            if (position == 1) {
                mImageTabicon.setVisibility(View.VISIBLE);
                mPanelOpenStatus = true;
            } else {
                mImageTabicon.setVisibility(View.INVISIBLE);
                mPanelOpenStatus = false;
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 打开地理城市选择
     */
    private void openSelectCityPanel(){
        if (mImageTabicon != null) {
            mImageTabicon.setImageResource(R.drawable.lf_ic_city_up);
        }

        // The popup-click event is recorded before the panel opens.
        UTManager.HOME_LOCAL_AREA.page_garbeto_city_popup_popupclick();
        // The panel is anchored to the top bar. Its save callback records the save event, then
        // closes the panel, which restores the down arrow and clears the flag.
        LocalCityPanel.open(mTopLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTManager.HOME_LOCAL_AREA.page_garbeto_city_popup_savepopupclick();
                closeSelectCityPanel();
            }
        });

        mPanelOpenStatus = true;
    }

    /**
     * 关闭地理城市选择
     */
    private void closeSelectCityPanel(){
        if (mImageTabicon != null) {
            mImageTabicon.setImageResource(R.drawable.lf_ic_city_down);
        }

        LocalCityPanel.close();
        mPanelOpenStatus = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The panel is closed so it does not stay on screen after the fragment leaves its
        // activity.
        LocalCityPanel.close();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MessageSender.getInstance().removeReceiver(this);
    }

    private Fragment cacheFragment = null;
    /**
     * cacheFragment holds the page last reported as resumed. Each switch pauses it and then
     * resumes the new page. For example, going from page 0 to page 2 pauses page 0's tracker and
     * resumes page 2's.
     */
    private void tabUT(int position) {
        if (mFragments == null || position >= mFragments.size())
            return;
        Fragment currentFragment = mFragments.get(position);

        if (cacheFragment == null) {
            utOnResume(currentFragment);
        } else {
            utOnPause(cacheFragment);
            utOnResume(currentFragment);
        }
        cacheFragment = currentFragment;

    }

    private void utOnResume(Fragment fragment) {
        // Each page class maps to its own tracker. A fragment of none of the three classes reports
        // nothing.
        if (fragment instanceof LobbyHomeSubNativeFragment) {
            MyLog.d(TAG, "utFragmentChild HOME_LIVE utOnResume");
            UTManager.HOME_LIVE.pv_onResume(this.getActivity());
        }

        if (fragment instanceof LobbyHomeSubLocalAreaFragment) {
            MyLog.d(TAG, "utFragmentChild HOME_LOCAL_AREA utOnResume");
            UTManager.HOME_LOCAL_AREA.pv_onResume(this.getActivity());
        }

        if (fragment instanceof LobbyHomeSubWeexFragment) {
            MyLog.d(TAG, "utFragmentChild HOME_WEEX utOnResume");
            UTManager.HOME_WEEX.pv_onResume(this.getActivity());
        }
    }

    private void utOnPause(Fragment fragment) {
        if (fragment instanceof LobbyHomeSubNativeFragment) {
            MyLog.d(TAG, "utFragmentChild HOME_LIVE utOnPause");
            UTManager.HOME_LIVE.pv_onPause(this.getActivity());
        }

        if (fragment instanceof LobbyHomeSubLocalAreaFragment) {
            MyLog.d(TAG, "utFragmentChild HOME_LOCAL_AREA utOnPause");
            UTManager.HOME_LOCAL_AREA.pv_onPause(this.getActivity());
        }

        if (fragment instanceof LobbyHomeSubWeexFragment) {
            MyLog.d(TAG, "utFragmentChild HOME_WEEX utOnPause");
            UTManager.HOME_WEEX.pv_onPause(this.getActivity());
        }
    }

    /**
     * hasStarted makes sure a hide reports a pause only after a show reported a resume. A first
     * hide without an earlier show reports nothing.
     */
    private boolean hasStarted = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (mFragments == null || mPageIndex >= mFragments.size())
            return;

        Fragment currentFragment = mFragments.get(mPageIndex);

        if (isVisibleToUser) {
            hasStarted = true;

            MyLog.v(TAG, "utFragmentChild isVisibleToUser onResume");
            utOnResume(currentFragment);
        } else {
            if (hasStarted) {
                hasStarted = false;

                MyLog.v(TAG, "utFragmentChild isVisibleToUser onPause");
                utOnPause(currentFragment);
            }
        }

        if (getView() != null) {
            // The whole home view is hidden while not visible to the user, and shown again when it
            // becomes visible.
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    public void refreshCurrentPage() {
        // Does nothing until pages exist. Otherwise it asks the current page to reload.
        if (mFragments == null || mFragments.size() <= mPageIndex)
            return;

        mFragments.get(mPageIndex).refreshMySelf();
    }

    public void showRecommendPage() {
        // Reloads page 0 without switching the pager to it.
        if (mFragments != null && mFragments.size() > 0) {
            LobbyHomeSubCommonFragmentBase fragment = mFragments.get(0);
            fragment.refreshMySelf();
        }
    }

    /**
     * The position is stored in the arguments bundle under "position".
     */
    public static Fragment newInstance(int position) {
        LobbyHomeFragment f = new LobbyHomeFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mFragments == null || mPageIndex >= mFragments.size())
            return;

        Fragment currentFragment = mFragments.get(mPageIndex);

        // A resume is reported only while the visibility hint is true. It is also skipped when
        // UIUtil.isFastDoubleClick returns true.
        if (getUserVisibleHint()) {
            if (!UIUtil.isFastDoubleClick()) {
                utOnResume(currentFragment);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if (mFragments == null || mPageIndex >= mFragments.size())
            return;

        Fragment currentFragment = mFragments.get(mPageIndex);

        // Unlike onResume, this does not check the visibility hint. It is only skipped by the
        // isFastDoubleClick check.
        if (!UIUtil.isFastDoubleClick()) {
            utOnPause(currentFragment);
        }
    }

    /**
     * 本地频道名称更新事件
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(HomeEvent.HomeTabNameUpdateEvent event) {
        // Renames tab 1 with the area name. notifyDataSetChanged rebuilds the tab views, so the
        // arrow is moved from its old parent into the new tab-1 container and its layout is posted
        // again. This needs updateView to have attached the arrow already, since its parent is
        // cast without a check.
        closeSelectCityPanel();

        mTabLayout.setmPagePosition(1);
        mTabLayout.setPageTitle(event.mLocalAreaNameBean.name);
        mTabLayout.notifyDataSetChanged();

        FrameLayout frameLayout = (FrameLayout) mTabLayout.getTabsContainer().getChildAt(1);
        ((FrameLayout)mImageTabicon.getParent()).removeView(mImageTabicon);
        frameLayout.addView(mImageTabicon);
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                initTabLayout();
            }
        });
    }
}

/*
 * Builds the home screen as a row of tabs over a ViewPager of child fragments, taking the tab list
 * from a server config. onViewCreated registers for EventBus, wires the top bar, the add panel and
 * the icons, then requests navigation data. On the first CMS request that data comes from a
 * channel query, falling back to cached or bundled JSON; otherwise it comes from a navigation
 * call, falling back to a built-in default. Both routes end in loadLocalAreaItems and updateView,
 * which create the fragments, adapter and indicator. From then on, page selection drives the tab
 * theme, short-video playback, weex appear/disappear events, the location arrow and popup, and
 * analytics. The start-live flow waits until four native library groups have reported, then calls
 * the server and opens the live room.
 */
package com.youku.crazytogether.lobby.components.home.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kcrason.dynamicpagerindicatorlibrary.BasePagerTabView;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.arch.solid.SolidServer;
import com.youku.arch.solid.Status;
import com.youku.arch.solid.lifecycle.OnSoGroupStatusChangeListener;
import com.youku.arch.solid.lifecycle.SolidRequest;
import com.youku.arch.solid.lifecycle.SolidResponse;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.callback.CmsCallback;
import com.youku.crazytogether.lobby.components.home.main.adapter.CmsPagerAdapter;
import com.youku.crazytogether.lobby.components.home.main.event.HomeEvents;
import com.youku.crazytogether.lobby.components.home.main.util.HomeConfigAdapter;
import com.youku.crazytogether.lobby.components.home.main.util.HomeConfigHelper;
import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.main.model.HomeTabConfig;
import com.youku.crazytogether.lobby.components.home.subcategory.LobbyHomeH5Fragment;
import com.youku.crazytogether.lobby.components.home.subcategory.LobbyHomeSubCategoryFragment;
import com.youku.crazytogether.lobby.components.home.subcategory.LobbyHomeWeexFragment;
import com.youku.crazytogether.lobby.components.home.subcategory.WebConfigModel;
import com.youku.crazytogether.lobby.components.home.subcategory.WeexConfigModel;
import com.youku.crazytogether.lobby.components.home.sublocalarea.fragment.LobbyHomeSubLocalAreaFragment;
import com.youku.crazytogether.lobby.components.home.sublocalarea.model.LocalAreaNameBean;
import com.youku.crazytogether.lobby.components.home.sublocalarea.widget.LocalAreaConfig;
import com.youku.crazytogether.lobby.components.home.subnative.fragment.LobbyHomeSubNativeFragment;
import com.youku.crazytogether.lobby.components.search.activity.SearchActivity;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.appframe.AppFrameEvent;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.permission.LFCommonPermissionDialog;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.mtop.MtopAPI;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.storagedata.GrayConfig;
import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.ut.page.UTPageHome;
import com.youku.laifeng.baselib.ut.page.UTPageLiveAnchor;
import com.youku.laifeng.baselib.ut.page.UTPageMy;
import com.youku.laifeng.baselib.ut.page.UTPageSquare;
import com.youku.laifeng.baselib.ut.params.SocialParamsBuilder;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.laifenginterface.util.ChannelUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.StringUtil;
import com.youku.laifeng.baseutil.widget.LFFloatingPointLoadingView;
import com.youku.laifeng.baseutil.widget.tablayout.GarbetoPagerIndicator;
import com.youku.laifeng.baseutil.widget.tablayout.GarbetoPagerTabView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.cms.CmsUtil;
import com.youku.laifeng.cms.bean.Channel;
import com.youku.laifeng.cms.bean.SystemInfo;
import com.youku.laifeng.cms.bizcomponent.shortvideo.manager.NewerTabManager;
import com.youku.laifeng.cms.utils.CmsFileUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.weex.event.PageLifecycleEvents;
import com.youku.laifeng.lib.weex.cache.WeexCacheManager;
import com.youku.laifeng.module.lfactorliveroom.livehouse.activity.ActorLiveHouseActivity;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util.BytedResourceHelper;
import com.youku.laifeng.smallvideo.manager.SmallVideoManager;
import com.youku.laifeng.ugcbase.utils.FeatureSwitch;
import com.youku.laifeng.ugcbase.utils.UrlConfig;
import com.youku.style.StyleCallback;
import com.youku.style.StyleManager;
import com.youku.style.StyleProvider;
import com.youku.style.StyleReader;
import com.youku.style.impl.StyleManagerImpl;
import com.youku.ykmediasdk.capture.YKMCaptureController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;

/**
 * Listens to its own ViewPager: updateView registers this instance as the page-change listener. As
 * a StyleProvider it hands out a StyleManager that getStyleManager creates lazily and binds to
 * this fragment.
 */
public class LobbyHomeFragment extends Fragment implements ViewPager.OnPageChangeListener, StyleProvider {
    private View topBar;
    private ImageView topBgImage;
    private RelativeLayout rootLayout;
    private ViewPager mViewPager;
    private CmsPagerAdapter pagerAdapter;
    /**
     * Child pages in pager order, rebuilt by updateView and handed to CmsPagerAdapter;
     * onPageSelected, onResume, onPause and the tab handlers all index it by pager position.
     */
    private List<CmsCallback> fragments;
    private GarbetoPagerIndicator pagerIndicator;
    private RelativeLayout itemParent;//点击添加弹窗最底布局
    private View itemPanel;//白色block区域
    private View itemContent;//白色block可以点击的区域
    private View liveItem;//开播
    private View audioRoomItem;//开房
    private View dynamicItem;//发动态
    private View rankingItem;//排行榜
    private View taskItem;//任务
    public LFFloatingPointLoadingView loadingView;
    private RelativeLayout noNetworkLayout = null;
    private ImageView searchIcon, rankIcon, addIcon;
    private Button noNetworkRetryButton = null;
    private boolean hasPendingLoad = false;
    /**
     * Selected pager position. updateView seeds it from the item marked as default-selected, and
     * onPageSelected updates it and saves it through HomeConfigHelper.saveCurrentPage.
     */
    private int currentPage = 0;
    /**
     * Position last passed to the tab-click handler, written at the end of that handler. A click
     * on the location tab while this already equals its index counts as a second click on that tab
     * and opens the location popup.
     */
    private int previousPage = 0;
    /**
     * Config index of the most recent WEEX item built in updateView, or -1 when there is none. It
     * is compared with the current page to decide between PageAppearEvent and PageDisappearEvent.
     */
    private int weexPageIndex = -1;
    /**
     * Index of the short-video tab: the item whose node key is NEWER, or the index sent by a
     * TabSelectEvent. While it is -1, every branch that shows the tab's top-right icon is skipped.
     */
    private int shortVideoPageIndex = -1;
    private int pendingArrowIndex = -1;
    /**
     * Page selected before the current one, or -1 before the first selection; onPageSelected shows
     * that tab's icon container again when the user leaves it.
     */
    private int lastSelectedPage = -1;
    private HomeConfigModel mHomeConfig;
    /**
     * 指向包含定位tab的item
     */
    private HomeConfigModel.HomeConfigItemModel localAreaItem;
    private LinearLayout tabParent = null;
    private HorizontalScrollView tabScrollView = null;
    /**
     * Scroll offset of the tab strip recorded at the previous poll. The handler compares it with
     * the live offset to tell whether a fling has stopped.
     */
    private int lastScrollX = 0;
    /**
     * Message code that marks scroll-poll messages; handleMessage acts only on messages with this
     * what.
     */
    private int scrollCheckWhat = -9983761;
    /**
     * Node keys in the order they were added, filled only on the first-request path of updateView;
     * selectPageByName searches this list.
     */
    private List<String> tabNames;
    private BytedResourceHelper bytedResourceHelper;
    private HomeTabConfig tabConfig;
    private StyleManager mStyleManager;
    /**
     * Set in requestHomeData from WeexCacheManager. It picks the channel-query route over the
     * navigation route, and the CMS-type branch of updateView over the legacy-type branch.
     */
    private boolean cmsFirstRequest = false;



    private static final String TAG = "LobbyHomeFragment";
    /**
     * Polls the tab strip after a touch ends until it stops moving. Each message compares
     * getScrollX with lastScrollX: if they match, the visible tabs are reported; if not, the new
     * offset is stored and another check is queued 5 ms later. Example: the finger lifts with
     * lastScrollX 0 and the offset at 300. The first poll sees a difference, stores 300 and
     * requeues; the next poll reads 300 again and reports. The handler runs on the looper of the
     * thread that built the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HorizontalScrollView tabScrollView = (HorizontalScrollView) msg.obj;
            if (msg.what == scrollCheckWhat) {
                if (lastScrollX == tabScrollView.getScrollX()) {
                    reportVisibleTabs();
                } else {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(scrollCheckWhat, tabScrollView), 5);
                    lastScrollX = tabScrollView.getScrollX();
                }
            }
        }
    };
    /**
     * Parsed channel list plus its extra value from CmsUtil.parseChannels. Once it is non-null,
     * buildHomeConfig converts these channels and ignores any navigation string. It is assigned
     * inside network callbacks and read later on the UI thread.
     */
    private Pair<List<Channel>, Integer> channelsPair = null;

    /**
     * Wraps one spm-name value in a map, the parameter shape that the UTPageSquare entity builders
     * in this class take.
     */
    private Map<String, String> buildSpmParams(String name) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("spm-name", name);
        return map;
    }

    /**
     * Entry point for loading tabs, called from onViewCreated and from the retry button. With no
     * network it only shows the retry layout. The return after loadColumbusConfig stops the first
     * request from also firing the navigation call, so exactly one route fills mHomeConfig.
     */
    private void requestHomeData() {
        boolean connected = NetWorkUtil.isNetworkConnected(getActivity());
        if (connected) {
            showLoadingView();
            cmsFirstRequest = WeexCacheManager.getInstance().isFirstCmsRequest();
            LogUtil.e("homecms", "cms isFirstlyRequestCMS:" + cmsFirstRequest);
            //首次拉取渠道配置，后面沿用旧的逻辑
            if (cmsFirstRequest) {
                loadColumbusConfig();
                return;
            }
            loadNavigationFromServer();
        } else {
            showNoNetworkView();
        }
    }

    /**
     * Swaps the spinner for the retry layout; the null checks allow calls before initView has run.
     */
    private void showNoNetworkView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.stop();
        }
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opposite of showNoNetworkView: starts the spinner and hides the retry layout, so a retry tap
     * gives visible feedback at once.
     */
    private void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unregisters from EventBus so no handler reaches a fragment whose views are gone. Clearing
     * the handler drops pending scroll polls, the delayed tab init, refreshRunnable and the
     * delayed liveStarting reset, all of which touch views or fields of this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // 清理 handler 回调
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Posts PageDisappearEvent so any weex page treats the home screen as hidden, and releases the
     * short-video player held by NewerTabManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new PageLifecycleEvents.PageDisappearEvent());
        NewerTabManager.getInstance().destroyPlayer();
    }

    /**
     * Legacy route: fetches the navigation API and passes its "navigation" array as a JSON string
     * to applyNavigationData. A JSON parse failure, a business error and a system error all fall
     * through to loadDefaultHomeConfig, so the tabs are still built from bundled data.
     */
    private void loadNavigationFromServer() {
        LFMtopHttpHelper.getInstance().doRequest(MtopAPI.HOME_NAVIGATION, null, false, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                try {
                    org.json.JSONObject data = response.getDataJsonObject();
                    org.json.JSONArray navi = data.getJSONArray("navigation");
                    applyNavigationData(navi.toString());
                } catch (JSONException e) {
                    Log.e(TAG, "navigation json parse exception: " + e.getMessage());
                    loadDefaultHomeConfig();
                }
            }

            @Override
            public void onError(int id, MtopResponse mtopResponse, Object o) {
                Log.e(TAG, "navigation onError: " + id);
                loadDefaultHomeConfig();
            }

            @Override
            public void onSystemError(int id, MtopResponse mtopResponse, Object o) {
                Log.e(TAG, "navigation onSystemError: " + id);
                loadDefaultHomeConfig();
            }
        });
    }

    /**
     * First-request route: queries the channel service and turns the matching channel list into
     * the tab config. Parameters are first collected in a Bundle and then flattened into a JSON
     * string under "params". Gray flags are checked in order, so when both are true the second
     * block overwrites bizKey and nodeKey while the "gray" value of 1 from the first block stays.
     * Every failure path goes to loadLocalFallbackNavigation.
     */
    private void loadColumbusConfig(){
        Bundle bundle = new Bundle();
        if (GrayConfig.isGrayTest()){
            bundle.putString("bizKey", "GARBETO_TEST");
            bundle.putString("gray", "1");
            bundle.putString("nodeKey", "TUIJIANTEST");
        }
        if (GrayConfig.isGray()){
            bundle.putString("bizKey", "GARBETO");
            bundle.putString("nodeKey", "TUIJIAN");
        }
        bundle.putString("msCode", "2019061000");
        bundle.putInt("showNodeList", 1);
        bundle.putInt("debug", 0);
        bundle.putInt("enableEntryDebug", 0);

        Map<String, String> queryMap = new HashMap<>();
        JSONObject params = new JSONObject();
        for (String key:bundle.keySet()) {
            params.put(key,bundle.get(key));
        }
        queryMap.put("params",params.toJSONString());
        queryMap.put("system_info",new SystemInfo().toString());

        // Registers the channel ttid on two Mtop instances before the request. Exceptions are
        // swallowed so that a registration problem does not stop the query.
        try {
            String ttid = ChannelUtil.getTtid(AppContext.getAppContext());
            Mtop.instance("INNER", AppContext.getAppContext(),ttid).registerTtid(ttid);
            Mtop.instance("OPEN", AppContext.getAppContext(),ttid).registerTtid(ttid);
        }catch (Exception e){
        }
        queryMap.put("ms_codes","2019061000");
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.columbus.live.query",queryMap, false, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int id, final MtopResponse response, BaseOutDo baseOutDo, Object o) {
                // A response counts only when it is non-null and isApiSuccess holds; any other
                // success callback is treated like an error and uses the local fallback.
                if(response != null && response.isApiSuccess()){
                    if(response.getDataJsonObject() == null){
                        loadLocalFallbackNavigation();
                        return;
                    }

                    // The payload arrives as an org.json object and is re-parsed from its string
                    // form into a fastjson object, the type that CmsUtil.extractChannels takes.
                    com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(response.getDataJsonObject().toString());

                    try {
                        if (null != data) {
                            String cmsExtData = "";
                            // Keeps only the channel block filed under the same code sent in
                            // ms_codes. The parsed list is also stored in HomeConfigAdapter as a
                            // CopyOnWriteArrayList, so other readers can iterate it while it is
                            // replaced.
                            channelsPair = CmsUtil.parseChannels(CmsUtil.extractChannels(data, "2019061000"),cmsExtData);
                            if(null != channelsPair && null != getActivity()) {
                                HomeConfigAdapter.setChannels(new CopyOnWriteArrayList<>(channelsPair.first));

                                // applyNavigationData builds fragments and views, so it is posted
                                // to the UI thread. It receives null because buildHomeConfig takes
                                // the channel list from channelsPair.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyNavigationData(null);
                                    }
                                });
                            }

                        } else {
                            loadLocalFallbackNavigation();
                        }
                    } catch (Exception e) {
                        loadLocalFallbackNavigation();
                    }
                }else{
                    loadLocalFallbackNavigation();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil.d(TAG, "navigation onError: " + i);
                loadLocalFallbackNavigation();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil.d(TAG, "navigation onSystemError: " + i);
                loadLocalFallbackNavigation();
            }
        } , "1.0", false);
    }

    /**
     * Sources are tried in order: the cached home JSON, then the bundled asset. If both are empty,
     * this returns without touching the loading view. Any exception shows the no-network view.
     */
    private void loadLocalFallbackNavigation(){
        try {
            String cachedStr = WeexCacheManager.getInstance().getCachedHomeJson();
            if (TextUtils.isEmpty(cachedStr) && getActivity() != null) {
                cachedStr = CmsFileUtil.readAssetFile(getActivity(),"garbeto_default_home_data.json");
                if(TextUtils.isEmpty(cachedStr)){
                    return;
                }
            }
            // From here the fallback follows the same steps as the network success path: extract
            // channels for the fixed code, store them in HomeConfigAdapter, then apply on the UI
            // thread.
            com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(cachedStr);

            String cmsExtData = "";
            channelsPair = CmsUtil.parseChannels(CmsUtil.extractChannels(data, "2019061000"),cmsExtData);
            if(null != channelsPair && null != getActivity()) {
                HomeConfigAdapter.setChannels(new CopyOnWriteArrayList<>(channelsPair.first));

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyNavigationData(null);
                    }
                });
            }
        }catch (Exception e){
            // Posted through mHandler because this method also runs inside network callbacks, and
            // showNoNetworkView changes views.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNoNetworkView();
                }
            });
        }
    }

    /**
     * Shared final step for both channel routes and the legacy navigation route. An empty or
     * missing config returns early and leaves the loading view as it is. loadLocalAreaItems runs
     * first so that localAreaItem is set before updateView installs the tab-click handler that
     * reads it.
     */
    private void applyNavigationData(String navigation) {
        mHomeConfig = buildHomeConfig(navigation);
        if (mHomeConfig == null || mHomeConfig.items == null || mHomeConfig.items.size() == 0) {
            LogUtil.d("shortVideo", "----------- LobbyHomeFragment : initNavigationData >> mHomeConfig is null");
            LogUtil.e(TAG, "mHomeConfig is null");
            return;
        }
        loadLocalAreaItems();
        updateView();
    }

    /**
     * Picks the config source. Channels win over the navigation string whenever channelsPair is
     * set; with neither it returns null. Example: the channel route passes null while channelsPair
     * is set, so convertToHomeConfig runs. The legacy route passes the array string while
     * channelsPair is still null, so parseHomeConfig runs.
     */
    private HomeConfigModel buildHomeConfig(String navigation) {
        if (channelsPair != null || !TextUtils.isEmpty(navigation)) {
            if (channelsPair != null) {
                // 渠道
                LogUtil.d("shortVideo", "----------- LobbyHomeFragment : adapterNaviData >> convertToOldNavi");
                return HomeConfigAdapter.convertToHomeConfig(channelsPair.first);
            } else {
                // 白名单
                LogUtil.d("shortVideo", "----------- LobbyHomeFragment : adapterNaviData >> getHomeConfigData");
                return HomeConfigHelper.parseHomeConfig(navigation);
            }
        }
        return null;
    }

    /**
     * Last resort for the legacy route: parses the built-in default data and then runs the same
     * local-area and view steps as applyNavigationData.
     */
    private void loadDefaultHomeConfig() {
        String defaultData = HomeConfigHelper.getDefaultHomeData();
        mHomeConfig = HomeConfigHelper.parseHomeConfig(defaultData);
        if (mHomeConfig == null || mHomeConfig.items == null || mHomeConfig.items.size() == 0) {
            LogUtil.e(TAG, "mHomeConfig is null");
            return;
        }
        loadLocalAreaItems();
        updateView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lf_fragment_lobby_home, container, false);
        return root;
    }

    /**
     * The order matters. initView must look up loadingView, noNetworkLayout, the pager and the
     * indicator before requestHomeData or its callbacks use them. initStyle comes last because its
     * callback writes to topBar, pagerIndicator and the icons.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);//初始化
        requestHomeData();
        initStyle();
    }

    /**
     * Applies a remote style map to the top bar. An empty or null map goes to resetStyle.
     * navTextSelectColor takes priority over navColor, and whichever is found is used for both
     * normal and selected titles. The search and add colors passed to setTextColor are the #333333
     * defaults. The per-tab text color is posted to pagerIndicator so it runs after pending
     * layout, and it only runs when pagerAdapter exists, that is, after updateView. The tab count
     * is read when the style arrives.
     */
    private void initStyle(){
        getStyleManager().setStyleCallback(new StyleCallback() {
            @Override
            public void setStyle(Map map) {
                if (map == null || map.size() == 0){
                    resetStyle();
                    return;
                }
                StyleReader<String> reader = new StyleReader<String>(map);
                int navNameColor = Color.parseColor("#333333");
                int navSelectColor = Color.parseColor("#666666");
                int lfHomeSearch = Color.parseColor("#333333");
                int lfHomeAdd = Color.parseColor("#333333");
                if (reader.contains("navBgColor")){
                    int color = reader.getColor("navBgColor");
                    topBar.setBackgroundColor(color);
                    // Sends the raw color string so the host can choose a status-bar icon mode
                    // that matches the new background.
                    EventBus.getDefault().post(new ViewerLiveEvents.StatusBarDarkModeEvent(reader.getString("navBgColor")));
                }
                if (reader.contains("navTextSelectColor")){
                    navNameColor = reader.getColor("navTextSelectColor");
                    navSelectColor = navNameColor;
                }else if (reader.contains("navColor")){
                    navNameColor = reader.getColor("navColor");
                    navSelectColor = navNameColor;
                }
                if (reader.contains("navIndicatorColor")){
                    int navBottomBarColor = reader.getColor("navIndicatorColor");
                }
                int topRightIconColor = Color.parseColor("#333333");
                pagerIndicator.setTextColor(navNameColor, navSelectColor,lfHomeSearch,lfHomeAdd);
                if (reader.contains("navTextSelectColor")){
                    int navSelectColor2 = reader.getColor("navTextSelectColor");
                    if (null != pagerAdapter) {
                        final int count = pagerAdapter.getCount();
                        pagerIndicator.post(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < count; i++) {
                                    if (null != pagerIndicator.getPagerTabView(i)) {
                                        pagerIndicator.getPagerTabView(i).getTabTextView().setTextColor(navSelectColor2);
                                    }
                                }
                            }
                        });
                    }
                }else if (reader.contains("navColor")){
                    int navSelectColor1 = reader.getColor("navColor");
                    if (null != pagerAdapter) {
                        final int count = pagerAdapter.getCount();
                        pagerIndicator.post(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < count; i++) {
                                    if (null != pagerIndicator.getPagerTabView(i)) {
                                        pagerIndicator.getPagerTabView(i).getTabTextView().setTextColor(navSelectColor1);
                                    }
                                }
                            }
                        });
                    }
                }
                // Icon overrides are image URLs loaded with Phenix. The returned ticket is stored
                // as the view tag, so each icon keeps a handle to its latest load; empty values
                // leave the icon unchanged.
                if (reader.contains("lfHomeSearch")) {
                    String lfHomeSearch1 = reader.getString("lfHomeSearch");
                    if (!TextUtils.isEmpty(lfHomeSearch1)) {
                        PhenixTicket phenixTicket = Phenix.instance().load(lfHomeSearch1).into(searchIcon);
                        searchIcon.setTag(phenixTicket);
                    }
                }
                if (reader.contains("lfHomeAdd")) {
                    String lfHomeAdd1 = reader.getString("lfHomeAdd");
                    if (!TextUtils.isEmpty(lfHomeAdd1)) {
                        PhenixTicket phenixTicket = Phenix.instance().load(lfHomeAdd1).into(addIcon);
                        addIcon.setTag(phenixTicket);
                    }
                }

                if (reader.contains("lfHomeRank")) {
                    String lfHomeRank = reader.getString("lfHomeRank");
                    if (!TextUtils.isEmpty(lfHomeRank)) {
                        PhenixTicket phenixTicket = Phenix.instance().load(lfHomeRank).into(rankIcon);
                        rankIcon.setTag(phenixTicket);
                    }
                }
            }
            @Override
            public void resetStyle() {

            }
        });
    }

    /**
     * Looks up all views and attaches their click handlers, then schedules indicator setup. It
     * must run before requestHomeData because the load paths use loadingView, noNetworkLayout,
     * mViewPager and pagerIndicator.
     */
    private void initView(View view) {


        loadingView = (LFFloatingPointLoadingView) view.findViewById(R.id.lf_lobby_home_fragment_ykloading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
        //顶部适配
        rootLayout = view.findViewById(R.id.lf_home_fragment_root);
        FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        if (null != linearLayoutParams) {
            // A negative top margin equal to the status-bar height lets the root draw behind the
            // status bar. Top bar and background image are then made that much taller (status bar
            // plus 50dp) so their content still starts below it. Example: a 72px status bar at
            // density 3 gives 72 + 150 = 222px.
            linearLayoutParams.topMargin = -StatusBarUtils.getStatusBarHeight(getContext());
            rootLayout.setLayoutParams(linearLayoutParams);
        }
        topBar = view.findViewById(R.id.top);
        RelativeLayout.LayoutParams topBarLayoutParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        if (null != topBarLayoutParams) {
            topBarLayoutParams.height = StatusBarUtils.getStatusBarHeight(getContext()) + UIUtil.dip2px(50);
            topBar.setLayoutParams(topBarLayoutParams);
        }
        topBgImage = view.findViewById(R.id.lf_home_fragment_top_bg_iv);
        RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) topBgImage.getLayoutParams();
        if (null != bgLayoutParams) {
            bgLayoutParams.height = StatusBarUtils.getStatusBarHeight(getContext()) + UIUtil.dip2px(50);
            topBgImage.setLayoutParams(bgLayoutParams);
        }
        mViewPager = view.findViewById(R.id.viewPager);
        itemParent = (RelativeLayout)view.findViewById(R.id.layout_lobby_item_parent);
        FrameLayout.LayoutParams flLayoutParams = (FrameLayout.LayoutParams) itemParent.getLayoutParams();
        if (null != flLayoutParams) {
            // The add panel hangs below the status bar plus 38dp, so it opens just under the title
            // row of the enlarged top bar.
            flLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getContext()) + UIUtil.dip2px(38);
            itemParent.setLayoutParams(flLayoutParams);
        }
        itemPanel = view.findViewById(R.id.layout_lobby_item_view);
        itemContent = view.findViewById(R.id.layout_lobby_item_content);
        liveItem = view.findViewById(R.id.layout_lobby_item0);
        audioRoomItem = view.findViewById(R.id.layout_lobby_item1);
        dynamicItem = view.findViewById(R.id.layout_lobby_item2);
        rankingItem = view.findViewById(R.id.layout_lobby_item3);
        taskItem = view.findViewById(R.id.layout_lobby_item4);
        noNetworkLayout = view.findViewById(R.id.lf_rl_no_network);
        noNetworkRetryButton = view.findViewById(R.id.lf_bt_no_network_retry);
        pagerIndicator = view.findViewById(R.id.dynamic_pager_indicator);
        searchIcon = view.findViewById(R.id.homeSearch);
        UIUtil.addClickEffect(searchIcon);
        mViewPager.setHorizontalFadingEdgeEnabled(false);
        noNetworkRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestHomeData();
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });

        rankIcon = view.findViewById(R.id.homeRank);
        rankIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTEntity entity =
                        UTPageSquare.getInstance().getRankingEntity(2101, buildSpmParams("ranking"));
                ServiceLocator.getService(IUTService.class).send(entity);
                String rankingUrl = "http://m.app.example/weex/homerank";
                String url = WeexCacheManager.getInstance().getOverrideUrl(rankingUrl);
                Map<String,String> paramsMap = new HashMap<>(16);
                if (Utils.isNull(url)) {
                    paramsMap.put("url",rankingUrl);
                    paramsMap.put("isHideTitle","true");
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview",paramsMap));
                } else {
                    paramsMap.put("url",url);
                    paramsMap.put("h5",rankingUrl);
                    paramsMap.put("isHideTitle","true");
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", paramsMap));
                }
            }
        });

        addIcon = view.findViewById(R.id.homeAdd);
        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showItemPanel();
            }
        });
        itemPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideItemPanel();
            }
        });
        // Start-live entry. Login comes first; without it the login flow opens and the panel stays
        // up. The double-click check and liveStarting then stop repeated taps while a goLive
        // request is in flight. When beauty effects are in use and their resources are missing,
        // the resources load first, and only onProcessSuccess continues to downloadSoLibraries.
        liveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                    ServiceLocator.getService(ILogin.class).login(getContext());
                    return;
                }
                hideItemPanel();
                if (UIUtil.isFastDoubleClick()) {
                    return;
                }
                if (liveStarting) {
                    return;
                }
                // ut for 开播
                UTEntity entity =
                        UTPageLiveAnchor.getInstance().getClickliveEntity(2101,
                                new SocialParamsBuilder().build());
                ServiceLocator.getService(IUTService.class).send(entity);
                // Created on first use with the application context, then reused by later taps, so
                // resource state persists between clicks.
                if (null == bytedResourceHelper) {
                    bytedResourceHelper = new BytedResourceHelper(getActivity().getApplicationContext());
                }
                if (bytedResourceHelper.useBytedEffect()) {
                    if (bytedResourceHelper.isResourceReady()) {
                        downloadSoLibraries();
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showCenterToast(getActivity().getApplicationContext(), "资源加载中...");
                            }
                        });
                        bytedResourceHelper.loadResource(new BytedResourceHelper.BytedResourceListener() {
                            @Override
                            public void onProcessSuccess(int effectLicControllerState, String effectLicBagPath) {
                                ToastUtil.showCenterToast(getActivity().getApplicationContext(), "资源加载完成");
                                downloadSoLibraries();
                            }

                            @Override
                            public void onProcessFailure(int errCode, String errMsg) {

                            }

                            @Override
                            public void onDownloadProgress(int progress) {

                            }

                            @Override
                            public void onDownloadError(String path, int completeSize, String errorInfo) {

                            }

                            @Override
                            public void onDownloadFinish(String downloadTempPath, String downloadPath) {

                            }

                            @Override
                            public void onDownloadStateChange(String url, boolean isDownloading) {

                            }

                            @Override
                            public void onFinish(boolean success) {

                            }

                            @Override
                            public void onNetworkLimit(int netLevel, Param param, DownloadListener.NetworkLimitCallback callback) {

                            }
                        });
                    }
                } else {
                    downloadSoLibraries();
                }
            }
        });
        // Opening a room needs login; the creation screen opens through a deep-link intent.
        audioRoomItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                    ServiceLocator.getService(ILogin.class).login(getContext());
                    return;
                }
                hideItemPanel();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("garbeto://audioroom_create")));
            }
        });
        // Posting a dynamic needs login. The deep link carries dismissOpenUrl, which names the
        // screen to open when publishing is dismissed.
        dynamicItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                    ServiceLocator.getService(ILogin.class).login(getContext());
                    return;
                }
                hideItemPanel();
                UTEntity entity =
                        UTPageLiveAnchor.getInstance().getClickdynamicEntity(2101,
                                new SocialParamsBuilder().build());
                ServiceLocator.getService(IUTService.class).send(entity);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "garbeto://publishdynamic?dismissOpenUrl=garbeto://tabbarnew/1")));
            }
        });
        // Same ranking navigation as the top-bar rank icon, except that the panel closes first and
        // no login is required.
        rankingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideItemPanel();
                UTEntity entity =
                        UTPageSquare.getInstance().getRankingEntity(2101, buildSpmParams("ranking"));
                ServiceLocator.getService(IUTService.class).send(entity);
                String rankingUrl = "http://m.app.example/weex/homerank";
                String url = WeexCacheManager.getInstance().getOverrideUrl(rankingUrl);
                Map<String,String> paramsMap = new HashMap<>(16);
                if (Utils.isNull(url)) {
                    paramsMap.put("url",rankingUrl);
                    paramsMap.put("isHideTitle","true");
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview",paramsMap));
                } else {
                    paramsMap.put("url",url);
                    paramsMap.put("h5",rankingUrl);
                    paramsMap.put("isHideTitle","true");
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", paramsMap));
                }
            }
        });
        taskItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                    ServiceLocator.getService(ILogin.class).login(getContext());
                    return;
                }
                hideItemPanel();
                String rankingUrl = UrlConfig.getTaskUrl();
                Map<String, String> paramsMap = new HashMap<>(16);
                paramsMap.put("url", rankingUrl);
                paramsMap.put("h5", rankingUrl);
                paramsMap.put("isHideTitle", "true");
                //设置页面透明背景
                paramsMap.put("isTransparentBackground", String.valueOf(true));
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", paramsMap));
                SocialParamsBuilder entityBuilder = new SocialParamsBuilder();
                UTEntity entity = UTPageMy.getInstance().getMyNewTasksEntity(2101, entityBuilder.build());
                ServiceLocator.getService(IUTService.class).send(entity);
            }
        });

        // Indicator internals are read 500 ms later; initTabIndicator logs a failure if the tab
        // parent or scroll view is still null at that point.
        scheduleTabInit();

        if (FeatureSwitch.isTaskEnabled()) {
            taskItem.setVisibility(View.GONE);
        } else {
            taskItem.setVisibility(View.GONE);
        }
    }

    /**
     * True from the goLive request until it fails or until 1000 ms after the live room launches;
     * while set, taps on the start-live entry are ignored.
     */
    boolean liveStarting = false;
    /**
     * Sizes the panel to match the audio-room flag: 248dp with that row shown, 194dp without it.
     * The panel is then animated open and an exposure event is sent.
     */
    private void showItemPanel() {
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) itemContent.getLayoutParams();
        if (FeatureSwitch.isAudioRoomEnabled()) {
            contentLayoutParams.height = UIUtil.dip2px(248);
            audioRoomItem.setVisibility(View.VISIBLE);
        } else {
            contentLayoutParams.height = UIUtil.dip2px(194);
            audioRoomItem.setVisibility(View.GONE);
        }
        itemContent.setLayoutParams(contentLayoutParams);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.lf_pop_top_open);
        itemPanel.startAnimation(animation);
        itemPanel.setVisibility(View.VISIBLE);
        // ut
        UTEntity entity =
                UTPageLiveAnchor.getInstance().getClickliveEntity(2201,
                        new SocialParamsBuilder().build());
        ServiceLocator.getService(IUTService.class).send(entity);
    }

    /**
     * Starts the close animation and sets the panel to GONE in the same step.
     */
    private void hideItemPanel() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.lf_pop_top_close);
        itemPanel.startAnimation(animation);
        itemPanel.setVisibility(View.GONE);
    }

    /**
     * State for one library download round. soDownloading blocks a second round from starting, and
     * the two counters together decide when all four groups have answered.
     */
    boolean soDownloading = false;
    int soSuccessCount = 0;
    int soFailCount = 0;

    /**
     * A round ends when all four groups have responded. If any of them failed, soDownloading is
     * cleared and the toast is shown at the last response, whichever callback receives it.
     */
    private void onSoDownloadFailed() {
        soFailCount++;
        if (soFailCount + soSuccessCount >= 4) {
            soDownloading = false;
            ToastUtil.showToast(getContext(), "资源加载中，请稍候重试...");
        }
    }

    /**
     * Starts one round by registering status listeners for four library groups: mediasdk, rtmp,
     * lfrtcengine and effect. Counters are reset first so that results from an earlier round do
     * not count. Each response is a success only when its status is DOWNLOADED. Example: three
     * DOWNLOADED and one other status give a total of 4 on the last reply, so the round ends with
     * the retry toast instead of starting live.
     */
    private void downloadSoLibraries() {
        if (soDownloading) {
            return;
        }
        soDownloading = true;
        soSuccessCount = 0;
        soFailCount = 0;
        SolidRequest request5 = new SolidRequest();
        request5.name = "mediasdk";
        SolidServer.registerListener(request5, new OnSoGroupStatusChangeListener() {
            @Override
            public void onResponse(SolidResponse response) {
                LogUtil.i(TAG, "Solid mediasdk download onResponse : " + response.status);
                if (response.status == Status.DOWNLOADED) {
                    onSoDownloaded();
                } else {
                    onSoDownloadFailed();
                }
            }

        });

        SolidRequest request1 = new SolidRequest();
        request1.name = "rtmp";
        SolidServer.registerListener(request1, new OnSoGroupStatusChangeListener() {
            @Override
            public void onResponse(SolidResponse response) {
                LogUtil.i(TAG, "Solid rtmp download onResponse : " + response.status);
                if (response.status == Status.DOWNLOADED) {
                    onSoDownloaded();
                } else {
                    onSoDownloadFailed();
                }
            }

        });

        SolidRequest request2 = new SolidRequest();
        request2.name = "lfrtcengine";
        SolidServer.registerListener(request2, new OnSoGroupStatusChangeListener() {
            @Override
            public void onResponse(SolidResponse response) {
                LogUtil.i(TAG, "Solid rtcengine download onResponse : " + response.status);
                if (response.status == Status.DOWNLOADED) {
                    onSoDownloaded();
                } else {
                    onSoDownloadFailed();
                }
            }

        });

        SolidRequest request3 = new SolidRequest();
        request3.name = "effect";
        SolidServer.registerListener(request3, new OnSoGroupStatusChangeListener() {
            @Override
            public void onResponse(SolidResponse response) {
                LogUtil.i(TAG, "Solid effect download onResponse : " + response.status);
                if (response.status == Status.DOWNLOADED) {
                    onSoDownloaded();
                } else {
                    onSoDownloadFailed();
                }
            }

        });
    }

    /**
     * Counts one finished group. At four successes it loads the libraries and goes on to start
     * live. If this success is the last reply of a round that also had a failure, it ends the
     * round with the retry toast instead. Example: fail, success, success, success gives 3
     * successes and a total of 4, so the toast branch runs.
     */
    private void onSoDownloaded() {
        soSuccessCount++;
        if (soSuccessCount >= 4) {
            soDownloading = false;
            loadSoLibraries();
            goToCreateLive();
        } else if (soFailCount + soSuccessCount >= 4) {
            soDownloading = false;
            ToastUtil.showToast(getContext(), "资源加载中，请稍候重试...");
        }
    }

    /**
     * Loads rtmp and effect by name. If System.loadLibrary throws, it asks SolidServer for the
     * downloaded file path of lib<name>.so and loads that absolute path; for example "rtmp"
     * becomes "librtmp.so". A second failure is only printed.
     */
    private void loadSoLibraries() {
        String[] libs = {"rtmp", "effect"};
        for (String lib : libs) {
            if (!TextUtils.isEmpty(lib)) {
                try {
                    System.loadLibrary(lib);
                } catch (Throwable tr) {
                    String soFileName = "lib" + lib + ".so";
                    SolidRequest request = new SolidRequest();
                    request.name = soFileName;

                    String soFilePath = SolidServer.checkSoFilePath(request).soFilePath;

                    try {
                        System.load(soFilePath);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The mediasdk group is loaded through initMediaSDKNativeLib; a false result shows the retry
     * toast and stops before any server call.
     */
    private void goToCreateLive() {
        boolean bgMediaSDK = YKMCaptureController.initMediaSDKNativeLib();
        if (bgMediaSDK) {
            goLive();
        } else {
            ToastUtil.showToast(getContext(), "资源加载中，请稍候重试...");
        }
    }

    /**
     * Asks the server whether this user may go live, then launches the live room with the response
     * data. liveStarting is set before the request. Callbacks that arrive after the activity is
     * gone return at once. A non-empty PL_NO_MOBILE or PL_NO_IDENTITY entry under reason blocks
     * the launch and shows the server message.
     */
    private void goLive(){
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToast(getContext(), this.getResources().getString(R.string.notice_network_error));
            return;
        }
        liveStarting = true;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ext", "");
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.ilm.goLiveV2", paramsMap, false, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo mtopBaseModel, Object o) {
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }
                org.json.JSONObject live = mtopResponse.getDataJsonObject();

                String retCode = mtopResponse.getRetCode();
                String message = mtopResponse.getRetMsg();
                if (mtopResponse.isApiSuccess()) {
                    org.json.JSONObject reason = live.optJSONObject("reason");
                    if (null != reason) {

                        if (!TextUtils.isEmpty(reason.optString("PL_NO_MOBILE"))) {
                            liveStarting = false;
                            ToastUtil.showToast(getContext(), message);
                            return;
                        }

                        //开播权限受限
                        if (!TextUtils.isEmpty(reason.optString("PL_NO_IDENTITY"))) {
                            liveStarting = false;
                            ToastUtil.showToast(getContext(), message);
                            return;
                        }
                    }
                    // The flag is cleared 1000 ms after launch rather than at once, so taps made
                    // during the activity transition are still ignored.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            liveStarting = false;
                        }
                    }, 1000);
                    ActorLiveHouseActivity.launch(getActivity(), live.toString(), retCode, message, 0);
                } else {
                    liveStarting = false;
                    ToastUtil.showToast(getContext(), message);
                }
            }

            @Override
            public void onError(int id, MtopResponse mtopResponse, Object o) {
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }
                liveStarting = false;
                // Error and system-error callbacks show the server message when a response exists,
                // and a fixed retry message when it is null.
                if (null == mtopResponse) {
                    ToastUtil.showToast(getContext(), "检查开播权限失败，请重试");
                } else {
                    ToastUtil.showToast(getContext(), mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSystemError(int id, MtopResponse mtopResponse, Object o) {
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }
                liveStarting = false;
                if (null == mtopResponse) {
                    ToastUtil.showToast(getContext(), "检查开播权限失败，请重试");
                } else {
                    ToastUtil.showToast(getContext(), mtopResponse.getRetMsg());
                }
            }
        });
    }

    /**
     * 延迟初始化 tab 指示器
     */
    private void scheduleTabInit() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initTabIndicator();
            }
        }, 500);
    }

    /**
     * Takes the indicator's tab container and horizontal scroll view and attaches the touch
     * listener that starts scroll polling. If a short-video tab is known and a config exists, its
     * top-right icon is shown. Both views are cached for reportVisibleTabs.
     */
    private void initTabIndicator() {
        if (pagerIndicator != null) {
            tabParent = (LinearLayout) pagerIndicator.getTabViewParent();
            tabScrollView = (HorizontalScrollView)pagerIndicator.getHorizontalScrollView();
            if (tabScrollView != null) {
                tabScrollView.setOnTouchListener(mOnTouchListener);
            }
            LogUtil.d("shortVideo", "-------------- LFFeedFragment : getTabViewAnything >>> mShortVideoPageIndex = "+shortVideoPageIndex);
            if (shortVideoPageIndex>=0 && mHomeConfig!=null && mHomeConfig.items!=null){
                HomeConfigModel.HomeConfigItemModel itemModel = mHomeConfig.items.get(shortVideoPageIndex);
                if (itemModel != null) {
                    LogUtil.d("shortVideo", "-------------- LFFeedFragment : getTabViewAnything >>> showTabIcon ");
                    pagerIndicator.showTabIcon(shortVideoPageIndex, itemModel.getTopRightIcon());
                }
            }
            LogUtil.w("TabLayout", "TabParent初始化" + (tabParent == null ? "失败" : "成功"));
            LogUtil.w("TabLayout", "ScrollView初始化" + (tabScrollView == null ? "失败" : "成功"));
        }
        LogUtil.w("TabLayout", "TabLayout初始化" + (pagerIndicator == null ? "失败" : "成功"));
    }

    /**
     * Rebuilds the fragment list from mHomeConfig, one entry per non-null item. On the
     * first-request route, items without a node key are skipped, and the type picks an H5, weex or
     * feed page. On the legacy route, the type picks a native, local-area or category page, and
     * unknown types get a plain native page. Every fragment receives its item model and the config
     * index i. Afterwards it attaches the adapter and indicator, selects currentPage and hides the
     * loading view.
     */
    private void updateView() {
        int size = mHomeConfig.items.size();
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        if (tabNames == null) {
            tabNames = new ArrayList<>();
        } else {
            tabNames.clear();
        }
        for (int i = 0; i < size; i++) {
            CmsCallback fragment = null;
            HomeConfigModel.HomeConfigItemModel itemModel = mHomeConfig.items.get(i);
            if (itemModel == null) {
                continue;
            }
            // The feed fragment gets the fixed biz key, the item's node key and the channel code
            // used in the request. The item flagged isDefaultSelected sets currentPage; if several
            // are flagged, the last one wins.
            if (cmsFirstRequest){
                if (TextUtils.isEmpty(itemModel.getNodeKey())) {
                    continue;
                }
                tabNames.add(itemModel.getNodeKey());
                if ("H5".equals(itemModel.getType())) {
                    WebConfigModel fragmentModel = new WebConfigModel();
                    fragmentModel.setUrl(itemModel.getUrl());
                    fragmentModel.setTitle(itemModel.getTitle());
                    fragmentModel.setStyle(itemModel.getStyle());
                    fragment = LobbyHomeH5Fragment.newInstance(fragmentModel);
                } else if ("WEEX".equals(itemModel.getType())) {
                    WeexConfigModel fragmentModel = new WeexConfigModel();
                    fragmentModel.setUrl(itemModel.getUrl());
                    fragmentModel.setH5Url(itemModel.getUrl());
                    fragmentModel.setTitle(itemModel.getTitle());
                    fragmentModel.setStyle(itemModel.getStyle());
                    fragment = LobbyHomeWeexFragment.newInstance(fragmentModel);
                    weexPageIndex = i;
                } else {
                    fragment = LFFeedFragment.newInstance(i, "GARBETO",
                            itemModel.getNodeKey(), "2019061000", itemModel.getTitle(), false, mHomeConfig);
                    if ("NEWER".equals(itemModel.getNodeKey())) {
                        shortVideoPageIndex = i;
                    }
                    LogUtil.d("shortVideo", "-------------- LFFeedFragment : init topRightIcon = "+itemModel.getTopRightIcon());
                }
                if (itemModel.isDefaultSelected()) {
                    currentPage = i;
                }
            }else {
                if ("recommend".equals(itemModel.getType())) {
                    fragment = new LobbyHomeSubNativeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", itemModel.getTitle());
                    fragment.setArgumentsCms(bundle);
                } else if ("newbie".equals(itemModel.getType())) {
                    fragment = new LobbyHomeSubNativeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", itemModel.getTitle());
                    fragment.setArgumentsCms(bundle);
                } else if ("localarea".equals(itemModel.getType())) {
                    fragment = new LobbyHomeSubLocalAreaFragment();
                } else if ("category".equals(itemModel.getType())) {
                    // Category pages get the id as a string, the title and categoryType 1 in a
                    // Bundle passed through setArgumentsCms.
                    fragment = new LobbyHomeSubCategoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryId", StringUtil.valueOf(mHomeConfig.items.get(i).getCategoryId()));
                    bundle.putString("categoryName", mHomeConfig.items.get(i).getTitle());
                    bundle.putInt("categoryType", 1);
                    fragment.setArgumentsCms(bundle);
                } else {
                    fragment = new LobbyHomeSubNativeFragment();
                }
            }

            fragment.setItemModelCms(itemModel);
            fragment.setIndexCms(i);
            fragments.add(fragment);
        }

        pagerAdapter = new CmsPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        pagerIndicator.setViewPager(mViewPager);
        // Runs on each tab tap. The short-video icon is hidden when that tab is tapped and shown
        // again for any other tab. Location handling: on tab 2 with previousPage 0, a tap updates
        // only previousPage. A second tap on 2 opens the popup. A third tap finds it showing and
        // closes it with the arrow down. When there is no location tab the handler returns early,
        // before the analytics report and the previousPage update.
        pagerIndicator.setOnItemTabClickListener(new DynamicPagerIndicator.OnItemTabClickListener() {
            @Override
            public void onItemTabClick(int position) {
                if (position == shortVideoPageIndex) {
                    pagerIndicator.hideTabIcon(position);
                } else {
                    if (shortVideoPageIndex>=0 && mHomeConfig!=null && mHomeConfig.items!=null){
                        HomeConfigModel.HomeConfigItemModel itemModel = mHomeConfig.items.get(shortVideoPageIndex);
                        if (itemModel != null) {
                            pagerIndicator.showTabIcon(shortVideoPageIndex, itemModel.getTopRightIcon());
                        }
                    }
                }

                if (localAreaItem == null) {
                    return;
                }

                if (position == localAreaItem.getIndex()) {
                    updateArrowColor(position);
                    if (LocalAreaConfig.isShowing()) {
                        closeLocalAreaPopup();
                        pagerIndicator.showArrow(position, false);
                    } else if (previousPage == localAreaItem.getIndex()) {
                        //不是定位tab时没有必要走showLocalAreaArrow,因为看不到
                        pendingArrowIndex = position;
                        showLocalAreaArrow(pendingArrowIndex);
                    }
                } else {
                    closeLocalAreaPopup();
                    pagerIndicator.hideArrow(localAreaItem.getIndex());
                }

                CmsCallback fragment = fragments.get(position);
                reportCategoryTab(fragment, position);

                previousPage = position;
                pagerIndicator.onPageSelected(position);
            }
        });

        // Guards against a negative index before setCurrentItem.
        if (currentPage < 0) {
            currentPage = 0;
        }
        final int count = pagerAdapter.getCount();

        // Shows the icon container on every tab first; the one for currentPage is hidden again
        // after selection below.
        for (int i = 0; i < count; i++) {
            BasePagerTabView tabViewAt = pagerIndicator.getPagerTabView(i);
            if(tabViewAt instanceof GarbetoPagerTabView){
                ((GarbetoPagerTabView) tabViewAt).showTabIconContainer();
            }
        }

        // ViewPager calls onPageSelected only when the item changes, and a fresh adapter already
        // sits at 0. Page 0 therefore gets its theme here.
        if (currentPage == 0) {
            applyPageTheme(currentPage);
        }

        mViewPager.setCurrentItem(currentPage);
        pagerIndicator.hideTabIconContainer(currentPage);

        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
            loadingView.stop();
        }
    }

    /**
     * Tints the arrow of the tab at this position with the color from the tab config, which is
     * loaded on first use. Tab views that are not GarbetoPagerTabView, or that have no arrow, are
     * left alone.
     */
    private void updateArrowColor(int position) {
        if(tabConfig == null){
            tabConfig = HomeConfigHelper.getTabConfig();
        }
        BasePagerTabView pagerTabViewAt = pagerIndicator.getPagerTabView(position);
        if(!(pagerTabViewAt instanceof GarbetoPagerTabView)){
            return;
        }
        ImageView arrowIv = ((GarbetoPagerTabView) pagerTabViewAt).getArrowIv();
        if(arrowIv == null){
            return;
        }
        arrowIv.setColorFilter(tabConfig.getArrowColor());
    }

    /**
     * Sends a click event for a tapped tab. The two fixed titles in the switch map to recommend
     * and novice events. Local-area pages add the current city code. Category pages add the id and
     * name of config item position and pass position - 3 + 1 as the last argument, so position 3
     * gives 1 and position 5 gives 3.
     */
    private void reportCategoryTab(CmsCallback fragment, int position) {
        String title = fragment.getTitleCms();
        HashMap<String, String> map = new HashMap<>();
        UTEntity tabFragmentEntity = null;
        switch (title) {
            case "推荐":
                map.put("spm-name", "recommend");
                tabFragmentEntity = UTPageSquare.getInstance().getRecommendEntity(2101, map);
                ServiceLocator.getService(IUTService.class).send(tabFragmentEntity);
                break;
            case "新人":
                map.put("spm-name", "novice");
                tabFragmentEntity = UTPageSquare.getInstance().getNoviceEntity(2101, map);
                ServiceLocator.getService(IUTService.class).send(tabFragmentEntity);
                break;
            default:
                break;
        }
        if (fragment instanceof LobbyHomeSubLocalAreaFragment) {
            map.put("citycode", LocalAreaConfig.areaCode);
            tabFragmentEntity = UTPageSquare.getInstance().getCityEntity(2101, map);
            ServiceLocator.getService(IUTService.class).send(tabFragmentEntity);
        }
        if (fragment instanceof LobbyHomeSubCategoryFragment) {
            if (mHomeConfig != null && mHomeConfig.items != null
                && mHomeConfig.items.size() > 0 && mHomeConfig.items.get(position) != null) {
                map.put("category1-id", String.valueOf(mHomeConfig.items.get(position).getCategoryId()));
                map.put("category1-name", mHomeConfig.items.get(position).getTitle());
            }
            tabFragmentEntity = UTPageSquare.getInstance().getCategoryEntity(2101, map, position - 3 + 1);
            ServiceLocator.getService(IUTService.class).send(tabFragmentEntity);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Reacts to every page change, only for positions inside the fragment list. The steps are:
     * apply the theme, save the page, call showCms on the child, move the icon-container
     * visibility from the old tab to the new one, and post weex appear or disappear. Leaving the
     * short-video tab stops playback and shows its icon again. Landing on the location tab shows
     * the arrow and may open the one-time permission dialog.
     */
    @Override
    public void onPageSelected(int position) {
        if (null != fragments && fragments.size() > position) {

            applyPageTheme(position);
            currentPage = position;
            HomeConfigHelper.saveCurrentPage(currentPage);
            fragments.get(position).showCms();
            if(lastSelectedPage >= 0){
                pagerIndicator.showTabIconContainer(lastSelectedPage);
            }

            LogUtil.d("shortVideo", "-------------- LFFeedFragment : onPageSelected mShortVideoPageIndex = " + shortVideoPageIndex+" position = "+position);
            pagerIndicator.hideTabIconContainer(position);
            if (position == weexPageIndex) {
                EventBus.getDefault().post(new PageLifecycleEvents.PageAppearEvent());
            } else {
                EventBus.getDefault().post(new PageLifecycleEvents.PageDisappearEvent());
            }
            if (position != shortVideoPageIndex) {
                //切换页面，停止播放短视频
                NewerTabManager.getInstance().stopPlay();
                if (shortVideoPageIndex>=0 && mHomeConfig!=null && mHomeConfig.items!=null){
                    HomeConfigModel.HomeConfigItemModel itemModel = mHomeConfig.items.get(shortVideoPageIndex);
                    if (itemModel != null) {
                        pagerIndicator.showTabIcon(shortVideoPageIndex, itemModel.getTopRightIcon());
                    }
                }
            } else {
                pagerIndicator.hideTabIcon(shortVideoPageIndex);
            }


            if (localAreaItem != null) {
                if (position == localAreaItem.getIndex()) {
                    /**
                    * 滑动到定位tab时弹出箭头
                    */
                    pagerIndicator.showArrow(position);
                    showLocationPermissionDialog();
                } else {
                    pagerIndicator.hideArrow(localAreaItem.getIndex());
                }
            }


            // Feed pages restart their refresh cycle on selection: the pending auto-refresh is
            // removed, then one refresh runs at once.
            lastSelectedPage = position;
            if(fragments.get(position) instanceof LFFeedFragment) {
                LFFeedFragment fragment = (LFFeedFragment) fragments.get(position);
                    /*
                      Home页，切换到下一页以后立即刷新一次
                     */
                fragment.removeAutoRefresh();
                fragment.onAutoRefresh();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private String[] NEED_PERMISSIONS = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
    };


    private CmsCallback pendingFragment = null;

    /**
     * Handles only request code 256, the code used by both location-permission requests in this
     * class. When granted it starts LocalAreaConfig and sets the location arrow to its closed
     * state; when denied it tells the user to enable location in settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.i("demo-location", "Fragment requestCode = " + requestCode);
        if (requestCode == 256 && grantResults.length > 0) {
            LogUtil.i("demo-location", "Fragment grantResults = " + grantResults[0]);
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocalAreaConfig.init(getActivity());
                if (pagerIndicator != null && localAreaItem != null) {
                    pagerIndicator.showArrow(localAreaItem.getIndex(), false);
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showCenterToast(getActivity(), "你已经拒绝，请去设置中手动打开定位权限");
            }
        }
    }

    /**
     * Reports visible tabs; reportFragmentResume posts it 500 ms after each resume report, and
     * onDestroyView removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            reportVisibleTabs();
        }
    };
    /**
     * Pairs visibility reports: set when a visible hint reports resume and cleared when the
     * matching pause is reported, so a pause is sent only after a resume.
     */
    private boolean hasStarted = false;
    private String[] locationPermissions = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Checks the same two location permissions that locationPermissions requests.
     */
    private boolean hasLocationPermission() {
        return PermissionChecker2.hasPermissions(getActivity().getApplicationContext(), NEED_PERMISSIONS);
    }

    /**
     * Points the arrow up and opens the location popup anchored to the top bar. The popup's close
     * button logs a click and closes it through closeLocalAreaPopup, which also resets the arrow.
     * An exposure event is sent after showing.
     */
    private void showLocalAreaArrow(int position) {
        pagerIndicator.showArrow(position, true);
        LocalAreaConfig.show(topBar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTManager.LocationPopup.clickClose();
                closeLocalAreaPopup();
            }
        }, getContext());
        UTManager.LocationPopup.expose();
    }

    /**
     * Sets the arrow to its closed state when a location tab exists, then closes the popup;
     * callers use it before leaving or switching tabs.
     */
    private void closeLocalAreaPopup() {
        if (pagerIndicator != null && localAreaItem != null){
            pagerIndicator.showArrow(localAreaItem.getIndex(), false);
        }
        LocalAreaConfig.close();
    }

    /**
     * Closes the popup when the fragment leaves its activity, because the popup is anchored to a
     * view of this fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        LocalAreaConfig.close();
    }

    /**
     * Reports the current page only while the fragment is marked visible, and skips the report
     * when UIUtil.isFastDoubleClick sees calls too close together. PageAppearEvent is posted when
     * the weex index saved in HomeConfigHelper equals this fragment's weexPageIndex.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != fragments && currentPage < fragments.size() && getUserVisibleHint()) {
            CmsCallback callback = fragments.get(currentPage);
            if (!UIUtil.isFastDoubleClick()) {
                reportFragmentResume(callback);
            }
            if(HomeConfigHelper.getWeexIndex() == weexPageIndex){
                EventBus.getDefault().post(new PageLifecycleEvents.PageAppearEvent());
            }
        }
    }

    /**
     * Resume analytics for the current child. Ranking and search exposures go out first, followed
     * by a page-appear that depends on the child type. Native pages refresh when they were left
     * more than 60000 ms ago. Example: left at t, back at t + 90 s, so 90000 > 60000 and
     * setFeedType(4) plus a refresh run. The left time comes from reportFragmentPause, and a left
     * time of 0 means no refresh.
     */
    private void reportFragmentResume(CmsCallback callback) {
        UTEntity rankingEntity =
                UTPageSquare.getInstance().getRankingEntity(2201, buildSpmParams("ranking"));
        UTEntity searchingEntity =
                UTPageSquare.getInstance().getSearchingEntity(2201, buildSpmParams("searching"));
        ServiceLocator.getService(IUTService.class).send(rankingEntity);
        ServiceLocator.getService(IUTService.class).send(searchingEntity);
        if (callback instanceof LobbyHomeSubNativeFragment) {
            LogUtil.d(TAG, "utFragmentChild " + "HOME_LIVE" + " utOnResume");
            if ("recommend".equals(callback.getItemModelCms().getType())) {
                ServiceLocator.getService(IUTService.class).pageAppear(getActivity(), UTPageHome.Recommend.getInstance());
            } else if ("newbie".equals(callback.getItemModelCms().getType())) {
                ServiceLocator.getService(IUTService.class).pageAppear(getActivity(), UTPageHome.Novice.getInstance());
            }
            if (callback.getPageOutTimeCms() > 0 && System.currentTimeMillis() - callback.getPageOutTimeCms() > 60000) {
                // 如果离开当前Tab 大于1分钟则刷新
                LogUtil.d(TAG, "1 min refersh");
                ((LobbyHomeSubNativeFragment) callback).setFeedType(4);
                callback.refreshMySelfCms();
            }
        }
        if (callback instanceof LobbyHomeSubLocalAreaFragment) {
            LogUtil.d(TAG, "utFragmentChild " + "HOME_LOCAL_AREA" + " utOnResume");
            ServiceLocator.getService(IUTService.class).pageAppear(getActivity(), UTPageHome.City.getInstance());
        }
        if (callback instanceof LobbyHomeSubCategoryFragment) {
            LogUtil.d(TAG, "utFragmentChild " + "HOME_CATEGORY" + " utOnResume");
            LobbyHomeSubCategoryFragment fragment = (LobbyHomeSubCategoryFragment) callback;
            ServiceLocator.getService(IUTService.class).pageAppear(getActivity(), UTPageHome.Category1.getInstance());
            HashMap<String, String> params = new HashMap<>();
            params.put("category1-id", fragment.mCategoryId);
            params.put("category1-name", fragment.categoryName);
            ServiceLocator.getService(IUTService.class).updatePageProperties(getActivity(), params);
            fragment.reportCategoryExposure();
        }
        mHandler.postDelayed(refreshRunnable, 500);
    }

    /**
     * 上报当前可见的 tab
     */
    private void reportVisibleTabs() {
        if (pagerIndicator == null) {
            return;
        }
        if (tabParent != null) {
            int childCount = tabParent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                TextView titleTv = tabParent.getChildAt(i).findViewById(R.id.title);
                Rect globalRect = new Rect();
                if (titleTv.getLocalVisibleRect(globalRect)) {
                    // 可见的
                    CmsCallback fragment = fragments.get(i);
                    HashMap<String, String> map = new HashMap<>();
                    if (fragment instanceof LobbyHomeSubNativeFragment) {
                        if ("recommend".equals(fragment.getItemModelCms().getType())) {
                            UTEntity tabFragmentEntity = UTPageSquare.getInstance().getRecommendEntity(2201, buildSpmParams("recommend"));
                            ServiceLocator.getService(IUTService.class).send(tabFragmentEntity);
                        } else {
                            UTEntity tabFragmentEntity = UTPageSquare.getInstance().getNoviceEntity(2201, buildSpmParams("novice"));
                            ServiceLocator.getService(IUTService.class).send(tabFragmentEntity);
                        }
                    } else if (fragment instanceof LobbyHomeSubLocalAreaFragment) {
                        map.put("citycode", LocalAreaConfig.areaCode);
                        UTEntity tabFragmentEntity = UTPageSquare.getInstance().getCityEntity(2201, map);
                        ServiceLocator.getService(IUTService.class).send(tabFragmentEntity);
                    } else if (fragment instanceof LobbyHomeSubCategoryFragment) {
                        if (mHomeConfig != null && mHomeConfig.items != null
                            && mHomeConfig.items.size() > 0 && mHomeConfig.items.get(i) != null) {
                            map.put("category1-id", String.valueOf(mHomeConfig.items.get(i).getCategoryId()));
                            map.put("category1-name", mHomeConfig.items.get(i).getTitle());
                        }
                        UTEntity tabFragmentEntity = UTPageSquare.getInstance().getCategoryEntity(2201, map, i - 3 + 1);
                        ServiceLocator.getService(IUTService.class).send(tabFragmentEntity);
                    }
                }
            }
        }
    }

    /**
     * Stops short-video playback whenever the home fragment pauses, then sends the pause report
     * for the current child unless calls come too close together.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("shortVideo", "----------- LobbyHomeFragment : onPause");
        //当前页面不可见的时候，停止播放视频
        NewerTabManager.getInstance().stopPlay();
        if (null != fragments && currentPage < fragments.size()) {
            CmsCallback callback = fragments.get(currentPage);
            if (!UIUtil.isFastDoubleClick()) {
                reportFragmentPause(callback);
            }
        }
    }

    /**
     * Pause analytics for the current child: a page-disappear for native, local-area and category
     * pages. Native pages also record the time they were left, which reportFragmentResume uses for
     * its one-minute refresh rule.
     */
    private void reportFragmentPause(CmsCallback callback) {
        if (callback instanceof LobbyHomeSubNativeFragment) {
            LogUtil.d(TAG, "utFragmentChild " + "HOME_LIVE" + " utOnPause");
            if ("recommend".equals(callback.getItemModelCms().getType())) {
                ServiceLocator.getService(IUTService.class).pageDisAppear(getActivity());
            } else if ("newbie".equals(callback.getItemModelCms().getType())) {
                ServiceLocator.getService(IUTService.class).pageDisAppear(getActivity());
            }
            callback.setPageOutTimeCms(System.currentTimeMillis());
        }
        if (callback instanceof LobbyHomeSubLocalAreaFragment) {
            LogUtil.d(TAG, "utFragmentChild " + "HOME_LOCAL_AREA" + " utOnPause");
            ServiceLocator.getService(IUTService.class).pageDisAppear(getActivity());
        }
        if (callback instanceof LobbyHomeSubCategoryFragment) {
            LogUtil.d(TAG, "utFragmentChild " + "HOME_CATEGORY" + " utOnPause");
            ServiceLocator.getService(IUTService.class).pageDisAppear(getActivity());
        }
    }

    /**
     * The host drives visibility through this hint. Visible reports a resume and sets hasStarted;
     * hidden reports a pause only if a resume came first. The root view is shown or set to GONE to
     * match. Nothing happens until updateView has built the fragments.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (null != fragments && currentPage < fragments.size()) {
            CmsCallback callback = fragments.get(currentPage);
            if (isVisibleToUser) {
                hasStarted = true;
                LogUtil.v(TAG, "utFragmentChild isVisibleToUser onResume");
                reportFragmentResume(callback);
            } else {
                if (hasStarted) {
                    // 处于 pause 状态
                    hasStarted = false;
                    LogUtil.v(TAG, "utFragmentChild isVisibleToUser onPause");
                    reportFragmentPause(callback);
                }
            }
            View view = getView();
            if (view != null) {
                view.setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Maps an external type to a fixed page: type 3 to page 1, type 1 to page 2, any other value
     * to page 0. The jump is not animated.
     */
    public void setPageByType(int type) {
        if (type == 3) {
            mViewPager.setCurrentItem(1, false);
        } else if (type == 1) {
            mViewPager.setCurrentItem(2, false);
        } else {
            mViewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Jumps to a page without animation, ignoring indexes not below the adapter count.
     */
    public void selectPage(int index) {
        if (null != mViewPager && null != mViewPager.getAdapter() && mViewPager.getAdapter().getCount() > index) {
            mViewPager.setCurrentItem(index, false);
        }
    }

    /**
     * Selects the first tab whose node key equals tabName. It returns early when tabNames is
     * empty, which is the case on the legacy route, and does nothing when no key matches.
     */
    public void selectPageByName(String tabName) {
        if (null == mViewPager || null == mViewPager.getAdapter() || null == tabNames || tabNames.isEmpty()) {
            return;
        }
        int index = -1;
        for(int i=0;i<tabNames.size();i++) {
            if (tabNames.get(i).equals(tabName)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            mViewPager.setCurrentItem(index, false);
        }
    }

    /**
     * Sends the search click event, closes the location popup and hides the location arrow before
     * the search screen opens.
     */
    private void openSearch() {
        UTEntity searchingEntity =
                UTPageSquare.getInstance().getSearchingEntity(2101, buildSpmParams("searching"));
        ServiceLocator.getService(IUTService.class).send(searchingEntity);
        closeLocalAreaPopup();
        if (pagerIndicator != null && localAreaItem != null) {
            /*
             * 进入搜索前关闭箭头
             */
            pagerIndicator.hideArrow(localAreaItem.getIndex());
        }
        SearchActivity.launch(getContext());
    }

    /**
     * Forces the current child to reload; native pages get feed type 4 first, as in the one-minute
     * resume refresh.
     */
    public void refreshCurrentPage() {
        if (fragments != null && fragments.size() > currentPage) {
            if(fragments.get(currentPage) instanceof LobbyHomeSubNativeFragment){
                ((LobbyHomeSubNativeFragment)fragments.get(currentPage)).setFeedType(4);
            }
            fragments.get(currentPage).refreshMySelfCms();
        }
    }

    /**
     * Creates the fragment with the given position stored in its arguments under "position".
     */
    public static Fragment newInstance(int position) {
        LobbyHomeFragment fragment = new LobbyHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Arrives on the main thread after requestLocationName resolves a city. If the event asks to
     * close the popup and it is open, the popup closes and the arrow goes down; the location tab
     * title is then replaced with the event's name.
     */
    public void onEventMainThread(HomeEvents.LocalAreaNameEvent localAreaNameEvent) {
        if (LocalAreaConfig.isShowing() && localAreaNameEvent.closePopup) {
            LocalAreaConfig.close();
            pagerIndicator.showArrow(localAreaItem.getIndex(), false);
        }
        if (localAreaItem != null && pagerIndicator != null) {
            pagerIndicator.updateTabName(localAreaItem.getIndex(), localAreaNameEvent.bean.name);
        }
    }

    /**
     * 处理定位权限相关事件
     */
    public void onEventMainThread(HomeEvents.PermissionEvent permissionEvent) {
        if ("get_permission".equals(permissionEvent.type)) {
            if (!hasLocationPermission()) {
                LogUtil.i("demo-location", "! isLocationPerrmissionGranted");
                requestPermissions(locationPermissions, 256);
            } else {
                loadLocalAreaItems();
                LocalAreaConfig.init(getActivity());
            }
        } else if ("go_to_app_setting".equals(permissionEvent.type)) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            getActivity().startActivity(intent);
            closeLocalAreaPopup();
        }
    }

    /**
     * Finds the location tab: every item of type localarea or CITY becomes localAreaItem, so the
     * last such item wins. Each match starts a name lookup and an area-list lookup. Example: two
     * matching items send two of each request, and localAreaItem ends as the second item.
     */
    private void loadLocalAreaItems() {
        for (HomeConfigModel.HomeConfigItemModel itemModel : mHomeConfig.items) {
            if (itemModel == null || TextUtils.isEmpty(itemModel.getType())) {
                continue;
            }
            //localarea 与 CITY 类型都包含定位tab
            if (itemModel.getType().equals("localarea") || itemModel.getType().equals("CITY")) {
                localAreaItem = itemModel;
                requestLocationName();
                requestAreaNameCache();
            }
        }
    }

    /**
     * Resolves the city name for the stored coordinates. On success one fixed name is replaced by
     * another, the area code and name are saved through LocalAreaUtil, and a LocalAreaNameEvent
     * carries the title to the tab. On failure the cached city name is used and the area code
     * defaults to 1 when none is stored.
     */
    private void requestLocationName() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("longitude", LocalAreaUtil.readLongitude());
        paramsMap.put("latitude", LocalAreaUtil.readLatitude());
        LFHttpClient.getInstance().get(null, RestAPI.getInstance().LF_GET_TAB_AREA_NAME, paramsMap,
                new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    JSONObject data = JSON.parseObject(response.responseData);
                    String name = data.getString("name");
                    if ("全国".equals(name)) {
                        name = "同城";
                    }
                    LocalAreaConfig.areaCode = LocalAreaUtil.readCityCode();
                    localAreaItem.setTitle(name);
                    LocalAreaNameBean bean = new LocalAreaNameBean();
                    bean.name = localAreaItem.getTitle();
                    LocalAreaUtil.saveKeyCityData(data.getString("areacode"), name);
                    EventBus.getDefault().post(new HomeEvents.LocalAreaNameEvent(bean));
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                localAreaItem.setTitle(LocalAreaUtil.readCityName());
                LocalAreaNameBean bean = new LocalAreaNameBean();
                bean.name = localAreaItem.getTitle();
                String areaCode = LocalAreaUtil.readCityCode();
                bean.areacode = Integer.parseInt(TextUtils.isEmpty(areaCode) ? "1" : areaCode);
                EventBus.getDefault().post(new HomeEvents.LocalAreaNameEvent(bean));
            }
        });
    }

    /**
     * Loads the area list once per process: the request runs only while the static
     * LocalAreaNameBean.mAreaNameCache is null or empty. A missing body or an empty "areacodes"
     * leaves the cache untouched, and fastjson parse errors are only printed.
     */
    private void requestAreaNameCache() {
        if (LocalAreaNameBean.mAreaNameCache == null || LocalAreaNameBean.mAreaNameCache.size() == 0) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("longitude", LocalAreaUtil.readLongitude());
            paramsMap.put("latitude", LocalAreaUtil.readLatitude());
            paramsMap.put("areacode", LocalAreaConfig.areaCode);
            LFHttpClient.getInstance().get(getActivity(), RestAPI.getInstance().LF_GET_AREA_LIST, paramsMap,
                    new LFHttpClient.RequestListener<String>() {
                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                    if (response.isSuccess()) {
                        try {
                            JSONObject data = JSON.parseObject(response.responseData);
                            if (data == null) {
                                return;
                            }
                            String areaCodes = data.getString("areacodes");
                            if (TextUtils.isEmpty(areaCodes)) {
                                return;
                            }
                            LocalAreaNameBean.mAreaNameCache = FastJsonTools.deserializeList(areaCodes,
                                    LocalAreaNameBean.class);
                        } catch (com.alibaba.fastjson.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> response) {
                    LogUtil.e(TAG, "获取城市数据异常");
                }
            });
        }
    }

    private LFCommonPermissionDialog permissionDialog;
    /**
     * Ensures the confirm button asks the system for permission at most once per fragment
     * instance.
     */
    private boolean permissionRequested;

    /**
     * Explains location use before the system prompt, at most once, because the AppStateHolder
     * flag is set before the dialog is built. An older dialog is dismissed first; if dismiss
     * throws because its activity is gone, the exception is swallowed. The dialog cannot be
     * cancelled, and its button requests both location permissions with code 256.
     */
    private void showLocationPermissionDialog() {
        if (AppStateHolder.getInstance().getBoolean("hasShowedLocationPermission", false)) {
            return;
        }
        AppStateHolder.getInstance().putBoolean("hasShowedLocationPermission", true);
        if (permissionDialog != null) {
            try {
                permissionDialog.dismiss();
            } catch (Exception e) {
                //Activity 已finish, 不能显示dailog
            }
            permissionDialog = null;
        }

        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append("开启地理权限，可查看当地直播内容，和当地主播和用户更好互动");
        contentBuilder.append("\n\n");
        permissionDialog = new LFCommonPermissionDialog(
            "允许访问您的\"位置\"?",
            contentBuilder.toString(),
            "我知道了", getActivity(), R.style.LF_DialogStyle, new LFCommonPermissionDialog.ClickListener() {
            @Override
            public void onClick() {
                if (!permissionRequested) {
                    requestPermissions(locationPermissions, 256);
                    permissionRequested = true;
                }
            }
        });
        permissionDialog.setCancelListener(new LFCommonPermissionDialog.CancelListener() {
            @Override
            public void onCancel() {
            }
        });
        permissionDialog.setIcon(R.drawable.common_dialog_icon_location);
        permissionDialog.setContentGravityLeft();
        permissionDialog.setCancelable(false);
        permissionDialog.show();
    }

    /**
     * Tab 被 TabBar 点击的时候被调用
     * 开启/关闭短视频
     */
    public void onEventMainThread(AppFrameEvent.TabPerformClickEvent event) {
        if (event.mTabType != 0) {
            LogUtil.d("shortVideo", "-------------- LFFeedFragment : TabPerformClickEvent leave home = "+shortVideoPageIndex+" position = "+currentPage);
            if (shortVideoPageIndex==currentPage){
                //当前页面不可见的时候，停止播放视频
                NewerTabManager.getInstance().stopPlay();
            }
        }else {
            LogUtil.d("shortVideo", "-------------- LFFeedFragment : TabPerformClickEvent back to home = "+shortVideoPageIndex+" position = "+currentPage);
            if (shortVideoPageIndex==currentPage) {
                //回到首页，恢复播放短视频
                NewerTabManager.getInstance().startPlay(null);
            }
        }
        if (event.mTabType != 0) {
            EventBus.getDefault().post(new PageLifecycleEvents.PageDisappearEvent());
        } else {
            if (currentPage == weexPageIndex) {
                EventBus.getDefault().post(new PageLifecycleEvents.PageAppearEvent());
            }
        }
    }

    /**
     * Entering a live room hides any weex page by posting PageDisappearEvent.
     */
    public void onEventMainThread(AppEvents.OnEnterLiveRoomEvent onEnterLiveRoomEvent) {
        EventBus.getDefault().post(new PageLifecycleEvents.PageDisappearEvent());
    }

    /**
     * Lets another component name the short-video tab; a non-negative index replaces
     * shortVideoPageIndex and initializes SmallVideoManager with the application.
     */
    public void onEventMainThread(HomeEvents.TabSelectEvent tabSelectEvent) {
        if (tabSelectEvent.tabIndex >= 0) {
            shortVideoPageIndex = tabSelectEvent.tabIndex;
            if (getActivity() != null && getActivity().getApplication() != null) {
                SmallVideoManager.getInstance().init(getActivity().getApplication());
            }
        }
    }

    /**
     * Themes the top bar from the item at position. The background image is loaded when a URL is
     * set, and cleared to white otherwise. The colors go through normalizeColor with defaults: bar
     * #FFFFFF, selected title and indicator #000000, other titles #979AA8. Example: "FF3300"
     * becomes "#FF3300", and null becomes the default. The item model is then posted on EventBus.
     */
    private void applyPageTheme(int position) {
        if (mHomeConfig != null && mHomeConfig.items != null && mHomeConfig.items.size() > position) {
            String backgroundImgUrl = mHomeConfig.items.get(position).backgroundImg;
            if (!TextUtils.isEmpty(backgroundImgUrl)) {
                Phenix.instance().load(backgroundImgUrl).into(topBgImage);
            } else {
                topBgImage.setImageResource(R.color.white);
            }

            String backgroundColor = mHomeConfig.items.get(position).backgroundColor;
            backgroundColor = normalizeColor(backgroundColor) != null ? normalizeColor(backgroundColor) : "#FFFFFF";
            topBar.setBackgroundColor(Color.parseColor(backgroundColor));

            String navSelectedTitleColor = mHomeConfig.items.get(position).navSelectedTitleColor;
            String navBottomBarColor = mHomeConfig.items.get(position).navBottomBarColor;
            String navTitleColor = mHomeConfig.items.get(position).navTitleColor;

            navSelectedTitleColor = normalizeColor(navSelectedTitleColor) != null ? normalizeColor(navSelectedTitleColor) : "#000000";
            navBottomBarColor = normalizeColor(navBottomBarColor) != null ? normalizeColor(navBottomBarColor) : "#000000";
            navTitleColor = normalizeColor(navTitleColor) != null ? normalizeColor(navTitleColor) : "#979AA8";
            pagerIndicator.setTextColor(Color.parseColor(navSelectedTitleColor), Color.parseColor(navTitleColor),
                    Color.parseColor(navBottomBarColor), Color.parseColor(navBottomBarColor));

            EventBus.getDefault().post(mHomeConfig.items.get(position));
        }
    }



    /**
     * Adds a leading # to a color string that has none anywhere in it; an empty or null input
     * returns null so callers use their default. Examples: "abc" becomes "#abc", and "#123456" is
     * returned unchanged.
     */
    public String normalizeColor(String color) {
        if (!TextUtils.isEmpty(color) && color.contains("#")) {
            return color;
        }
        if (!TextUtils.isEmpty(color)) {
            return "#" + color;
        }
        return null;
    }

    @Nullable
    @Override
    public StyleManager getStyleManager() {
        if (mStyleManager == null) {
            mStyleManager = new StyleManagerImpl<>(this);
        }
        return mStyleManager;
    }

    /**
     * 手指抬起后检测 tab 的滚动位置，
     * 上报滚动到的 tab 页
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(scrollCheckWhat, view), 5);
            }
            return false;
        }
    };
}

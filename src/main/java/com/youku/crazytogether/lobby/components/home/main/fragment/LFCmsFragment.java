/*
 * Shows one CMS-driven tab page of a home screen as a fragment on top of the arch BaseFragment,
 * loading its content through a CmsPageLoader with request parameters built from the tab's keys,
 * area code and refresh count. Pull-to-refresh, load-more and area-change events rebuild the
 * request parameters before the page reloads, and a successful page state arms a five-minute
 * auto-refresh that fires only while the tab is visible. The hosting container drives visibility
 * through setUserVisibleHintCms and feeds tab nodes through updateFragmentNode. Those two paths,
 * plus onResume and onPause, decide when page-appear analytics and a one-time tab-selected event
 * are sent, sharing mNode, isvisible, isPageAppeared and hasTabSelectedPost as state.
 */
package com.youku.crazytogether.lobby.components.home.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.youku.appalarm.AppAlarm;
import com.youku.arch.RequestBuilder;
import com.youku.arch.io.IResponse;
import com.youku.arch.page.BaseFragment;
import com.youku.arch.page.PageLoaderCallback;
import com.youku.arch.page.state.State;
import com.youku.arch.v2.core.Node;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.callback.CmsCallback;
import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.sublocalarea.model.LocalAreaNameBean;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.laifeng.baselib.utils.SpmUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.LFFloatingPointLoadingView;
import com.youku.laifeng.cms.CmsPageLoader;
import com.youku.laifeng.cms.CmsRequestBuilder;
import com.youku.laifeng.cms.LFChannelModuleCreator;
import com.youku.laifeng.cms.PreLoadMoreRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts both as the loader callback for its own CmsPageLoader and as the CmsCallback through which
 * a parent reads and sets its node, title, config item, index, arguments and visibility.
 */
public class LFCmsFragment extends BaseFragment implements PageLoaderCallback,CmsCallback{


    public static final String PAGE_NAME = "garbeto";
    /**
     * 1000 * 60 * 5 = 300000 milliseconds, the delay between a successful page state and the
     * automatic pull-to-refresh.
     */
    public static final long AUTO_REFRESH_TIME = 1000 * 60 * 5;
    private Node mGlobalNode;

    @Override
    protected String getConfigPath() {
        // With PAGE_NAME this gives "://garbeto/raw/garbeto_component_config".
        return "://" + getPageName() + "/raw/garbeto_component_config";
    }
    @Override
    protected RequestBuilder generateRequestBuilder() {
        LogUtil.d(TAG,"build");
        // The returned builder gets its parameters later, in setupRequestBuilder.
        return new CmsRequestBuilder(getPageContext());
    }

    /**
     * Values go both into the arguments bundle and straight into the fields, which the request
     * builder reads. onCreate reads them back from the arguments, as after a recreation.
     */
    public static LFCmsFragment newInstance(int position,String bizKey,String nodeKey,String msCode,String title,boolean isSubCategory) {
        LFCmsFragment fragment = new LFCmsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("bizKey", bizKey);
        bundle.putString("nodeKey", nodeKey);
        bundle.putString("msCode", msCode);
        bundle.putString("title", title);
        bundle.putBoolean("isSubCategory", isSubCategory);
        fragment.mPosition = position;
        fragment.mBizKey = bizKey;
        fragment.mNodeKey = nodeKey;
        fragment.msCode = msCode;
        fragment.mTitle = title;
        fragment.isSubCategory = isSubCategory;
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * These defaults apply when newInstance was not used and the arguments lack a key;
     * mCurAreaCode starts at "0", so an areaCode of "0" is sent until an area change replaces it.
     */
    public int mPosition = -1;
    public String mBizKey = "";
    public String mNodeKey = "";
    public String msCode = "";
    public String mTitle = "";
    public String mCurAreaCode = "0";
    protected IResponse mResponse;
    /**
     * The selected level-0 tab node, set through updateFragmentNode; null until then, or after a
     * tab container arrives with no children.
     */
    protected Node mNode = null;
    public boolean isSubCategory = false;
    public long mPageOutTime = 0;
    public HomeConfigModel.HomeConfigItemModel mItemConfig;
    public int mIndex = -1;
    public long mVisibleTime = 0;
    /**
     * True from onCreate until the first onResume, so that the initial resume does not replay a
     * visibility change.
     */
    private boolean isCreate = false;
    /**
     * Remembers, across onPause and onResume, whether the page was visible when paused, so a
     * non-sub-category page can restore its visible state without a tab change.
     */
    private boolean isVisibleBeforeStop = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read before super.onCreate so the fields are already set when the base
        // class prepares the page; a missing key keeps the current field value as its default.
        Bundle args = getArguments();
        if (args != null) {
            mPosition = args.getInt("position", mPosition);
            mBizKey = args.getString("bizKey", mBizKey);
            mNodeKey = args.getString("nodeKey", mNodeKey);
            msCode = args.getString("msCode", msCode);
            mTitle = args.getString("title", mTitle);
            isSubCategory = args.getBoolean("isSubCategory", isSubCategory);
        }
        super.onCreate(savedInstanceState);
        // The guard keeps a second onCreate on the same instance from registering twice; onDestroy
        // undoes this, and the registration is what delivers AreaChangedEvent to
        // onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isCreate = true;
    }
    protected ViewGroup mRootView;
    protected View mLoadingViewParent;
    protected LFFloatingPointLoadingView mLoading;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The loading views are looked up only when the base class produced a root view; otherwise
        // both stay null and the show and hide helpers do nothing.
        mRootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if(null != mRootView){
            mLoadingViewParent = mRootView.findViewById(R.id.onearch_loading_parent_v3);
            mLoading = (LFFloatingPointLoadingView)mLoadingViewParent.findViewById(R.id.one_arch_loading_v3);
        }
        return mRootView;
    }
    private void showLoadingParent() {
        if(null != mLoadingViewParent){
            mLoadingViewParent.setVisibility(View.VISIBLE);
        }
        if(null != mLoading){
            mLoading.start();
        }
    }
    private void hideLoadingParent() {
        if(null != mLoadingViewParent){
            mLoadingViewParent.setVisibility(View.GONE);
        }
        if(null != mLoading){
            mLoading.stop();
        }
    }


    private boolean isPreload = true;
    private boolean isFirstLoaded = false;
    /**
     * Counts refreshes and is sent as the "freshNum" request parameter; it only grows, and
     * onRefresh decides how often.
     */
    private int freshNum=0;
    @Override
    protected int getRecyclerViewResId() {
        return R.id.one_arch_recyclerView_v3;
    }

    @Override
    protected int getRefreshLayoutResId() {
        return R.id.one_arch_refresh_layout_v3;
    }

    /**
     * Enabling pull-to-refresh also restarts the auto-refresh timer: pending messages are removed
     * before a new delayed one is posted, so at most one is queued at a time. Disabling leaves an
     * already queued message in place. Nothing happens when the refresh layout is missing.
     */
    protected void triggerRefreshLayout(boolean isEnable) {
        LogUtil.d(TAG,"refresh trigger: "+freshNum);
        LogUtil.d(TAG,"refresh isEnable: "+isEnable);
        if (getRefreshLayout() != null) {
            getRefreshLayout().setEnableRefresh(isEnable);
            if(isEnable){
                removeAutoRefresh();
                onAutoRefresh();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load-more hook is installed only when the layout's recycler view is a
        // PreLoadMoreRecyclerView; it routes to onLoadMore with a null event, so it shares the
        // loading guard with the event-driven path.
        if (getRecyclerView() instanceof PreLoadMoreRecyclerView) {
            ((PreLoadMoreRecyclerView) getRecyclerView()).setOnLoadMoreListener(new PreLoadMoreRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    LogUtil.d("fornia","cms refreshmore onViewCreated onLoadMore"+LFCmsFragment.this.toString()+mTitle);
                    LFCmsFragment.this.onLoadMore(null);
                }

                @Override
                public void onReachedEnd(int position) {
                    LogUtil.d("fornia","cms refreshmore onViewCreated onReachBottom"+LFCmsFragment.this.toString()+mTitle);
                }
            });
        }
    }

    @Override
    public void initPageLoader() {
        // The loader reports back through this fragment's onResponse, and the container is given
        // the same loader instance.
        mPageLoader = new CmsPageLoader(getPageContainer());
        mPageLoader.setCallback(this);
        getPageContainer().setPageLoader(mPageLoader);
    }

    @Override
    protected void setupRequestBuilder() {
        // Starts from any "RequestParams" bundle already in the page context and overwrites the
        // keys below; if none exists, a fresh bundle is used only for this request map. It must
        // run again after any of these fields change, which is why onRefresh and the area-change
        // handler call it before the page reloads.
        Map<String, Object> paramsMap = new HashMap<>(2);
        Bundle paramsBundle = getPageContext().getBundle().getBundle("RequestParams");
        if (null == paramsBundle) {
            paramsBundle = new Bundle();
        }
        paramsBundle.putString("bizKey", mBizKey);
        paramsBundle.putString("nodeKey", mNodeKey);
        paramsBundle.putString("msCode", msCode);
        paramsBundle.putInt("showNodeList",0);
        paramsBundle.putInt("debug",0);
        paramsBundle.putInt("enableEntryDebug",1);
        paramsBundle.putInt("freshNum",freshNum);
        // An empty area code leaves the key out, or keeps whatever the reused bundle already held.
        if(!TextUtils.isEmpty(mCurAreaCode))
            paramsBundle.putString("areaCode",mCurAreaCode);
        if(isSubCategory)
            paramsBundle.putInt("reqSubNode",1);
        paramsMap.put("params", paramsBundle);
        LogUtil.d(AutoRefreshTAG,"RequestContent: key = nodeKey --- value = "+ paramsBundle.get("nodeKey").toString());
        // The builder is handed to the container only after its parameters are set, so the
        // container's next request uses them.
        getRequestBuilder().setRequestParams(paramsMap);
        getPageContainer().setRequestBuilder(getRequestBuilder());
    }
    @Override
    public void initPageStateManager(View view) {
        getPageStateManager().setRootView((ViewGroup)view);
        getPageStateManager().setOnStateChangeListener(new com.youku.arch.page.state.PageStateManager.OnStateChangeListener() {
            @Override
            public void onStateChanged(State oldState, State newState, String stateTag) {
                // Success enables pull-to-refresh and starts the auto-refresh timer, while
                // no-network, failure and no-data disable it. FAILED_WITH_DATA changes neither and
                // only shows a toast, and only while the activity is still alive.
                if(newState == State.SUCCESS){
                    LogUtil.d("fornia","cms refreshmore initPageStateManager State.SUCCESS"+LFCmsFragment.this.toString()+mTitle);
                    triggerRefreshLayout(true);
                }
                if(newState == State.NO_NETWORK || newState==State.FAILED || newState==State.NO_DATA){
                    LogUtil.d("fornia","cms refreshmore initPageStateManager State.NO_NETWORK"+LFCmsFragment.this.toString()+mTitle);
                    triggerRefreshLayout(false);
                }
                if(newState == State.FAILED_WITH_DATA){
                    if(null != getActivity() && !getActivity().isFinishing()){
                        Toast.makeText(getActivity(),"您还没有连接网络",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void initConfigManager(){
        super.initConfigManager();
        // Registers LFChannelModuleCreator at position 0 of creator config 1 after the base setup,
        // so the base configuration exists before it is changed.
        mConfigManager.getCreatorConfig(1).addCreator(0, new LFChannelModuleCreator());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lf_cms_arch_base_fragment_layout_v3;
    }

    @Override
    @Subscribe(eventType = "kubus://refresh/notification/on_load_more")
    public void onLoadMore(Event event) {
        // Returns while the page loader is still loading, so repeated scroll or event triggers do
        // not start overlapping load-more requests.
        if(getPageLoader().isLoading()){
            return;
        }
        super.onLoadMore(event);
    }
    @Override
    @Subscribe(eventType = "kubus://refresh/notification/on_refresh")
    public void onRefresh(Event event){
        // The request parameters, including the incremented freshNum, are rebuilt before the base
        // class handles the refresh, so the reload uses them.
        onRefresh();
        super.onRefresh(event);
    }

    private static final int AUTO_REFRESH_MSG_CODE=0;
    @Override
    public void onDestroy() {
        // Clears the flag and pending auto-refresh messages so no delayed message reaches a
        // destroyed fragment.
        isFirstLoaded = false;
        removeAutoRefresh();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onRefresh(){
        // For the tab titled "声音", isAdd alternates on each call and freshNum grows only when
        // isAdd was false: three calls give freshNum 1, 1, 2. Any other title increments on every
        // call.
        if(getTitleCms().equals("声音")){
            if(!isAdd){
                freshNum++;
                isAdd = true;
            }else{
                isAdd = false;
            }
        }else{
            freshNum++;
        }
        setupRequestBuilder();
    }
    public void onAutoRefresh(){
        if(mHandler!=null){
            // The message is handled by mHandler below after AUTO_REFRESH_TIME.
            mHandler.sendEmptyMessageDelayed(AUTO_REFRESH_MSG_CODE,AUTO_REFRESH_TIME);
            LogUtil.d(AutoRefreshTAG,"onAutoRefresh");
        }
    }
    public void removeAutoRefresh(){
        if(mHandler!=null){
            // Passing null removes every pending message and callback on this handler, not only
            // the auto-refresh message.
            mHandler.removeCallbacksAndMessages(null);
            LogUtil.d(AutoRefreshTAG,"removeAutoRefresh");
        }
    }
    /**
     * Created during field initialization, so the handler is bound to the Looper of the thread
     * constructing the fragment. A message triggers autoRefresh only if the tab is visible at that
     * moment; it posts no new message itself, so the next timer comes from the next successful
     * state change. Returning false lets Handler.handleMessage run as well.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(message.what==AUTO_REFRESH_MSG_CODE){
                if(isvisible){
                    LogUtil.d(AutoRefreshTAG,"onAutoRefreshMessage");
                    if (getRefreshLayout() != null) {
                        getRefreshLayout().autoRefresh();
                    }
                }
            }
            return false;
        }
    });

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void onResponse(final IResponse response) {
        super.onResponse(response);
        if (response != null && response.isSuccess()) {
            LogUtil.d(TAG,"responseSuccess");
            LogUtil.d(AutoRefreshTAG,"responseSuccess");
        } else {
            // A null or failed response raises an alarm that records whether the device had a
            // network connection at that moment, as hasNet=1 or hasNet=0.
            String msg = ",hasNet=" + (NetWorkUtil.isNetworkConnected(getContext()) ? 1 : 0);
            AppAlarm.alarm("aifeng-api-columbus-live-query", "1001", "msg=获取首页信息失败" + msg);
        }
        mResponse = response;

        if (mResponse != null) {
            JSONObject dataObject = mResponse.getJsonObject();
        }
        // Set after any response, successful or not, so firstLoad issues no further initial load
        // until onDestroy clears the flag.
        isFirstLoaded = true;
    }

    public void onEventMainThread(com.youku.crazytogether.lobby.components.home.main.event.HomeEvent.AreaChangedEvent e) {
        // Only the tab whose node key is "CITY", in any case, follows area changes.
        if (!"CITY".equalsIgnoreCase(mNodeKey)) {return;}
        LocalAreaNameBean localArea = e.areaNameBean;
        // A negative or unchanged code is ignored: with mCurAreaCode "0", an event carrying 310
        // sets it to "310" and reloads, while a second event with 310 does nothing.
        if (localArea != null && localArea.areacode >= 0 && !mCurAreaCode.equalsIgnoreCase(""+ localArea.areacode)) {
            mCurAreaCode = "" + localArea.areacode;
            setupRequestBuilder();
            refreshAreaCode(localArea);
        }
    }
    private void refreshAreaCode(LocalAreaNameBean area){
        int cid = 0;
        // A non-zero "ccid" argument wins over "cid"; zero values count as absent, so cid stays 0
        // and no channelId is sent.
        if (getArguments() != null && getArguments().containsKey("ccid") && getArguments().getInt("ccid") != 0){
            cid = getArguments().getInt("ccid");
        }else if (getArguments() != null && getArguments().containsKey("cid") && getArguments().getInt("cid") != 0){
            cid = getArguments().getInt("cid");
        }
        // Builds the same parameters as firstLoad plus the new area code; unlike firstLoad it is
        // not guarded by isFirstLoaded, so it always loads.
        Map pageParams = new HashMap();
        pageParams.put("cache",true);
        pageParams.put("index",1);
        if(null !=area){
            pageParams.put("areaCode",""+area.areacode);
        }
        if (cid != 0) {
            pageParams.put("channelId", cid);
        }
        pageParams.put("init", true);
        pageParams.put("requestStrategy", 17179869186L);
        Bundle pageBundle = getPageContext().getBundle();
        // adsPageNo from the page context is passed on only when it is greater than 1.
        int adsPageNo = pageBundle.getInt("adsPageNo", 1);
        if (adsPageNo > 1) {
            pageParams.put("adsPageNo", adsPageNo);
        }
        LogUtil.d("fornia","cms  firstLoad"+toString()+mTitle);
        load(pageParams);
    }
    boolean isAdd = false;
    /**
     * Returned as-is by getFeedIds, so callers share and change this same list; the copy-on-write
     * list can be iterated while another thread adds to it.
     */
    CopyOnWriteArrayList<String> mFeedIds = new CopyOnWriteArrayList<>();
    private String TAG = "LFCmsFragment";
    private String AutoRefreshTAG = "AutoRefreshTAG";

    private boolean isPageAppeared = false;
    /**
     * Holds the last value passed to onSetUserVisibleHint; isPageAppeared is set whenever the page
     * becomes visible and cleared on hide only if it was visible before.
     */
    boolean isvisible = false;
    /**
     * Limits the tab-selected analytics event to one per appearance; it is reset each time the
     * page becomes visible.
     */
    boolean hasTabSelectedPost = false;
    String mLastTitle = "";

    @Override
    public void showCms(){
    }

    protected void firstLoad() {
        // Returns early once any response has arrived; before that, each call starts a load.
        if (isFirstLoaded) {
            return;
        }
        //拿到上个页面传递过来的参数
        int cid = 0;
        if (getArguments() != null && getArguments().containsKey("ccid") && getArguments().getInt("ccid") != 0){
            cid = getArguments().getInt("ccid");
        }else if (getArguments() != null && getArguments().containsKey("cid") && getArguments().getInt("cid") != 0){
            cid = getArguments().getInt("cid");
        }
        Map pageParams = new HashMap();
        pageParams.put("cache",true);
        pageParams.put("index",1);
        if (cid != 0) {
            pageParams.put("channelId", cid);
        }
        pageParams.put("init", true);
        pageParams.put("requestStrategy", 17179869186L);
        Bundle pageBundle = getPageContext().getBundle();
        int adsPageNo = pageBundle.getInt("adsPageNo", 1);
        if (adsPageNo > 1) {
            pageParams.put("adsPageNo", adsPageNo);
        }
        load(pageParams);
    }

    @Override
    public CopyOnWriteArrayList<String> getFeedIds() {
        return mFeedIds;
    }

    @Override
    public boolean isFeed() {
        // A page counts as a feed when its own node has more content, or when any level-1 child
        // with data does; with no node it is not a feed.
        if (null != mNode) {
            if (mNode.more) {
                return true;
            }
            List<Node> list = mNode.children;
            if (null != list && list.size() != 0) {
                for (Node level1Node : list) {
                    if (null != level1Node && null != level1Node.data && level1Node.level == 1 && level1Node.more) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void updateFragmentNode(Node node) {
        if(node != null){
            // A level -1 node is a container of tabs: the first level-0 child whose data has
            // checked = true becomes mNode. If no child matches, mNode keeps its previous value,
            // while an empty or missing child list clears it. Level-0 nodes are taken directly and
            // level-1 nodes are only logged.
            if(node.level == -1){
                List<Node> list = node.children;
                if(null != list && list.size() !=0){
                    for(Node tabNode:list){
                        if(null != tabNode && null != tabNode.data && tabNode.level == 0 && tabNode.data.containsKey("checked") && tabNode.data.getBoolean("checked")){
                            mNode = tabNode;
                            break;
                        }
                    }
                    // When the page is already showing, the analytics page data and the
                    // tab-selected event are refreshed for the new node; onTabSelected still sends
                    // at most once per appearance.
                    if(isPageAppeared){
                        updatePageData();
                        onTabSelected();
                    }
                }else{
                    mNode = null;
                }
            }else if(node.level == 0){
                mNode = node;
            }else if(node.level == 1){
                LogUtil.i("fornia","屎尿不及的数据 未处理");
            }
        }
    }
    private void updatePageData(){
        if(isPageAppeared){
            if(mNode!=null && mNode.getData()!=null){
                updatePage();
            }
        }
    }
    @Override
    public Node getFragmentNode() {
        return mNode;
    }

    @Override
    public void setItemModelCms(HomeConfigModel.HomeConfigItemModel itemModel) {
        mItemConfig = itemModel;
    }

    @Override
    public HomeConfigModel.HomeConfigItemModel getItemModelCms() {
        return mItemConfig;
    }

    @Override
    public long getPageOutTimeCms() {
        return mPageOutTime;
    }

    @Override
    public void setPageOutTimeCms(long pageOutTime) {
        mPageOutTime = pageOutTime;
    }
    @Override
    public void refreshMySelfCms() {
        LogUtil.d(TAG,"refresh cms");
        if (getRefreshLayout() != null) {
            getRefreshLayout().autoRefresh();
        }
    }

    @Override
    public String getTitleCms() {
        return mTitle;
    }

    @Override
    public void setIndexCms(int idx) {
        mIndex = idx;
    }

    @Override
    public void setUserVisibleHintCms(boolean isVisibleToUser,String lastTitle) {
        mLastTitle = lastTitle;
        onSetUserVisibleHint(isVisibleToUser,true);
    }
    private void onSetUserVisibleHint(boolean isVisibleToUser,boolean isTabChanged){
        if(isVisibleToUser){
            // mVisibleTime counts appearances; past 10000 it restarts at 2 and becomes 3, so the
            // value 1 occurs only on the first appearance, which onTabSelected relies on.
            if(mVisibleTime>10000){
                mVisibleTime = 2;
            }
            mVisibleTime += 1;
            hasTabSelectedPost = false;
            // The appear callback runs for tab changes, or, for lifecycle-driven calls, only when
            // the page was visible before the pause; the tab-selected event is sent only on tab
            // changes.
            if(isTabChanged||(isVisibleBeforeStop && !isTabChanged)){
                onPageApper();
            }
            if( isTabChanged){
                onTabSelected();
            }
            isPageAppeared = true;
        }else{
            // Hiding a page that is not visible changes nothing but the visibility flag and hint
            // below.
            if(isvisible){
                if(isTabChanged||(isVisibleBeforeStop && !isTabChanged)){
                    onPageDisapper();
                }
                isPageAppeared = false;
            }
        }
        isvisible = isVisibleToUser;
        // The framework's user visible hint is updated last, after the fragment's own flags.
        setUserVisibleHint(isVisibleToUser);
    }
    private void onPageApper(){
        // pageDisAppear is called before pageAppearDonotSkip for the same activity, then the page
        // session is refreshed if the node has data.
        com.youku.analytics.AnalyticsAgent.pageDisAppear(getActivity());
        com.youku.analytics.AnalyticsAgent.pageAppearDonotSkip(getActivity());
        if(mNode != null && mNode.getData()!=null){
            updatePage();
        }
    }
    private void onPageDisapper(){
        com.youku.analytics.AnalyticsAgent.pageDisAppear(getActivity());
    }
    private void updatePage(){
        if(mNode == null){
            return;
        }
        // Page properties start with a fixed pid and empty cpsPid and channelid.
        Map<String, String> pageProperties = new HashMap<>();
        pageProperties.put("pid", "8d02c2e207162307");
        pageProperties.put("cpsPid", "");
        pageProperties.put("channelid", "");
        if(mNode.getData() !=null){
            String pageSpmA = mNode.getData().getString("pageSpmA");
            String pageSpmB = mNode.getData().getString("pageSpmB");
            String pageName = mNode.getData().getString("pageName");
            String pagename = mNode.getData().getString("lf-pagename");
            String pageArg1 = mNode.getData().getString("lf-spm-cnt");
            // Joined with a dot; a missing key contributes the text "null", so pageSpmA "a" with
            // no pageSpmB gives "a.null". spm and spm-cnt get the same value.
            String spm = pageSpmA+"."+pageSpmB;
            pageProperties.put("spm", spm);
            pageProperties.put("spm-cnt", spm );
            pageProperties.put("lf-spm-cnt", pageArg1);
            pageProperties.put("lf-pagename", pagename);
            pageProperties.put("plato-pagename", pageName);
            LogUtil.i("fornia","spm updatePage getSpmUrl"+SpmUtil.getSpmUrl()+" "+mTitle);

            // spm-url reads the value onTabSelected last stored through SpmUtil.setSpmUrl, so a
            // tab selection made before this update carries that tab's spm here.
            pageProperties.put("spm-url", SpmUtil.getSpmUrl());
            pageProperties.put("spm-pre", SpmUtil.getSpmPre());
        }
        // track_info is added only when the whole action.report.trackInfo path exists.
        if(mNode.getData()!=null && mNode.getData().getJSONObject("action")!=null && mNode.getData().getJSONObject("action").getJSONObject("report")!=null&&mNode.getData().getJSONObject("action").getJSONObject("report").getJSONObject("trackInfo")!=null){
            pageProperties.put("track_info",mNode.getData().getJSONObject("action").getJSONObject("report").getJSONObject("trackInfo").toJSONString());
        }
        if(mNode.getData()!=null){
            LogUtil.i("fornia","spm updatePage pagename"+(String)mNode.getData().get("pageName")+" "+mTitle);
            JSONObject data = mNode.getData();
            if (data != null) {
                // The session is started only when the node has data, with its pageName as the
                // page name.
                com.youku.analytics.AnalyticsAgent.startSessionForUt(getActivity(), (String)data.get("pageName"), "", pageProperties);
            }
        }

    }
    private void onTabSelected(){
        // Sub-category pages never send this event, and it runs at most once per appearance.
        if(mNode!=null && !hasTabSelectedPost && !isSubCategory){
            if(mNode.getData()!=null && mNode.getData().getJSONObject("action")!=null && mNode.getData().getJSONObject("action").getJSONObject("report")!=null){
                Map<String,String> map = new HashMap<>();
                String index = mNode.getData().getJSONObject("action").getJSONObject("report").getString("index");
                String pageName = mNode.getData().getJSONObject("action").getJSONObject("report").getString("pageName");
                String spmAB = mNode.getData().getJSONObject("action").getJSONObject("report").getString("spmAB");
                String spmC = mNode.getData().getJSONObject("action").getJSONObject("report").getString("spmC");
                String spmD = mNode.getData().getJSONObject("action").getJSONObject("report").getString("spmD");
                // spm and spm-cnt are the same dotted string: spmAB "a.b", spmC "c" and spmD "d"
                // give "a.b.c.d", and with pageName "p" arg1 becomes "p_c_d".
                String spm = spmAB+"."+spmC+"."+spmD;
                String spmCnt = spmAB+"."+spmC+"."+spmD;
                String args1 = pageName+"_"+spmC+"_"+spmD;
                map.put("index",index);
                map.put("pageName",pageName);
                map.put("spmAB",spmAB);
                map.put("spmC",spmC);
                map.put("spmD",spmD);
                map.put("spm",spm);
                map.put("spm-cnt",spmCnt);
                map.put("arg1",args1);
                map.put("title",mTitle);
                map.put("lastct",mLastTitle);
                map.put("ct",mTitle);
                LogUtil.i("fornia","spm onTabSelected setSpmUrl"+spm+" "+mTitle);
                // Stored globally before the send decision, so even a skipped event updates the
                // spm URL that updatePage later reads.
                SpmUtil.setSpmUrl(spm);
                if(mNode.getData().getJSONObject("action").getJSONObject("report").getJSONObject("trackInfo") !=null){
                    map.put("track_info",mNode.getData().getJSONObject("action").getJSONObject("report").getJSONObject("trackInfo").toJSONString());
                }
                // On the first appearance of the tab at position 0 with a non-empty index, the
                // event is marked as sent but not posted.
                if(!TextUtils.isEmpty(index) && mVisibleTime == 1 && mPosition == 0){
                    hasTabSelectedPost = true;
                    return;
                }
                hasTabSelectedPost = true;
                // Posts a custom event with id 2101, the page name, arg1 and the collected map.
                com.youku.analytics.AnalyticsAgent.utCustomEvent(pageName,2101,args1,"","",map);
            }
        }
    }

    @Override
    public View getViewCms() {
        return getView();
    }

    @Override
    public void setArgumentsCms(Bundle bundle) {
        setArguments(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sub-category pages report visibility on every resume and pause as if the tab had
        // changed.
        if(isSubCategory){
            setUserVisibleHintCms(true,mTitle);
        }else{
            // Other pages skip the first resume after onCreate, and afterwards restore visibility
            // only if they were visible when paused; the flag is cleared after use.
            if( !isCreate ){
                if(isVisibleBeforeStop){
                    onSetUserVisibleHint(true,false);
                    isVisibleBeforeStop = false;
                }
            }else{
                isCreate = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isSubCategory){
            setUserVisibleHintCms(false,mTitle);
        }else{
            // Saved before hiding, because onSetUserVisibleHint clears isvisible; without it
            // onResume could not tell whether the page should reappear.
            isVisibleBeforeStop = isvisible;
            if(isVisibleBeforeStop){
                onSetUserVisibleHint(false,false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected String getPageName() {
        return PAGE_NAME;
    }

}

/*
 * Shows one category's feed in a pull-to-refresh, two-column staggered list and loads it page by
 * page over an MTOP request. afterCreate reads the category from the arguments and sends the first
 * request. Pull-to-refresh (requestData), reaching the bottom and tapping the footer send later
 * ones, all through requestHomeData. Every network callback posts a message that mWeakHandler
 * hands to onDataLoaded, which picks the empty, retry or content view; showData then replaces or
 * appends adapter data and sets the footer. Paging state shared by these steps is mPageSize,
 * offset, hasNextPage, the feed type, mNeedRefresh and mLoaded. Each method first asks
 * AndroidInstantRuntime.support whether $ipChange handles it under its key and, if so, hands the
 * call to $ipChange.ipc$dispatch and returns.
 */
package com.youku.crazytogether.lobby.components.home.subcategory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.utils.CacheControl;
import com.youku.crazytogether.lobby.components.home.main.fragment.LobbyHomeSubCommonFragmentBase;
import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.subnative.adapter.HomeAdapterListener;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;
import com.youku.crazytogether.lobby.components.home.subnative.widget.HomeRecyclerView;
import com.youku.crazytogether.lobby.components.home.subnative.widget.Pull2RefreshRecyclerView;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.ut.page.UTPageHome;
import com.youku.laifeng.baselib.ut.page.UTPageSquare;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.StringUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * mItemConfig, mPageSize, offset, hasNextPage, mLoaded, mNeedRefresh and mPageOutTime come from
 * LobbyHomeSubCommonFragmentBase. mItemConfig must be given through setItemModelCms before any
 * request is sent, because requestHomeData returns early without it.
 */
public class LobbyHomeSubCategoryFragment extends LobbyHomeSubCommonFragmentBase {
    /**
     * 在该Fragment里可实现分页下拉刷新，自动追加加载列表数据
     */

    private static final String TAG = "LobbyHomeSubCategoryFragment";

    /**
     * Sent as "categoryId" and used in analytics. "0" holds only until afterCreate reads the
     * arguments; Bundle.getString gives null there if the key is absent.
     */
    public String mCategoryId = "0";
    public String categoryName = "";
    /**
     * Passed to the adapter with the name and id through setCategoryInfo. getInt yields 0 when the
     * argument is missing.
     */
    int categoryType = 1;

    private LobbySubCategoryAdapter subCategoryAdapter;

    private static transient IpChange $ipChange;

    private HomeRecyclerView recyclerView;
    private Pull2RefreshRecyclerView refreshView;
    private StaggeredGridLayoutManager layoutManager;

    /**
     * True between onUserVisible and onUserInvisible, so pageDisAppear is only sent after a
     * matching pageAppear.
     */
    private boolean pageShown = false;

    /**
     * Holds the latest model parsed in onSuccess. The onError paths never store here, so
     * reportCategoryExposure always uses the last successful response.
     */
    private HomeModel homeModel;


    /**
     * Receives HomeRecyclerView's own scroll events. onReachBottom starts the next page and
     * onScrollDown closes a running refresh header; reachTop, reachMiddle and scrollUp only log.
     */
    private HomeRecyclerView.OnRecyclerScrollEventListener recyclerScrollListener = new HomeRecyclerView.OnRecyclerScrollEventListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onScrollStateChanged(int newState) {
            if(AndroidInstantRuntime.support($ipChange,"29125")){
                $ipChange.ipc$dispatch("29125",new Object[]{this,new Integer(newState)});
                return;
            }
            switch (newState) {
                case 2:
                    loadMoreFinished();
                    break;

                case 1:

                    loadMoreFinished();
                    break;

                case 0:

                    refreshFinished();
                    break;
            }
        }

        @Override
        public void onReachTop() {
            if(AndroidInstantRuntime.support($ipChange,"29102")){
                $ipChange.ipc$dispatch("29102",new Object[]{this});
                return;
            }
            LogUtil.d(TAG, "--- reachTop ---");
        }

        @Override
        public void onReachMiddle() {
            if(AndroidInstantRuntime.support($ipChange,"29105")){
                $ipChange.ipc$dispatch("29105",new Object[]{this});
                return;
            }
            LogUtil.d(TAG, "--- reachMiddle ---");
        }

        @Override
        public void onReachBottom() {
            if(AndroidInstantRuntime.support($ipChange,"29110")){
                $ipChange.ipc$dispatch("29110",new Object[]{this});
                return;
            }
            LogUtil.d(TAG, "--- reachBottom ---");
            // mNeedRefresh stops a second page request while one is pending, and showData clears
            // it again. Feed type 1 keeps requestHomeData from resetting mPageSize, so this
            // request asks for the next page number.
            if (!mNeedRefresh) {
                mNeedRefresh = true;
                setFeedType(1);
                requestHomeData();
            }
        }

        @Override
        public void onScrollUp() {
            if(AndroidInstantRuntime.support($ipChange,"29115")){
                $ipChange.ipc$dispatch("29115",new Object[]{this});
                return;
            }
            LogUtil.d(TAG, "--- onScrollUp ---");
        }

        @Override
        public void onScrollDown() {
            if(AndroidInstantRuntime.support($ipChange,"29120")){
                $ipChange.ipc$dispatch("29120",new Object[]{this});
                return;
            }
            LogUtil.d(TAG, "--- onScrollDown ---");
            // A downward scroll while the header is still refreshing closes the header at once.
            // The request keeps running, and its result is still applied when it arrives.
            if (refreshView.getSmartRefreshLayout().getState() == RefreshState.Refreshing) {
                refreshView.getSmartRefreshLayout().finishRefresh();
            }
        }

    };

    /**
     * Gives the adapter a way back into this fragment: the footer load trigger, the list, the item
     * config and a page count that is 0 here.
     */
    private HomeAdapterListener adapterCallback = new HomeAdapterListener() {
        private static transient IpChange $ipChange;

        @Override
        public void updateFooterView(View contentView) {
            if(AndroidInstantRuntime.support($ipChange,"29204")){
                $ipChange.ipc$dispatch("29204",new Object[]{this,contentView});
                return;
            }
            // The footer shows loading (17) even when a request is already pending. Only the call
            // made while mNeedRefresh is false disables the footer view and starts a type-1
            // request for the next page.
            subCategoryAdapter.setFooterState(17);
            if (!mNeedRefresh) {
                mNeedRefresh = true;
                contentView.setEnabled(false);
                setFeedType(1);
                requestHomeData();
            }
        }

        @Override
        public RecyclerView getRecyclerView() {
            if(AndroidInstantRuntime.support($ipChange,"29217")){
                return (RecyclerView) $ipChange.ipc$dispatch("29217",new Object[]{this});
            }
            return recyclerView;
        }

        @Override
        public HomeConfigModel.HomeConfigItemModel getItemConfig() {
            if(AndroidInstantRuntime.support($ipChange,"29221")){
                return (HomeConfigModel.HomeConfigItemModel)$ipChange.ipc$dispatch("29221",new Object[]{this});
            }
            return mItemConfig;
        }

        @Override
        public int getPageCount() {
            if(AndroidInstantRuntime.support($ipChange,"29225")){
                return (int)$ipChange.ipc$dispatch("29225",new Object[]{this});
            }
            return 0;
        }

    };

    /**
     * Runs the base setup, sets feed type 1 so the first request keeps the current mPageSize, and
     * copies the category from the arguments when a Bundle was given. It then sends the first
     * request, which is dropped if mItemConfig is not set yet.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState, View rootView) {
        if(AndroidInstantRuntime.support($ipChange,"28826")){
            $ipChange.ipc$dispatch("28826",new Object[]{this,savedInstanceState,rootView});
            return;
        }
        super.afterCreate(savedInstanceState,rootView);
        setFeedType(1);
        if (getArguments() != null) {
            mCategoryId = getArguments().getString("categoryId");
            categoryType = getArguments().getInt("categoryType");
            categoryName = getArguments().getString("categoryName");
        }
        requestHomeData();
    }


    /**
     * Restarts the list from the start, for pull-to-refresh and retry alike. With pullToRefresh,
     * mLoaded makes showData replace adapter data instead of appending, and makes onDataLoaded
     * close the header; a non-empty list shows the loading footer meanwhile. Resetting offset to 0
     * means the request sends an empty lastIds.
     */
    @Override
    protected void requestData(boolean pullToRefresh) {
        if(AndroidInstantRuntime.support($ipChange,"28856")){
            $ipChange.ipc$dispatch("28856",new Object[]{this,new Boolean(pullToRefresh)});
            return;
        }
        if (pullToRefresh){
            mLoaded = true;
            if(subCategoryAdapter != null){
                if (subCategoryAdapter.getItemCount() > 0)
                    subCategoryAdapter.setFooterState(17);
            }
        }
        offset = 0;
        hasNextPage = false;
        requestHomeData();
    }

    /**
     * Builds the request from the shared paging state and sends it. No view changes here: every
     * outcome goes back through sendMassage to onDataLoaded.
     */
    private void requestHomeData() {
        if(AndroidInstantRuntime.support($ipChange,"28865")){
            $ipChange.ipc$dispatch("28865",new Object[]{this});
            return;
        }
        // Without a config or URL nothing is sent and no message is posted, so views and flags
        // stay as they were, mNeedRefresh included.
        if (mItemConfig == null || mItemConfig.getMtopUrl() == null)
            return;

        // feed types 2, 3 and 4 restart from the first page
        if (getFeedType() == 2 ||
                getFeedType() == 4 ||
                getFeedType() == 3) {
            // mPageSize is used as the page number and sent as "count". showData leaves the feed
            // type at 3 after every response, so any request made while the type is still 3 starts
            // again from 0. Only afterCreate, onReachBottom and the footer path set type 1 first. Example: the
            // first load sends 0, success raises it to 1, and onReachBottom then sends 1.
            mPageSize = 0;
        }

        LogUtil.i(TAG, mItemConfig.getTitle() + ", " + mItemConfig.getMtopUrl()
                + " requestHomeData mPageIndex= " + mPageSize + " feedType= " + getFeedType() +" offset= "+offset);
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", mCategoryId);
        params.put("count", StringUtil.valueOf(mPageSize));
        // This class only ever sets offset to 0 (in requestData), so a refresh always sends an
        // empty lastIds. The adapter's ids are sent only once offset is above 0.
        params.put("lastIds",offset > 0 ? getLastIds() : "");
        params.put("feedtype", StringUtil.valueOf(getFeedType()));
        params.put("offset",StringUtil.valueOf(offset));
        // The listener's callbacks touch no views. Each one posts a message, so the outcome is
        // handled in mWeakHandler's callback.
        LFMtopHttpHelper.getInstance().doRequest(mItemConfig.getMtopUrl(),
                params, false, new LFMtopRequestListner() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSystemError(int rc, MtopResponse mtopResponse, Object tag) {
                        if(AndroidInstantRuntime.support($ipChange,"29152")){
                            $ipChange.ipc$dispatch("29152",new Object[]{this,new Integer(rc),mtopResponse,tag});
                            return;
                        }
                        super.onSystemError(rc, mtopResponse, tag);
                        LogUtil.e(TAG, "onSystemError= " + rc);

                        // System errors skip the cache and post a failure with no model.
                        sendMassage(MSG_CODE_ERROR, null);

                    }

                    @Override
                    public void onSuccess(int rc, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object tag) {
                        if(AndroidInstantRuntime.support($ipChange,"29161")){
                            $ipChange.ipc$dispatch("29161",new Object[]{this,new Integer(rc),mtopResponse,baseOutDo,tag});
                            return;
                        }
                        super.onSuccess(rc, mtopResponse, baseOutDo, tag);
                        // The parsed model is stored in homeModel before posting, so
                        // reportCategoryExposure can see it even before the message is handled.
                        String res = mtopResponse.getDataJsonObject().toString();
                        LogUtil.i(TAG, "onSuccess= " + res);
                        homeModel = FastJsonTools.deserialize(res, HomeModel.class);

                        sendMassage(MSG_CODE_SUCCESS, homeModel);

                    }

                    @Override
                    public void onError(int rc, MtopResponse mtopResponse, Object tag) {
                        if(AndroidInstantRuntime.support($ipChange,"29169")){
                            $ipChange.ipc$dispatch("29169",new Object[]{this,new Integer(rc),mtopResponse,tag});
                            return;
                        }
                        super.onError(rc, mtopResponse, tag);
                        // The cache is looked up by the response's API name. A non-empty cached
                        // string also brings up the header toast before the failure is posted.
                        String retString = CacheControl.getInstance().readFromCache(mtopResponse.getApi());
                        if (!TextUtils.isEmpty(retString)) {
                            ToastUtil.showHeaderToast(UIUtil.getContext(), UIUtil.getContext().getString(R.string.lf_toast_msg_for_error));
                            HomeModel res1 = FastJsonTools.deserialize(retString, HomeModel.class);

                            // A cached copy is posted as a failure. With an empty list this shows
                            // the retry view; otherwise showData gets isError, sets the failed
                            // footer and does not add the cached model. When there is no cached
                            // copy, a null model is posted.
                            sendMassage(MSG_CODE_ERROR, res1);
                        } else {
                            sendMassage(MSG_CODE_ERROR, null);
                        }
                    }
                });
    }

    /**
     * Sends one exposure event per subcategory in the last successful model, with the parent id
     * and name, the child id and name, and the index i as position. Sends nothing when the model
     * or its category list is missing or empty. It runs on every onUserVisible, so each return to
     * the page sends the events again.
     */
    public void reportCategoryExposure() {
        if(AndroidInstantRuntime.support($ipChange,"28884")){
            $ipChange.ipc$dispatch("28884",new Object[]{this});
            return;
        }
        if (homeModel != null && homeModel.category != null && homeModel.category.size() > 0) {
            for (int i = 0; i < homeModel.category.size(); i++) {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("category1-id", mCategoryId);
                properties.put("category1-name", categoryName);
                properties.put("category2-id", homeModel.category.get(i).categoryId);
                properties.put("category2-name", homeModel.category.get(i).categoryName);

                UTEntity entity = UTPageSquare.getInstance().getSubCategoryEntity(2201, properties, i);
                ServiceLocator.getService(IUTService.class).send(entity);

            }
        }
    }

    /**
     * Inflates the stub as the refresh view and wires it up; the base result is ignored. The cast
     * of this to the refresh listener throws ClassCastException unless the fragment implements
     * that interface.
     */
    @Override
    protected Pull2RefreshRecyclerView createRecyclerView(ViewStub viewStub) {
        if(AndroidInstantRuntime.support($ipChange,"28904")){
            return (Pull2RefreshRecyclerView)$ipChange.ipc$dispatch("28904",new Object[]{this,viewStub});
        }
        super.createRecyclerView(viewStub);
        refreshView = (Pull2RefreshRecyclerView) viewStub.inflate();
        refreshView.getSmartRefreshLayout().setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);

        recyclerView = refreshView.getRefreshableView();
        recyclerView.setOnRecyclerScrollEventListener(recyclerScrollListener);
        // A fixed-size list with change animations turned off, so updated items are rebound
        // without a change animation.
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Two columns, vertical. updateVisibleRange sizes its arrays from this span count.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets adapterCallback, through which it asks for more data and reads the list
        // and the config.
        subCategoryAdapter = new LobbySubCategoryAdapter(getContext(), adapterCallback);
        recyclerView.setAdapter(subCategoryAdapter);

        // Second listener, next to the custom one set above, used only for visible-range tracking.
        recyclerView.addOnScrollListener(scrollStateListener);

        return refreshView;
    }

    /**
     * These values go in arg1 of message 6. handleMessage treats only MSG_CODE_SUCCESS as success,
     * so any other arg1 counts as a failure.
     */
    private static final int MSG_CODE_SUCCESS = 200;
    private static final int MSG_CODE_ERROR = -200;
    /**
     * Receives every result posted by sendMassage and reacts only to what 6. Returning false tells
     * the Android handler the message was not fully consumed by this callback.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        private static transient IpChange $ipChange;

        @Override
        public boolean handleMessage(Message msg) {
            if(AndroidInstantRuntime.support($ipChange,"28747")){
                return (boolean)$ipChange.ipc$dispatch("28747",new Object[]{this,msg});
            }
            if (msg.what == 6) {
                HomeModel model = (HomeModel) msg.obj;
                boolean success = msg.arg1 == MSG_CODE_SUCCESS ? true : false;
                onDataLoaded(model, success);
            }
            return false;
        }
    });

    /**
     * Wraps a result in a pooled Message: what 6, arg1 the result code, obj the model or null.
     */
    private void sendMassage(int code, Object object) {
        if(AndroidInstantRuntime.support($ipChange,"28911")){
            $ipChange.ipc$dispatch("28911",new Object[]{this,new Integer(code),object});
            return;
        }
        Message msg = Message.obtain();
        msg.what = 6;
        msg.arg1 = code;
        msg.obj = object;
        mWeakHandler.sendMessage(msg);
    }

    /**
     * Runs once per request outcome. applyPageInfo gets the model first, before any view is
     * chosen, including the null models of failures. Success raises mPageSize so the next type-1
     * request asks for the following page; for example, a success on count 1 leaves mPageSize at
     * 2. Failure leaves it unchanged.
     */
    public void onDataLoaded(HomeModel res, boolean isSuccess) {
        if(AndroidInstantRuntime.support($ipChange,"28930")){
            $ipChange.ipc$dispatch("28930",new Object[]{this,res,new Boolean(isSuccess)});
            return;
        }
        applyPageInfo(res);
        if (isSuccess) {
            mPageSize++;
            // An empty model shows the empty view only while the list has no items. With items
            // already shown it goes to showData, which appends it and sets the footer.
            if (isModelEmpty(res) && subCategoryAdapter.getItemCount() <= 0) {
                showEmptyView();
            } else {
                showData(res, false);
            }
        } else {
            // A failure on an empty list shows the retry view. On a non-empty list a toast appears
            // and showData marks the footer as failed, while the items stay.
            if (isModelEmpty(res) && subCategoryAdapter.getItemCount() <= 0) {
                showRetryView();
            } else {
                ToastUtil.showToast(getContext(), "请求数据失败");
                showData(res, true);
            }
        }

        // Only refresh-style requests (mLoaded) close the header, passing the outcome. mLoaded is
        // cleared after showData has run, so the choice to replace rather than append applies to
        // this one response only.
        if (mLoaded) {
            finishRefreshing(isSuccess);
            if (mLoaded) {
                refreshFinished();
                mLoaded = false;
            }
        }

    }

    /**
     * Shows the content view, then replaces adapter data when mLoaded is set and appends it
     * otherwise; the footer follows hasNextPage. mNeedRefresh is cleared only here, so outcomes
     * that end in the empty or retry view leave it as it was.
     */
    private void showData(HomeModel res, boolean isError) {
        if(AndroidInstantRuntime.support($ipChange,"28981")){
            $ipChange.ipc$dispatch("28981",new Object[]{this,res,new Boolean(isError)});
            return;
        }
        showContentView();
        // footer states: 17 loading, 18 no more data, 19 failed
        if (res != null && !isError) {
            subCategoryAdapter.setCategoryInfo(categoryName, mCategoryId, categoryType);
            if (mLoaded) {
                subCategoryAdapter.setData(res);
            } else {
                subCategoryAdapter.appendData(res);
            }
            if (hasNextPage) {
                subCategoryAdapter.setFooterState(17);
            } else {
                subCategoryAdapter.setFooterState(18);
            }
        } else {
            subCategoryAdapter.setFooterState(19);
        }
        if (mNeedRefresh) {
            mNeedRefresh = false;
        }
        setFeedType(3);
    }

    /**
     * Returns the ids of the items shown so far, as the adapter reports them. Gives an empty
     * string before createRecyclerView has built the adapter.
     */
    private String getLastIds(){
        if(AndroidInstantRuntime.support($ipChange,"28988")){
            return (String) $ipChange.ipc$dispatch("28988",new Object[]{this});
        }
        if(subCategoryAdapter != null){
            return subCategoryAdapter.getLastIds();
        }
        return "";
    }

    /**
     * Tracks the visible range over one gesture. Dragging marks scrolling; when the list goes
     * idle, the range is measured, passed to the adapter and reset. onScrolled does nothing.
     */
    private RecyclerView.OnScrollListener scrollStateListener = new RecyclerView.OnScrollListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if(AndroidInstantRuntime.support($ipChange,"28684")){
                $ipChange.ipc$dispatch("28684",new Object[]{this,recyclerView,new Integer(newState)});
                return;
            }
            if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                scrolling = true;
            }else if(newState == RecyclerView.SCROLL_STATE_IDLE){
                updateVisibleRange();
                // max >= min holds once updateVisibleRange has run since the last reset, because
                // any real position beats the -1 and Integer.MAX_VALUE start values.
                if(max >= min) {
                    int[] visibleRange = new int[2];
                    visibleRange[0] = min;
                    visibleRange[1] = max;
                    //激发更新逻辑
                    subCategoryAdapter.onVisibleRangeChanged(visibleRange);

                    LogUtil.v(TAG, "state changed min:" + min + " max:" + max);
                }
                // Puts back the start values so the next idle state measures afresh instead of
                // widening the old range.
                max = -1;
                min = Integer.MAX_VALUE;
                scrolling = false;
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if(AndroidInstantRuntime.support($ipChange,"28665")){
                $ipChange.ipc$dispatch("28665",new Object[]{this,recyclerView,new Integer(dx),new Integer(dy)});
                return;
            }
            if(!scrolling){
            }

        }
    };

    /**
     * Running range of visible positions. It is only widened on idle and reset right after the
     * adapter is told.
     */
    private int max = -1;
    private int min = Integer.MAX_VALUE;
    private boolean scrolling = false;

    /**
     * Reads each span's first and last visible positions and widens max and min with them. The
     * arrays are sized to the span count, which is 2 here.
     */
    private void updateVisibleRange(){
        if(AndroidInstantRuntime.support($ipChange,"28995")){
            $ipChange.ipc$dispatch("28995",new Object[]{this});
            return;
        }
        int[] firstVisibleItemPositions = new int[layoutManager.getSpanCount()];
        int[] lastVisibleItemPositions = new int[layoutManager.getSpanCount()];

        layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
        layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);

        int[] positions = computeVisibleRange(firstVisibleItemPositions,lastVisibleItemPositions);
        max = positions[1] > max ? positions[1] : max;
        min = positions[0] < min ? positions[0] : min;
    }

    /**
     * Picks the smallest first position and the largest last position across spans. For example,
     * firsts {4, 5} and lasts {9, 11} give {4, 11}. The arrays must not be empty; a span count of
     * 2 ensures that.
     */
    private int[] computeVisibleRange(int[] firstVisibleItemPositions,int[] lastVisibleItemPositions) {
        if(AndroidInstantRuntime.support($ipChange,"29002")){
            return (int[])$ipChange.ipc$dispatch("29002",new Object[]{this,firstVisibleItemPositions,lastVisibleItemPositions});
        }
        int min = firstVisibleItemPositions[0];
        int max = lastVisibleItemPositions[0];
        for (int i = 1; i < firstVisibleItemPositions.length; i++) {
            if (min > firstVisibleItemPositions[i]) {
                min = firstVisibleItemPositions[i];
            }
        }
        for (int i = 1; i < lastVisibleItemPositions.length; i++) {
            if (max < lastVisibleItemPositions[i]) {
                max = lastVisibleItemPositions[i];
            }
        }
        return new int[]{min, max};
    }

    /**
     * Marks the page shown and reports it as appearing. It then sets the category properties,
     * using an empty string for a missing id or name, and sends the subcategory exposure events.
     */
    @Override
    protected void onUserVisible() {
        if(AndroidInstantRuntime.support($ipChange,"29009")){
            $ipChange.ipc$dispatch("29009",new Object[]{this});
            return;
        }
        super.onUserVisible();

        pageShown = true;
        ServiceLocator.getService(IUTService.class).pageAppear(LobbyHomeSubCategoryFragment.this.getActivity(), UTPageHome.Category1.getInstance());
        HashMap<String, String> properties = new HashMap<>();
        properties.put("category1-id", TextUtils.isEmpty(mCategoryId) ? "" : mCategoryId);
        properties.put("category1-name", !TextUtils.isEmpty(categoryName) ? categoryName : "");
        ServiceLocator.getService(IUTService.class).updatePageProperties(getActivity(), properties);

        reportCategoryExposure();
    }

    /**
     * Reports the page as gone only if onUserVisible marked it shown, then clears the mark.
     */
    @Override
    protected void onUserInvisible() {
        if(AndroidInstantRuntime.support($ipChange,"29014")){
            $ipChange.ipc$dispatch("29014",new Object[]{this});
            return;
        }
        super.onUserInvisible();
        if (pageShown)
            ServiceLocator.getService(IUTService.class).pageDisAppear(LobbyHomeSubCategoryFragment.this.getActivity());
        pageShown = false;
    }

    private void refreshFinished() {
        if(AndroidInstantRuntime.support($ipChange,"28959")){
            $ipChange.ipc$dispatch("28959",new Object[]{this});
            return;
        }
    }


    private void loadMoreFinished() {
        if(AndroidInstantRuntime.support($ipChange,"28968")){
            $ipChange.ipc$dispatch("28968",new Object[]{this});
            return;
        }
    }

    /**
     * Config read by requestHomeData and the adapter. Until it is set, requests are dropped.
     */
    @Override
    public void setItemModelCms(HomeConfigModel.HomeConfigItemModel itemModel) {
        if(AndroidInstantRuntime.support($ipChange,"29018")){
            $ipChange.ipc$dispatch("29018",new Object[]{this,itemModel});
            return;
        }
        mItemConfig = itemModel;
    }

    @Override
    public HomeConfigModel.HomeConfigItemModel getItemModelCms() {
        if(AndroidInstantRuntime.support($ipChange,"29023")){
            return (HomeConfigModel.HomeConfigItemModel)$ipChange.ipc$dispatch("29023",new Object[]{this});
        }
        return mItemConfig;
    }

    /**
     * Keeps mPageOutTime for callers of the setter below; nothing in this class reads it.
     */
    @Override
    public long getPageOutTimeCms() {
        if(AndroidInstantRuntime.support($ipChange,"29027")){
            return (long)$ipChange.ipc$dispatch("29027",new Object[]{this});
        }
        return mPageOutTime;
    }

    @Override
    public void setPageOutTimeCms(long pageOutTime) {
        if(AndroidInstantRuntime.support($ipChange,"29030")){
            $ipChange.ipc$dispatch("29030",new Object[]{this,new Long(pageOutTime)});
            return;
        }
        mPageOutTime = pageOutTime;
    }

    /**
     * Delegates to the base class's onRetryRequested.
     */
    @Override
    public void refreshMySelfCms() {
        if(AndroidInstantRuntime.support($ipChange,"29037")){
            $ipChange.ipc$dispatch("29037",new Object[]{this});
            return;
        }
        onRetryRequested();
    }

    @Override
    public String getTitleCms() {
        if(AndroidInstantRuntime.support($ipChange,"29043")){
            return (String)$ipChange.ipc$dispatch("29043",new Object[]{this});
        }
        return getTitle();
    }

    @Override
    public void showCms() {
        if(AndroidInstantRuntime.support($ipChange,"29046")){
            $ipChange.ipc$dispatch("29046",new Object[]{this});
            return;
        }
        show();
    }

    @Override
    public void setIndexCms(int index) {
        if(AndroidInstantRuntime.support($ipChange,"29049")){
            $ipChange.ipc$dispatch("29049",new Object[]{this,new Integer(index)});
            return;
        }
        setIndex(index);
    }

    /**
     * tabLabel is ignored; only the visibility flag is passed on.
     */
    @Override
    public void setUserVisibleHintCms(boolean isVisibleToUser, String tabLabel) {
        if(AndroidInstantRuntime.support($ipChange,"29056")){
            $ipChange.ipc$dispatch("29056",new Object[]{this,new Boolean(isVisibleToUser),tabLabel});
            return;
        }
        setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View getViewCms() {
        if(AndroidInstantRuntime.support($ipChange,"29066")){
            return (View)$ipChange.ipc$dispatch("29066",new Object[]{this});
        }
        return getView();
    }

    @Override
    public void setArgumentsCms(Bundle args) {
        if(AndroidInstantRuntime.support($ipChange,"29070")){
            $ipChange.ipc$dispatch("29070",new Object[]{this,args});
            return;
        }
        setArguments(args);
    }
}

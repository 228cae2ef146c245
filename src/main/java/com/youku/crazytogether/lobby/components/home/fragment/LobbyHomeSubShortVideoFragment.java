/*
 * Shows a two-column staggered feed of short videos inside a pull-to-refresh list and keeps it
 * filled by sending paged requests. A first load, a pull-down, reaching the middle of the list and
 * a footer tap each call requestShortVideoData, which sends the current loadCount and feedType and
 * arms a 10-second timeout. dataRecived, registered with MessageSender as a type 101 receiver,
 * handles the reply: it replaces or appends adapter data, sets the footer state and re-enables
 * scrolling. Shared flags (canScroll, pull2RefreshExecute, footerLoadMoreExecute, loadCount)
 * connect each request to its reply. A TimelyRefreshHelper refresher is added on first visibility,
 * paused while the page or activity is hidden or the list is moving, and removed in onDestroyView.
 */
package com.youku.crazytogether.lobby.components.home.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import com.badoo.mobile.util.WeakHandler;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.adapter.LobbyHomeSubShortVideoAdapter;
import com.youku.crazytogether.lobby.components.home.api.HomeApi;
import com.youku.crazytogether.lobby.components.home.decoration.LobbyShortVideoItemDecoration;
import com.youku.crazytogether.lobby.components.home.model.ShortVideoModel;
import com.youku.crazytogether.lobby.components.home.watcher.IShortVideoAdapterCallBack;
import com.youku.crazytogether.lobby.components.home.widget.HomeRecyclerView;
import com.youku.crazytogether.lobby.components.home.widget.Pull2RefreshRecyclerView;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.msg.DataSet;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.TimelyRefreshHelper;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.adhoc.IAdHocExperiment;
import com.youku.laifeng.lib.diff.service.adhoc.IAdHocStatistics;

public class LobbyHomeSubShortVideoFragment extends LobbyHomeSubCommonFragmentBase
        implements HomeRecyclerView.RecyclerScrollEventListener, IShortVideoAdapterCallBack, MessageReceiver, TimelyRefreshHelper.OnRefreshListener {

    private static final String TAG = "LobbyHomeSubShortVideoF";

    /**
     * Message code for the refresh timeout that requestShortVideoData posts 10 seconds after each
     * request.
     */
    private static final int REFRESH_TIME_OUT = 4;

    private static final int TYPE_LOAD = 1; //加载更多
    private static final int TYPE_PULL = 2; //下拉刷新

    private HomeRecyclerView mRecyclerView;
    private LobbyHomeSubShortVideoAdapter mRecyclerViewAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private Pull2RefreshRecyclerView mPull2RefreshRecyclerView;
    private Drawable spanDividerDrawable;
    /**
     * Starts true. reachMiddle uses it to decide whether to load more, and updateView uses it to
     * choose between footer state 17 and 18.
     */
    private boolean hasNext = true;
    /**
     * Set while a load-more request is in flight so reachMiddle does not send a second one;
     * updateView clears it when data arrives.
     */
    boolean footerLoadMoreExecute = false;
    /**
     * Handle returned by TimelyRefreshHelper. 0 means no refresher is registered, and every pause,
     * resume and reset checks for it.
     */
    long timerAutoRefreshIndex = 0;
    boolean fragmentVisible = false;
    /**
     * resetTimerAutoRefresh and pauseTimerAutoRefresh act only when both this flag and
     * fragmentVisible are true.
     */
    boolean activityVisiable = false;
    /**
     * Counts successful replies and is sent as "count". getPageCount reports one less, and
     * onResume may move it ahead.
     */
    int loadCount = 0;
    boolean canScroll = true;
    int feedType = 2; //1:加载更多 2:下来刷新
    /**
     * Every handled message first removes all pending timeouts. When several requests are sent
     * within 10 seconds, the first timeout to fire cancels the others. A timeout closes a
     * still-spinning pull header and unlocks scrolling, so a lost reply cannot leave the list
     * frozen.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mWeakHandler.removeMessages(REFRESH_TIME_OUT);
            switch (msg.what) {
                case REFRESH_TIME_OUT:
                    if (mPull2RefreshRecyclerView.isRefreshing()) {
                        mPull2RefreshRecyclerView.onRefreshComplete();
                        canScroll = true;
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MyLog.i(TAG, "---onAttach---");
        // Registration lets dataRecived receive request results. onDetach undoes it so nothing is
        // delivered to a detached fragment.
        MessageSender.getInstance().addReceiver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MyLog.i(TAG, "---onDetach---");
        MessageSender.getInstance().removeReceiver(this);
    }

    @Override
    protected Pull2RefreshRecyclerView inflateRecyclerView(ViewStub viewStub) {
        super.inflateRecyclerView(viewStub);
        mPull2RefreshRecyclerView = (Pull2RefreshRecyclerView) viewStub.inflate();
        mPull2RefreshRecyclerView.setOnRefreshListener(this);
        mRecyclerView = mPull2RefreshRecyclerView.getRefreshableView();
        mRecyclerView.setOnRecyclerScrollEventListener(this);

        //解决局部刷新闪烁
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Vertical scrolling follows canScroll. refreshing() sets it false, and dataRecived,
        // updateView or the timeout handler sets it back to true.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return canScroll;
            }
        };
        // The adapter gets this fragment as its IShortVideoAdapterCallBack, which supplies screen
        // width, span count, footer clicks, page count and feed type.
        mRecyclerViewAdapter = new LobbyHomeSubShortVideoAdapter(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerView.addItemDecoration(new LobbyShortVideoItemDecoration(this));
        // When scrolling stops, this listener reports the visible item range to the adapter's
        // statistics.
        mRecyclerView.addOnScrollListener(mScrollerListener);


        return mPull2RefreshRecyclerView;
    }

    @Override
    protected void handleFirstLoadRequest() {
        super.handleFirstLoadRequest();
        requestShortVideoData();
    }

    private void requestShortVideoData() {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        String stringId = UserInfo.getInstance().getUserID();
        int uid;
        // With no stored user id a fixed uid is sent. Otherwise the id string is parsed as an int.
        if (TextUtils.isEmpty(stringId))
            uid = 10000;
        else
            uid = Integer.valueOf(stringId);
        builder.add("uid", uid);
        builder.add("pg", 1);
        builder.add("module", 1);
        builder.add("apptype", "2");
        builder.add("utid", UTAgent.getUtdid(getContext()));
        builder.add("count", loadCount);

        builder.add("feedtype",feedType);    //1:加载更多，2:下来刷新，默认值为2

        //ADHOC中实验参数
        String strategy = "strategy_video";  //实验变量
        // The experiment value is sent under the experiment's own name as the parameter key.
        if (!TextUtils.isEmpty(strategy)) {
            builder.add(strategy, LaifengService.getService(IAdHocExperiment.class).getExperiment(strategy));
        }

        // The page-view stat is counted only when the list already has items, so the very first
        // load is not counted.
        if (mRecyclerViewAdapter != null && mRecyclerViewAdapter.getItemCount() > 0) {
            if (hasNext) {
                LaifengService.getService(IAdHocStatistics.class).incrementStat(getContext(), "videolist_pv", 1);
            }

        }


        MyLog.d(TAG, "appVer: uid:" + uid
                + " utid:" + UTAgent.getUtdid(getContext()));

        // True only while loadCount is 0, i.e. before any successful reply. For example, loadCount
        // 0 gives true and 1 gives false.
        boolean isNextPage= (loadCount>0)?false:true;

        MyLog.d(TAG,"url:"+mItemConfig.url);
        //请求网络
        HomeApi.requestShortVideo(this, mItemConfig.url, builder.build(), isNextPage);

        //发送延时处理超时事件
        mWeakHandler.sendEmptyMessageDelayed(REFRESH_TIME_OUT, 10 * 1000);
    }


    @Override
    protected void visibleToUser() {
        super.visibleToUser();
        // The first time the page becomes visible it registers the refresher. Later it only
        // resumes the refresher when the list is idle, so a scroll in progress is not interrupted.
        if (timerAutoRefreshIndex == 0) {
            timerAutoRefreshIndex = TimelyRefreshHelper.getInstance().addRefresher(this);
        } else {
            if (mRecyclerView != null && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                TimelyRefreshHelper.getInstance().resumeRefresher(timerAutoRefreshIndex);
            }
        }
        this.fragmentVisible = true;
        // On the default page, an empty or not-yet-created list calls show().
        if (mIndex == DEFAULT_PAGE_INDEX && (mRecyclerViewAdapter == null || mRecyclerViewAdapter.getItemCount() == 0))
            show();
    }

    @Override
    protected void invisibleToUser() {
        super.invisibleToUser();
        if (timerAutoRefreshIndex != 0) {
            TimelyRefreshHelper.getInstance().pauseRefresher(timerAutoRefreshIndex);
        }
        this.fragmentVisible = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing is needed only when the fragment is visible, because invisibleToUser has already
        // paused the refresher otherwise.
        if (fragmentVisible && timerAutoRefreshIndex != 0) {
            TimelyRefreshHelper.getInstance().pauseRefresher(timerAutoRefreshIndex);
        }
        this.activityVisiable = false;

        MyLog.d(TAG,"pv_event");
        // A page-view event is sent on every pause of the host.
        UTManager.HOME_VIDEO.pv_home_video();
    }

    @Override
    public void onResume() {
        super.onResume();




        // mRecyclerView is null until inflateRecyclerView has run; in that case activityVisiable
        // stays false and the timer cannot be reset.
        if (mRecyclerView != null) {
            activityVisiable = true;
            if (fragmentVisible && timerAutoRefreshIndex != 0 && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                TimelyRefreshHelper.getInstance().resumeRefresher(timerAutoRefreshIndex);
            }
            // Moves loadCount past the widget's request count. For example, a widget count of 5
            // with loadCount 3 gives loadCount 6.
            if (LFBaseWidget.getRequestRecommendCount() > loadCount) {
                loadCount = LFBaseWidget.getRequestRecommendCount() + 1;
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timerAutoRefreshIndex != 0) {
            TimelyRefreshHelper.getInstance().removeRefresher(timerAutoRefreshIndex);
            // Resetting to 0 lets the next visibleToUser register a fresh refresher.
            timerAutoRefreshIndex = 0;
        }
    }

    @Receiver(type = 101)
    public void dataRecived(DataSet args) {
        MyLog.i(TAG, "---dataRecived---");
        ShortVideoModel shortVideoModel = args.get(ShortVideoModel.class, "model");
        boolean result = args.getBoolean("result");
        // Scrolling is unlocked for every reply, whether it succeeded or failed.
        canScroll = true;

        if (result) {
            //记录非失败的请求次数，(feedtype strategy_video)
            loadCount = loadCount + 1;
            //成功响应更新视图
            if (shortVideoModel.arc != null && shortVideoModel.arc.size() != 0) {
                //视频请求道数据刷新UT
                UTManager.HOME_VIDEO.page_laifenghome_video_pageview();
                updateView(shortVideoModel, false);
            } else {
                if (mRecyclerViewAdapter.getItemCount() <= 0) {
                    showEmptyView();
                } else {
                    mRecyclerViewAdapter.updateFooterViewState(18);
                }
            }

        } else {
            if (shortVideoModel == null) {
                //请求数据失败
                if (mRecyclerViewAdapter.getItemCount() <= 0) {
                    showRetryView();

                } else {
                    //更新脚标视图
                    ToastUtil.showToast(getContext(), "请求数据失败");
                    updateView(shortVideoModel, true);
                }
            } else {
                if (shortVideoModel.arc != null && shortVideoModel.arc.size() != 0) {
                    updateView(shortVideoModel, true);
                } else {
                    //没有数据
                    showRetryView();
                }
            }
        }

        // The pull header is closed after a pull refresh or after the first successful load. Only
        // a pull refresh restarts the auto-refresh timer and clears pull2RefreshExecute; this
        // happens after updateView, which still needed the flag.
        if (pull2RefreshExecute || loadCount == 1) {
            refreshComplete(result);
            if (pull2RefreshExecute) {
                resetTimerAutoRefresh();
                pull2RefreshExecute = false;
            }
        }
    }

    /**
     * 更新视图
     *
     * @param shortVideoModel 数据
     * @param fail            成功 or 失败
     */
    private void updateView(ShortVideoModel shortVideoModel, boolean fail) {
        MyLog.i(TAG, "---updateView---");
        MyLog.i(TAG, "is pull2Ref:" + pull2RefreshExecute);
        showContentView();

        //请求数据失败
        if (shortVideoModel == null && fail == true) {
            //更改脚标视图
            mRecyclerViewAdapter.updateFooterViewState(19);
        } else {
            //加载最新数据，刷新视图
            if (pull2RefreshExecute) {
                // A pull refresh replaces the whole list; any other reply is appended to it.
                mRecyclerViewAdapter.resetData(shortVideoModel);
            } else {
                mRecyclerViewAdapter.addData(shortVideoModel);
            }

            if (footerLoadMoreExecute) {
                footerLoadMoreExecute = false;
            }

            // Footer 17 is shown while more pages are expected, and 18 otherwise.
            if (hasNext) {
                mRecyclerViewAdapter.updateFooterViewState(17);
            } else {
                mRecyclerViewAdapter.updateFooterViewState(18);
            }
        }

        canScroll = true;
    }

    private void resetTimerAutoRefresh() {
        // The timer restarts only if it is registered and both the fragment and the activity are
        // visible, so a hidden page never restarts it.
        if (timerAutoRefreshIndex != 0 && fragmentVisible && activityVisiable) {
            TimelyRefreshHelper.getInstance().resetRefresher(timerAutoRefreshIndex);
        }
    }

    private void pauseTimerAutoRefresh() {
        if (timerAutoRefreshIndex != 0 && fragmentVisible && activityVisiable) {
            TimelyRefreshHelper.getInstance().pauseRefresher(timerAutoRefreshIndex);
        }
    }

    @Override
    protected void refreshing(boolean pullDownTrigger) {
        if (pullDownTrigger) {
            pull2RefreshExecute = true;
            if (mRecyclerViewAdapter != null && mRecyclerViewAdapter.getItemCount() > 0) {
                mRecyclerViewAdapter.updateFooterViewState(17);
            }
        }

        canScroll = false;  //加载数据期间静止recycleView滑动

        feedType = TYPE_PULL;
        requestShortVideoData();
    }

    @Override
    public void reachTop() {
        MyLog.d(TAG, "--- reachTop ---");
    }

    @Override
    public void reachMiddle() {
        MyLog.d(TAG, "--- reachMiddle ---");
        // Only one load-more request can be in flight at a time; footerLoadMoreExecute blocks
        // repeats until updateView clears it.
        if (hasNext) {
            if (!footerLoadMoreExecute) {
                footerLoadMoreExecute = true;
                feedType = TYPE_LOAD;

                requestShortVideoData();
            }
        } else {
            mRecyclerViewAdapter.updateFooterViewState(18);
        }
    }

    @Override
    public void reachBottom() {
        MyLog.d(TAG, "--- reachBottom ---");
    }

    @Override
    public void onScrollUp() {
        MyLog.d(TAG, "--- onScrollUp ---");
    }

    @Override
    public void onScrollDown() {
        MyLog.d(TAG, "--- onScrollDown ---");
        // Scrolling down closes a pull header that is still spinning.
        if (mPull2RefreshRecyclerView.isRefreshing()) {
            mPull2RefreshRecyclerView.onRefreshComplete();
        }
    }

    @Override
    public void scrollStateChange(int scrollState) {
        //RecyclerView.SCROLL_STATE_DRAGGING    1   用户触摸时间
        //RecyclerView.SCROLL_STATE_IDLE    0   滑动结束时间
        //RecyclerView.SCROLL_STATE_SETTLING    2   滑动预估时间
        switch (scrollState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                pauseTimerAutoRefresh();
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                resetTimerAutoRefresh();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                pauseTimerAutoRefresh();
                break;
        }
    }

    @Override
    public int getSreenWidth() {
        // Returns the full width of the default display in pixels.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        return width;
    }

    @Override
    public int getSpanCount() {
        // Returns 0 before the layout manager exists, i.e. before inflation.
        return mLayoutManager != null ? mLayoutManager.getSpanCount() : 0;
    }

    @Override
    public void updateFooterView(View view) {
        // A footer tap marks a load-more as in flight and disables the tapped view so repeated
        // taps do not send more requests. The request reuses whatever feedType is currently set.
        mRecyclerViewAdapter.updateFooterViewState(17);
        footerLoadMoreExecute = true;

        view.setEnabled(false);
        requestShortVideoData();


    }

    @Override
    public int getItemDecorationInsetValue(int adpterItemViewType) {

        int result = 0;
        // Item view types 1 and 3 get a 2dp inset; every other type gets 0.
        if (adpterItemViewType == 1)
            result = UIUtil.dip2px(2);

        if (adpterItemViewType == 3)
            result = UIUtil.dip2px(2);

        return result;
    }

    @Override
    public Drawable getItemDecorationDrawable() {
        // Builds a new divider drawable on each call and keeps the latest one in
        // spanDividerDrawable.
        spanDividerDrawable = new ColorDrawable(getResources().getColor(R.color.lf_color_f1f1f1));
        return spanDividerDrawable;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public int getPageCount() {
        // Reports one less than the success count, never below 0. For example, loadCount 3 gives 2
        // and 0 gives 0.
        return (loadCount>0)?(loadCount-1):0;
    }

    @Override
    public int getFeedType() {
        return feedType;
    }

    @Override
    public void onRefresh() {
        // Called by the timed refresher and by the pull view's refresh listener.
        refreshMySelf();
    }

    @Override
    protected void refreshMySelf() {
        super.refreshMySelf();

        scrollToTop();

        // An empty list is requested directly. A filled list calls setRefreshing on the pull view
        // instead.
        if (mRecyclerViewAdapter != null && mRecyclerViewAdapter.getItemCount() == 0) {
            requestShortVideoData();
        } else {
            mPull2RefreshRecyclerView.setRefreshing();
        }
    }

    @Override
    protected void scrollToTop() {
        super.scrollToTop();
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    //RecycleView滚动监听
    private RecyclerView.OnScrollListener mScrollerListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // One slot per span holds the first and last visible position of each column.
                int[] first = new int[mLayoutManager.getSpanCount()];
                int[] last = new int[mLayoutManager.getSpanCount()];
                mLayoutManager.findFirstVisibleItemPositions(first);
                mLayoutManager.findLastVisibleItemPositions(last);

                int[] range = findRange(first, last);
                mRecyclerViewAdapter.videoShowStatistics(range);
            }
        }
    };

    /**
     * Returns the smallest first-visible position and the largest last-visible position across
     * spans. For example, first {4,3} and last {9,10} give {3,10}. Both arrays need at least one
     * element.
     */
    private int[] findRange(int[] first, int[] last) {
        Integer min = first[0], max = last[0];
        for (int i = 1; i < first.length; i++) {
            if (min > first[i]) {
                min = first[i];
            }
        }
        for (int i = 1; i < last.length; i++) {
            if (max < last[i]) {
                max = last[i];
            }
        }
        return new int[]{min, max};
    }
}

/*
 * Turns a CMS feed page into a full-screen, one-item-per-page short-video feed when the server
 * response marks it as pageType 1, and hands playback to the shared NewerTabManager. onResponse
 * reads pageType from the raw JSON. The first such response, on the UI thread, passes the first
 * video's data to the manager, posts FeedPageReadyEvent and reconfigures the RecyclerView; if this
 * tab is current, it plays the centred item 200 ms later. After that, the touch listener and
 * scroll listener work as a pair: a touch sets mIsUserTouching, and the settle that follows
 * reports the centred item and may load more. The lifecycle callbacks pause, resume and refresh
 * the manager, and mHomeConfig supplies the page background colour.
 */
package com.youku.crazytogether.lobby.components.home.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.youku.arch.io.IResponse;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v2.core.Node;
import com.youku.crazytogether.lobby.components.home.main.event.feed.FeedPageReadyEvent;
import com.youku.crazytogether.lobby.components.home.main.helper.HomeTabHelper;
import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.main.pagable.PreCachingLayoutManager;
import com.youku.kubus.Event;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.cms.PreLoadMoreRecyclerView;
import com.youku.laifeng.cms.bizcomponent.shortvideo.manager.NewerTabManager;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;

import java.util.Calendar;

public class LFFeedFragment extends LFCmsFragment {

    /**
     * Per-tab configuration; its items list is indexed by tab index and supplies the background
     * colour, resetSwitchNum and bottomStyle for this page.
     */
    public HomeConfigModel mHomeConfig;

    /**
     * Makes the short-video setup in onResponse run once. It is checked both before and inside the
     * posted runnable, because several responses can queue runnables before the first one runs.
     */
    private boolean mRecycleViewSettingReady = false;

    private String TAG = "LFFeedFragment";

    /**
     * Wall-clock millis of the last onPause, compared in onResume against a five-minute window. It
     * starts at 0, so the first onResume always falls outside the window and triggers a full
     * autoRefresh.
     */
    private long mOnPauseTime;

    /**
     * Stays 0 until a response carries data.pageType, and keeps its last value when the key is
     * absent; the value 1 switches on all short-video behaviour through isNoviceCard.
     */
    private int mPageType;

    /**
     * 是否用户触摸
     */
    private boolean mIsUserTouching;

    private RefreshFooter mRefreshFooter;

    /**
     * 添加滑动事件监听
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        // Acts only when scrolling comes to rest after a user touch. It takes the child under the
        // list centre, which the PagerSnapHelper has snapped to, and matches it to a child in the
        // loop to get its adapter position. Any Throwable is logged so that a scroll callback
        // cannot crash the page.
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LogUtil.d(TAG, "刷新");
            try {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mIsUserTouching) {
                    int centerXX = recyclerView.getWidth() / 2;
                    int centerYY = recyclerView.getHeight() / 2;
                    View currentShortVideoItem = recyclerView.findChildViewUnder(centerXX, centerYY);
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View child = recyclerView.getChildAt(i);
                        int position = recyclerView.getChildAdapterPosition(child);
                        int size = recyclerView.getAdapter().getItemCount();
                        if (child == currentShortVideoItem) {
                            //距离末尾4项时加载更多
                            if (size - position == 4) {
                                LogUtil.d("shortVideo", "----------- LFFeedFragment : recyclerView  scroll  load more");
                                onLoadMore(null);
                            }
                            LogUtil.d("shortVideo", "----------- LFFeedFragment : recyclerView  scroll  index = " + position + " adapter size = " + recyclerView
                                    .getAdapter().getItemCount() + "scroll find currentShortVideoItem");
                            // Only the visible tab reports the settled item, so off-screen feed
                            // fragments do not drive the shared manager.
                            if (mIndex == HomeTabHelper.getCurrentTabIndex()) {
                                NewerTabManager.getInstance().onItemSettled(currentShortVideoItem, position, recyclerView);
                            }
                            break;
                        }
                    }
                    // Cleared after every idle, so scrolls not started by a touch (for example the
                    // snap after a refresh) are not reported as settled items.
                    mIsUserTouching = false;
                }
            } catch (Throwable t) {
                LogUtil.d("shortVideo", "----------- LFFeedFragment : recyclerView scroll idle error = " + t.getMessage());
                t.printStackTrace();
            }
        }

        // Only forwards to the superclass, wrapped the same way as onScrollStateChanged so errors
        // are logged instead of thrown.
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            try {
                super.onScrolled(recyclerView, dx, dy);
            } catch (Throwable t) {
                LogUtil.d("shortVideo", "----------- LFFeedFragment : recyclerView scrolling error = " + t.getMessage());
                t.printStackTrace();
            }
        }
    };

    /**
     * Stores the values both in the arguments bundle and directly on the fields. resetSwitchNum
     * and bottomStyle are added only when homeConfig has an item at this index; with 3 items, an
     * index of 3 skips them.
     */
    public static LFFeedFragment newInstance(int index, String bizKey, String nodeKey, String msCode, String title, boolean isSubCategory,
                                             HomeConfigModel homeConfig) {
        LFFeedFragment fragment = new LFFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        bundle.putString("bizKey", bizKey);
        bundle.putString("nodeKey", nodeKey);
        bundle.putString("msCode", msCode);
        bundle.putString("title", title);
        LogUtil.d("shortVideo", "----------- LFFeedFragment : newInstance >> position = " + index + " bizKey = " + bizKey
                + " nodeKey = "
                + nodeKey + " msCode = " + msCode + " title = " + title);
        fragment.mPosition = index;
        fragment.mBizKey = bizKey;
        fragment.mNodeKey = nodeKey;
        fragment.msCode = msCode;
        fragment.mTitle = title;
        fragment.isSubCategory = isSubCategory;
        fragment.mHomeConfig = homeConfig;
        if (homeConfig != null && homeConfig.items != null && homeConfig.items.size() > index) {
            bundle.putInt("resetSwitchNum", homeConfig.items.get(index).resetSwitchNum);
            bundle.putString("bottomStyle", homeConfig.items.get(index).bottomStyle);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Keeps the root view so setPageBackGroundColor and the delayed play in onResponse can use
        // it later.
        mRootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the configured background each time the fragment starts.
        setPageBackGroundColor();
    }

    @Override
    protected VirtualLayoutManager onCreateLayoutManager(@NonNull Context context) {
        // mPageType is set only by onResponse, so this prefetching manager (five items ahead) is
        // chosen only when the layout manager is created after a type-1 response.
        if (isNoviceCard()) {
            PreCachingLayoutManager layoutManager = new PreCachingLayoutManager(getContext());
            layoutManager.setItemPrefetchEnabled(true);
            layoutManager.setInitialPrefetchItemCount(5);
            return layoutManager;
        }
        return super.onCreateLayoutManager(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void updateRecycleViewConfig() {
        final RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(onScrollListener);
            recyclerView.setOnTouchListener(new FeedTouchListener());
            // The empty callbacks stop PreLoadMoreRecyclerView's own trigger from doing anything,
            // leaving loading to the four-from-end rule in onScrollListener.
            if (getRecyclerView() instanceof PreLoadMoreRecyclerView) {
                ((PreLoadMoreRecyclerView) getRecyclerView()).setOnLoadMoreListener(new PreLoadMoreRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                    }

                    @Override
                    public void onReachedEnd(int itemCount) {
                    }
                });
            }
            new PagerSnapHelper().attachToRecyclerView(recyclerView);
            PreCachingLayoutManager layoutManager = new PreCachingLayoutManager(getContext());
            layoutManager.setItemPrefetchEnabled(true);
            layoutManager.setInitialPrefetchItemCount(5);

            getRecycleViewSettings().setLayoutManager(layoutManager);

            // One-shot: it removes itself, and by the first pre-draw the list has been measured,
            // so the manager gets the real height for sizing items. Returning false cancels that
            // single draw pass.
            recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    LogUtil.d("shortVideo", "----------- LFFeedFragment : recyclerView height = " + recyclerView.getHeight());
                    NewerTabManager.getInstance().setRecyclerViewHeight(recyclerView.getHeight());
                    return false;
                }
            });
            getRecycleViewSettings().applyTo(recyclerView);
        }
    }

    @Override
    public void showCms() {
        LogUtil.d("shortVideo", "----------- LFFeedFragment : showCms");
        if (isNoviceCard()) {
            NewerTabManager.getInstance().setTabIndex(mIndex);
            RecyclerView recyclerView = getRecyclerView();
            View currentShortVideoItem = recyclerView != null ?
                    recyclerView.findChildViewUnder(recyclerView.getWidth() / 2, recyclerView
                            .getHeight() / 2) : null;
            NewerTabManager.getInstance().playItem(currentShortVideoItem);
        }
        setPageBackGroundColor();
    }

    private void setPageBackGroundColor() {
        if (mRootView != null) {
            // Does nothing without a config item for mIndex; with 2 items, an mIndex of 2 returns
            // here.
            if (mHomeConfig == null || mHomeConfig.items == null || mHomeConfig.items.size() <= mIndex) {
                return;
            }
            String backgroungColor = mHomeConfig.items.get(mIndex).getBackgroundColor();
            try {
                // Color.parseColor throws for strings it cannot parse; the catch only logs,
                // leaving the previous background in place.
                mRootView.setBackgroundColor(Color.parseColor(backgroungColor));
            } catch (Exception e) {
                LogUtil.d(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("shortVideo", "----------- LFFeedFragment : onResume");
        // If the hosting activity's intent has a non-zero current_index_key, the method returns
        // early, which skips both playback and the refresh logic below.
        if (isNoviceCard() && mIndex == HomeTabHelper.getCurrentTabIndex()) {
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null && intent.getIntExtra("current_index_key", 0) != 0) {
                    return;
                }
            }
            NewerTabManager.getInstance().playItem(null);
        }

        // Within five minutes (300000 ms) of the last pause, only the auto-refresh timer is reset.
        // For example, a two-minute pause gives 120000 < 300000. Longer absences force a
        // pull-to-refresh.
        if (Calendar.getInstance().getTimeInMillis() - mOnPauseTime < 5 * 60 * 1000) {
            removeAutoRefresh();
            onAutoRefresh();
        } else if (getRefreshLayout() != null) {
            getRefreshLayout().autoRefresh();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Recorded before onResume reads it to choose between the timer and a full refresh.
        mOnPauseTime = Calendar.getInstance().getTimeInMillis();

        if (isNoviceCard()) {
            LogUtil.d("shortVideo", "----------- LFFeedFragment : onPause");
            NewerTabManager.getInstance().pause();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (isNoviceCard()) {
            LogUtil.d("shortVideo", "----------- LFFeedFragment : onStop");
        }
    }

    @Override
    public void onRefresh(Event event) {
        super.onRefresh(event);
        LogUtil.d("LFCmsFragment", "refresh feed");
        if (isNoviceCard()) {
            LogUtil.d("LFCmsFragment", "----------- LFFeedFragment : onRefresh");
            // Lets the manager reset its playback state against the current list after the base
            // class refreshes.
            NewerTabManager.getInstance().refresh(getRecyclerView());
        }
    }

    @Override
    public void onResponse(IResponse response) {
        // The first-video update runs on every type-1 response, but the list setup below runs only
        // until mRecycleViewSettingReady is set. Exceptions in each part are caught separately so
        // one cannot block the other.
        super.onResponse(response);
        if (getPageContainer() == null || getPageContainer().getProperty() == null) {
            return;
        }

        try {
            if (isNoviceCard()) {
                updateFirstVideoInfo(getPageContainer().getProperty());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (mRecycleViewSettingReady)
                return;
            if (getPageContainer().getProperty().rawJson != null) {
                JSONObject dataJson = getPageContainer().getProperty().rawJson.getJSONObject("data");
                if (dataJson != null) {
                    if (dataJson.containsKey("pageType")) {
                        mPageType = dataJson.getInteger("pageType");
                    }

                    // Setup is posted to the UI thread because it touches views, and the flag is
                    // set inside the runnable.
                    if (mPageType == 1) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecycleViewSettingReady)
                                    return;
                                LogUtil.d("LFCmsFragment", "----------- LFFeedFragment : onResponse >> updateRecycleViewConfig");
                                mRecycleViewSettingReady = true;
                                updateFirstVideoInfo(getPageContainer().getProperty());
                                de.greenrobot.event.EventBus.getDefault().post(new FeedPageReadyEvent(mIndex));
                                updateRecycleViewConfig();
                                if (mIndex == HomeTabHelper.getCurrentTabIndex()) {
                                    // The 200 ms delay gives the new layout manager time to lay
                                    // out children, so findChildViewUnder can find the centred
                                    // item.
                                    mRootView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            RecyclerView recyclerView = getRecyclerView();
                                            View currentShortVideoItem = recyclerView != null ?
                                                    recyclerView.findChildViewUnder(recyclerView.getWidth() / 2, recyclerView
                                                            .getHeight() / 2) : null;
                                            NewerTabManager.getInstance().playItem(currentShortVideoItem);
                                        }
                                    }, 200);
                                }
                            }
                        });
                    }
                } else {
                    LogUtil.d("LFCmsFragment", "----------- LFFeedFragment : onResponse >> rowjson value is null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("LFCmsFragment", "Exception : onResponse >> " + e.toString());
        }
    }

    /**
     * 赋值第一个短视频数据
     */
    private void updateFirstVideoInfo(ModelValue js) {
        if (js == null)
            return;
        if (js.children == null || js.children.size() < 2) {
            NewerTabManager.getInstance().playItem(null);
            Dsl.getService(ILiveAlarm.class).alarm("garbeto-newer-short-video", "5010", "短视频接口数据返回为空");
            return;
        }
        Node sections = getPageContainer().getProperty().children.get(1);
        if (sections == null)
            return;
        if (sections.children == null || sections.children.size() <= 0)
            return;

        Node section = sections.children.get(0);
        if (section == null)
            return;

        if (section.children == null || section.children.size() <= 0)
            return;
        Node node = section.children.get(0);
        if (node == null)
            return;

        JSONObject js_out = node.data;
        if (js_out != null) {
            NewerTabManager.getInstance().setFirstVideoData(js_out.toJSONString());
        }
    }

    /**
     * The single switch for all short-video behaviour in this fragment.
     */
    private boolean isNoviceCard() {
        return mPageType == 1;
    }

    /**
     * Finds the first node at level 1 by following first children at most two levels down and
     * returns its child count. For example, level 3 → level 2 → level 1 with 10 children gives 10.
     * A deeper tree, or a null or empty child list on the way, gives 0.
     */
    private int getListSize() {

        if (mNode == null) {
            return 0;
        }

        if (mNode.level == 1) {
            if (mNode.children == null) {
                return 0;
            } else {
                return mNode.children.size();
            }
        } else if (mNode.children != null && !mNode.children.isEmpty()) {
            Node node = mNode.children.get(0);
            if (node.level == 1) {
                if (node.children == null) {
                    return 0;
                } else {
                    return node.children.size();
                }
            } else {
                Node node2 = node.children.get(0);
                if (node2.level == 1) {
                    if (node2.children == null) {
                        return 0;
                    } else {
                        return node2.children.size();
                    }
                } else {
                    return 0;
                }
            }
        } else {
            return 0;
        }

    }

    /**
     * Marks a user touch on down or move so the next idle settle is reported. Returning false
     * leaves the RecyclerView's own scrolling untouched.
     */
    public class FeedTouchListener implements View.OnTouchListener {

        FeedTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                mIsUserTouching = true;
            }
            return false;
        }
    }

}

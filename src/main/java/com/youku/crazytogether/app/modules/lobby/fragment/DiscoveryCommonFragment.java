/*
 * The shared base takes each response through parseResponse, which stores offset and hasNext, and
 * builds the rows the base shows. The subclass's requestPage then sends that offset back, and
 * hasMorePages reports the stored hasNext. State spans pages. anchorsById and pendingItem are
 * cleared only in onBeforeFirstPage, so parsing the second page depends on what the first left
 * behind. The timed-refresh subscription is created on the first visible hint and removed in
 * onDestroyView. In between it is paused or restarted from the visibility hint, onPause/onResume,
 * onPrepare and scroll-state changes.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.app.base.fragment.BasePullRefreshListViewFragment;
import com.youku.crazytogether.app.modules.lobby.model.DiscoveryADData;
import com.youku.crazytogether.app.modules.lobby.model.DiscoveryAnchorItemData;
import com.youku.crazytogether.app.modules.lobby.model.LobbyDiscoveryBaseData;
import com.youku.crazytogether.app.modules.lobby.recommend.adapter.DiscoveryCommonAdapter;
import com.youku.crazytogether.app.modules.lobby.util.TimelyRefreshHelper;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.libcuteroom.http.LFHttpClient.OkHttpResponse;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.module.roomwidgets.common.model.DiscoveryAnchorData;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the paged two-column anchor lists. It turns "ads" into one block and pairs "arc"
 * anchors into rows of two, carrying an odd leftover across pages. It drops anchors already seen
 * since the first page, and drives the lobby's timed refresh (TimelyRefreshHelper) from the visibility hint, the lifecycle
 * and the scroll state.
 */
public abstract class DiscoveryCommonFragment extends
        BasePullRefreshListViewFragment<LobbyDiscoveryBaseData> {

    /**
     * The server's paging cursor. Written from each response in parseResponse, sent by every
     * subclass's requestPage, and returned to 0 in scheduleTimeout.
     */
    protected int offset = 0;
    /**
     * False until a response says otherwise, so hasMorePages reports no further pages before the
     * first parse.
     */
    protected boolean hasNextPage;

    /**
     * Output order is an optional single ad block, then anchor rows of two. If a JSONException is
     * thrown, whatever was built before it is returned. For example, say the previous page ended
     * with a left-only row and this page brings 5 new anchors. The first fills that row's right
     * slot in place, the next 4 become 2 rows, and pendingItem is cleared.
     */
    @Override
    protected List<LobbyDiscoveryBaseData> parseResponse(
            OkHttpResponse<String> response) {
        List<LobbyDiscoveryBaseData> totalDataList = new ArrayList<LobbyDiscoveryBaseData>();

        try {
            JSONObject jsonObject = new JSONObject(response.responseData);
            if (jsonObject != null) {
                // If "offset" or "hasNext" is missing, getInt or getBoolean throws. Nothing is
                // parsed, and the stored values stay as they were.
                offset = jsonObject.getInt("offset");
                hasNextPage = jsonObject.getBoolean("hasNext");
                JSONArray adsJsonArray = jsonObject.optJSONArray("ads");
                JSONArray arcJsonArray = jsonObject.optJSONArray("arc");

                // An empty or absent "ads" array adds no ad row; when present, all ads go into one
                // row of type 0.
                if (adsJsonArray != null && adsJsonArray.length() > 0) {
                    List<DiscoveryADData> discoverDataList = JsonParser.parseList(
                            adsJsonArray.toString(),
                            DiscoveryADData.class);
                    LobbyDiscoveryBaseData recommandData = new LobbyDiscoveryBaseData();
                    recommandData.mDataType = 0;
                    recommandData.mDiscoveryADDataList = discoverDataList;
                    totalDataList.add(recommandData);
                }

                List<DiscoveryAnchorData> anchorDataList = JsonParser.parseList(
                        arcJsonArray.toString(), DiscoveryAnchorData.class);
                //去除重复
                removeDuplicateAnchors(anchorDataList);
                // 如果上一页的数据中最后一个只有左边的数据，则将这一页数据中第一条数据添加进去
                if (pendingItem != null && anchorDataList.size() > 0) {
                    // The half row was already handed out with the previous page, so setting its
                    // right slot updates that same object. Removing index 0 lets the rest pair
                    // from the start.
                    pendingItem.mRightData = anchorDataList.remove(0);
                }

                // With 5 anchors, lastItem is 1 and anchorItemDataCount is 2. That gives rows
                // (0,1) and (2,3), with index 4 left over.
                int lastItem = anchorDataList.size() % 2;
                int anchorItemDataCount = anchorDataList.size() / 2;
                for (int i = 0; i < anchorItemDataCount; i++) {
                    LobbyDiscoveryBaseData anchorData = new LobbyDiscoveryBaseData();
                    anchorData.mDataType = 1;
                    anchorData.mDiscoveryAnchorItemData = new DiscoveryAnchorItemData(
                            anchorDataList.get(i * 2),
                            anchorDataList.get(i * 2 + 1));

                    totalDataList.add(anchorData);
                }
                // An odd leftover becomes a row with a null right slot and is remembered as
                // pendingItem, ready for the next page's first anchor.
                if (lastItem == 1) {
                    LobbyDiscoveryBaseData baseData = new LobbyDiscoveryBaseData();
                    baseData.mDataType = 1;
                    baseData.mDiscoveryAnchorItemData = new DiscoveryAnchorItemData(
                            anchorDataList.get(anchorItemDataCount * 2), null);
                    totalDataList.add(baseData);
                    pendingItem = baseData.mDiscoveryAnchorItemData;
                } else {
                    // An even count, including zero, clears pendingItem. So a half row stays half
                    // if the next page brings no new anchor to fill it.
                    pendingItem = null;
                }

                Logger.debug("DiscoveryCommonFragment", "arc size = "
                        + arcJsonArray.length() + ",mHasNextPage = "
                        + hasNextPage + ",mOffset = " + offset + ",tag() = "
                        + showFooterLoading());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return totalDataList;
    }

    /**
     * 判断是否重复并移除
     */
    private void removeDuplicateAnchors(List<DiscoveryAnchorData> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        List<DiscoveryAnchorData> repeatDataList = new ArrayList<DiscoveryAnchorData>();
        for (DiscoveryAnchorData data : dataList) {
            if(anchorsById.containsKey(data.anchorId)){
                repeatDataList.add(data);
            }else{
                anchorsById.put(data.anchorId, data);
            }
        }
        if (repeatDataList.size() > 0) {
            Logger.debug("DiscoveryCommonFragment",
                    "Remove repeat data number: " + repeatDataList.size());
            // Removal happens after the loop, so the list is never changed while it is being
            // iterated.
            dataList.removeAll(repeatDataList);
        }
    }

    /**
     * Every anchorId accepted since the first page; it grows with each page until
     * onBeforeFirstPage clears it.
     */
    private HashMap<Long, DiscoveryAnchorData> anchorsById = new HashMap<Long, DiscoveryAnchorData>();
    /**
     * The last row built with only a left anchor, or null. It is read and replaced by each
     * parseResponse call.
     */
    private DiscoveryAnchorItemData pendingItem = null;

    @Override
    protected void onBeforeFirstPage() {
        // Without clearing, a reloaded first page would find all its anchors already recorded and
        // drop them.
        anchorsById.clear();
        pendingItem = null;
    }

    @Override
    protected BaseListAdapter<LobbyDiscoveryBaseData> createAdapter() {
        return new DiscoveryCommonAdapter(getActivity(), showFooterLoading());
    }

    @Override
    protected void scheduleTimeout() {
        super.scheduleTimeout();

        // After a timeout the next requestPage sends offset 0, unless a response stores a new one
        // first.
        offset = 0;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
    }

    @Override
    protected boolean hasMorePages() {
        return hasNextPage;
    }

    @Override
    protected boolean isFooterEnabled() {
        return true;
    }

    @Override
    protected void onListViewReady(PullToRefreshListView lv) {
        super.onListViewReady(lv);

        // The top padding is a raw 10 pixels, while the bottom is 10dp converted to pixels, so the
        // two differ on most screens.
        lv.setPadding(0, 10, 0, DensityUtils.dip2px(10f));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops the helper from calling into a destroyed view. Resetting to 0 lets a
        // later visible hint register again.
        if (subscriptionId != 0) {
            TimelyRefreshHelper.getInstance().removeRefresher(subscriptionId);
            subscriptionId = 0;
        }
    }

    /**
     * 0 means not registered with TimelyRefreshHelper. isVisibleToUser2 is the last visibility
     * hint acted on, currentScrollState is the last state seen in onPageChanged, and resumed is
     * true between onResume and onPause.
     */
    private long subscriptionId = 0;
    private boolean isVisibleToUser2;
    private int currentScrollState;
    private boolean resumed;

    /**
     * Subclasses return a per-tab number that is passed to the adapter and logged.
     */
    protected abstract int showFooterLoading();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only a change of hint is acted on, so repeated calls with the same value do nothing. The
        // resumed flag is not checked here.
        if (isVisibleToUser != isVisibleToUser2) {
            if (isVisibleToUser) {
                // The first visible hint registers; later ones restart an existing subscription
                // only if the last recorded scroll state was idle. For example, a hint that
                // arrives mid-fling leaves it paused until onPageChanged sees IDLE.
                if (subscriptionId == 0) {
                    subscriptionId = TimelyRefreshHelper.getInstance().addRefresher(timedRefresh);
                } else if (currentScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    TimelyRefreshHelper.getInstance().resumeRefresher(subscriptionId);
                }
            } else {
                if (subscriptionId != 0) {
                    TimelyRefreshHelper.getInstance().pauseRefresher(subscriptionId);
                }
            }
            isVisibleToUser2 = isVisibleToUser;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a visible tab pauses here; a hidden one was already paused when its hint went
        // false.
        if (isVisibleToUser2) {
            if (subscriptionId != 0) {
                TimelyRefreshHelper.getInstance().pauseRefresher(subscriptionId);
            }
        }
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts only when the tab is visible, registered and not mid-scroll; otherwise the
        // subscription stays paused.
        if (isVisibleToUser2 && subscriptionId != 0
                && currentScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            TimelyRefreshHelper.getInstance().resumeRefresher(subscriptionId);
        }
        // Set after the resume call, so the onPrepare and onPageChanged checks only pass once
        // onResume has run.
        resumed = true;
    }

    /** The lobby's timed refresh reloads the list through it. */
    private final TimelyRefreshHelper.OnRefreshListener timedRefresh = new TimelyRefreshHelper.OnRefreshListener() {
        @Override
        public void onRefresh() {
            onRefreshRequested();
        }
    };

    public void onRefreshRequested() {
        // Delegates to the base class's refreshOrComplete.
        refreshOrComplete();
    }

    @Override
    public void onPrepare() {
        // Restarts the timer only when registered, visible and resumed, the same three checks
        // onPageChanged makes.
        if (subscriptionId != 0) {
            if (isVisibleToUser2) {
                if (resumed) {
                    TimelyRefreshHelper.getInstance().resetRefresher(subscriptionId);
                }
            }
        }
    }

    @Override
    protected void onPageChanged(int state) {
        // Fling and touch scroll both pause the timer, and going idle restarts it. The timer only
        // runs while the list is still.
        switch (state) {
            case OnScrollListener.SCROLL_STATE_FLING:
                if (subscriptionId != 0) {
                    if (isVisibleToUser2) {
                        if (resumed) {
                            TimelyRefreshHelper.getInstance().pauseRefresher(subscriptionId);
                        }
                    }
                }
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                if (subscriptionId != 0) {
                    if (isVisibleToUser2) {
                        if (resumed) {
                            TimelyRefreshHelper.getInstance().resetRefresher(subscriptionId);
                        }
                    }
                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (subscriptionId != 0) {
                    if (isVisibleToUser2) {
                        if (resumed) {
                            TimelyRefreshHelper.getInstance().pauseRefresher(subscriptionId);
                        }
                    }
                }
                break;

            default:
                break;
        }
        // Recorded whatever the guards decided, so setUserVisibleHint and onResume can later tell
        // whether the list is idle.
        currentScrollState = state;
    }
}

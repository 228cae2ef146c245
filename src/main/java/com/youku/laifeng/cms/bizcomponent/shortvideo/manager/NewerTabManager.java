package com.youku.laifeng.cms.bizcomponent.shortvideo.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.crazytogether.lobby.components.home.main.helper.HomeTabHelper;
import com.youku.laifeng.cms.bizcomponent.shortvideo.bean.ShortVideoFeedData;
import com.youku.laifeng.cms.bizcomponent.shortvideo.view.LFShortVideoView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Plays the short-video cards of the newer (feed) tab one at a time: the card settled under the
 * middle of the list plays, the others stop; the tab's lifecycle pauses, resumes and releases it.
 */
public class NewerTabManager {

    private static final NewerTabManager sInstance = new NewerTabManager();

    private final Map<View, LFShortVideoView> mCards = new WeakHashMap<>();
    private WeakReference<View> mCurrentView;
    private int mTabIndex = -1;
    private boolean mFirstLoad = true;
    private boolean mNeedAutoRefresh;
    private boolean mRefreshing;
    private boolean mPaused;
    private int mRecyclerViewHeight;
    private String mFirstVideoData;

    public static NewerTabManager getInstance() {
        return sInstance;
    }

    public void setShortVideoView(LFShortVideoView view) {
        if (view != null && view.getRenderView() != null) {
            mCards.put(view.getRenderView(), view);
        }
    }

    public void setCurrentView(View view) {
        mCurrentView = view == null ? null : new WeakReference<>(view);
    }

    private View currentView() {
        return mCurrentView == null ? null : mCurrentView.get();
    }

    private LFShortVideoView currentCard() {
        View view = currentView();
        return view == null ? null : mCards.get(view);
    }

    public void setTabIndex(int index) {
        mTabIndex = index;
    }

    public int getNewTab() {
        return mTabIndex;
    }

    public int getCurrentTab() {
        return HomeTabHelper.getCurrentTabIndex();
    }

    /**
     * A card plays by itself only on the newer tab while it is shown, and only when it has feeds.
     */
    public boolean canAutoPlay(ShortVideoFeedData data) {
        return data != null && data.feeds != null && !data.feeds.isEmpty() && getCurrentTab() == getNewTab()
                && !mPaused;
    }

    public boolean shouldPause() {
        return mPaused || getCurrentTab() != getNewTab();
    }

    public boolean isFirstLoad() {
        return mFirstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        mFirstLoad = firstLoad;
    }

    public boolean isNeedAutoRefresh() {
        return mNeedAutoRefresh;
    }

    public void setNeedAutoRefresh(boolean needAutoRefresh) {
        mNeedAutoRefresh = needAutoRefresh;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public void setRecyclerViewHeight(int height) {
        mRecyclerViewHeight = height;
    }

    /**
     * The height of a card's player: the height of the list it fills (0 while unknown).
     */
    public int getPlayerHeightOfContainer() {
        return mRecyclerViewHeight;
    }

    public void setFirstVideoData(String data) {
        mFirstVideoData = data;
    }

    /**
     * Plays the card of the item (null: the card that played last), stopping the one before.
     */
    public void playItem(View item) {
        View target = item != null ? item : currentView();
        LFShortVideoView card = target == null ? null : mCards.get(target);
        LFShortVideoView current = currentCard();
        if (current != null && current != card) {
            current.pausePlay();
        }
        if (card == null || mRefreshing) {
            return;
        }
        mPaused = false;
        setCurrentView(target);
        card.preparePlayerView();
        card.startPlay();
    }

    public void onItemSettled(View item, int position, RecyclerView recyclerView) {
        LFShortVideoView card = item == null ? null : mCards.get(item);
        if (card == null) {
            return;
        }
        card.setRecyclerInfo(position, recyclerView);
        if (item != currentView() || mPaused) {
            playItem(item);
        }
    }

    public void startPlay(View item) {
        playItem(item);
    }

    public void pause() {
        mPaused = true;
        LFShortVideoView current = currentCard();
        if (current != null) {
            current.pausePlay();
        }
    }

    public void stopPlay() {
        pause();
    }

    /**
     * The tab reloads: the playing card stops and the first card of the new answer starts by itself.
     */
    public void refresh(RecyclerView recyclerView) {
        stopPlay();
        mRefreshing = true;
        mNeedAutoRefresh = true;
        mPaused = false;
    }

    public void destroyPlayer() {
        LFShortVideoView current = currentCard();
        if (current != null) {
            current.destroy();
        }
        mCurrentView = null;
        mCards.clear();
    }
}

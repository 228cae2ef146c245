package com.youku.arch.state;

import com.youku.arch.loading.LoadingViewListener;
import com.youku.arch.page.state.State;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the start and end of each load to the page's loading view and state listeners.
 */
public class LoadStateDispatcher {

    private final List<LoadingViewListener> mLoadingViewListeners = new CopyOnWriteArrayList<>();
    private final List<StateChangeListener> mStateListeners = new CopyOnWriteArrayList<>();

    public void addLoadingViewListener(LoadingViewListener listener) {
        mLoadingViewListeners.add(listener);
    }

    public void addStateListener(StateChangeListener listener) {
        mStateListeners.add(listener);
    }

    public void onLoading(boolean loadMore) {
        for (LoadingViewListener listener : mLoadingViewListeners) {
            listener.onLoading(loadMore);
        }
    }

    /**
     * A load ended: success tells whether it brought data, hasData whether the page shows any,
     * hasNext whether more pages follow.
     */
    public void onLoadFinished(boolean success, boolean hasData, boolean hasNext, boolean connected) {
        for (LoadingViewListener listener : mLoadingViewListeners) {
            listener.onLoadFinished(success, hasNext);
        }
        State state;
        if (success) {
            state = hasData ? State.SUCCESS : State.NO_DATA;
        } else if (hasData) {
            state = State.FAILED_WITH_DATA;
        } else {
            state = connected ? State.FAILED : State.NO_NETWORK;
        }
        for (StateChangeListener listener : mStateListeners) {
            listener.onStateChanged(state, null);
        }
    }
}

/*
 * Holds the page's current State, which starts at SUCCESS, and passes each change to one listener
 * together with the old state and the tag.
 */
package com.youku.arch.page.state;

import android.view.ViewGroup;

import com.youku.arch.state.StateChangeListener;

/**
 * Keeps the state of a page (content, loading, failed, no data, no network) and tells its listener
 * when it changes.
 */
public class PageStateManager implements StateChangeListener {

    public interface OnStateChangeListener {
        void onStateChanged(State oldState, State newState, String stateTag);
    }

    /**
     * Only stored and returned here; nothing in this class draws into it.
     */
    private ViewGroup mRootView;
    private OnStateChangeListener mOnStateChangeListener;
    private State mState = State.SUCCESS;
    private boolean mDestroyed;

    public void setRootView(ViewGroup rootView) {
        mRootView = rootView;
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    public void setDestroyed(boolean destroyed) {
        mDestroyed = destroyed;
    }

    public State getState() {
        return mState;
    }

    /**
     * Ignored after setDestroyed(true) or for a null state. The listener is called even when the
     * state does not change; for example, LOADING followed by LOADING still calls
     * onStateChanged(LOADING, LOADING, tag).
     */
    @Override
    public void onStateChanged(State state, String stateTag) {
        if (mDestroyed || state == null) {
            return;
        }
        State oldState = mState;
        mState = state;
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStateChanged(oldState, state, stateTag);
        }
    }
}

package com.youku.arch.state;

import com.youku.arch.page.state.State;

/**
 * Told the page state that a load ends in.
 */
public interface StateChangeListener {

    void onStateChanged(State state, String stateTag);
}

package com.youku.arch.page.state;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of a state.
 */
public interface StateViewCreator {

    View createView(ViewGroup parent, State state);
}

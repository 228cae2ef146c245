package com.youku.arch.page.state;

import android.view.View;

/**
 * Told when the view of a state is shown, so it can be filled.
 */
public interface StateListener {

    void onConfigStateView(View view, State state);
}

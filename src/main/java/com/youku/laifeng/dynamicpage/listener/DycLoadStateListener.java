package com.youku.laifeng.dynamicpage.listener;

import android.view.View;

/**
 * Told by a dynamic list when its load-more footer is to be updated, with the footer view.
 */
public interface DycLoadStateListener {

    void updateFooterView(View footerView);
}

package com.youku.crazytogether.app.modules.livehouse_new.more.community;

import android.view.View;

import com.youku.crazytogether.app.widgets.CommonToolBarLayout;

/**
 * The community page's tool bar (in no file; written from the page that sets it): the back icon closes the page.
 */
class ToolBarListener implements CommonToolBarLayout.LeftRightListener {
    private final ActorCommunityActivity activity;

    ToolBarListener(ActorCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLeftIconClick(View leftView) {
        activity.finish();
        return true;
    }
}

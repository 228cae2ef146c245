/*
 * Logs statistics events for the taps on the user content fragment and brackets its page view with
 * Umeng page-timing calls.
 */
package com.youku.crazytogether.app.diff.service.impl.usercontentwidget;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IUserContentFragment;

public class IUserContentFragmentImpl implements IUserContentFragment {
    @Override
    public void historyClick() {
        LFStatistics.onEvent("home_tab_me_click_history");
    }

    @Override
    public void enterAttention() {
        LFStatistics.onEvent("home_tab_me_enter_att");
    }

    @Override
    public void enterFans() {
        LFStatistics.onEvent("home_tab_me_enter_fan");
    }

    @Override
    public void clickWallet() {
        LFStatistics.onEvent("home_tab_me_click_wallet");
    }

    @Override
    public void onPageStart() {
        // onPageStart and onPageEnd must use the same page name, so a change to the name here must
        // be made in both. Each start should be followed by its end.
        MobclickAgent.onPageStart("home_tab_first_tab_me_view");
    }

    @Override
    public void onPageEnd() {
        MobclickAgent.onPageEnd("home_tab_first_tab_me_view");
    }
}

package com.youku.laifeng.lib.someonepagewidget.SingCalendar.widgets;

import android.view.View;

/**
 * A tap on the left title of the tab indicator turns its pager to page 0.
 */
class LeftTabClickListener implements View.OnClickListener {

    private final LfTabIndicator indicator;

    LeftTabClickListener(LfTabIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        if (indicator.viewPager != null) {
            indicator.viewPager.setCurrentItem(0);
        }
    }
}

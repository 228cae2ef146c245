package com.youku.laifeng.lib.someonepagewidget.SingCalendar.widgets;

import android.view.View;

/**
 * A tap on the right title of the tab indicator turns its pager to page 1.
 */
class RightTabClickListener implements View.OnClickListener {

    private final LfTabIndicator indicator;

    RightTabClickListener(LfTabIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        if (indicator.viewPager != null) {
            indicator.viewPager.setCurrentItem(1);
        }
    }
}

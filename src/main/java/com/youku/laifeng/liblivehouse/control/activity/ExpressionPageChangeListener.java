package com.youku.laifeng.liblivehouse.control.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import com.youku.laifeng.liblivehouse.R;

/**
 * The expression pager's page (in no file; written from LiveRoomActivity, which builds two normal pages with
 * their dots and the noble page, as the anchor's room has it): on a normal page the dots show the page and the
 * normal tab is marked, on the noble page its label shows and the noble tab is marked.
 */
class ExpressionPageChangeListener implements ViewPager.OnPageChangeListener {

    private final LiveRoomActivity activity;
    private final TextView normalTab;
    private final TextView guizuTab;
    private final TextView label;

    ExpressionPageChangeListener(LiveRoomActivity activity, TextView normalTab, TextView guizuTab, TextView label) {
        this.activity = activity;
        this.normalTab = normalTab;
        this.guizuTab = guizuTab;
        this.label = label;
    }

    @Override
    public void onPageSelected(int position) {
        boolean normal = position < activity.expressionDots.length;
        label.setVisibility(normal ? View.GONE : View.VISIBLE);
        activity.expressionDotContainer.setVisibility(normal ? View.VISIBLE : View.GONE);
        TextView on = normal ? normalTab : guizuTab;
        TextView off = normal ? guizuTab : normalTab;
        on.setTextColor(activity.getResources().getColor(R.color.color_0ba9b1));
        on.setBackgroundResource(R.drawable.gift_tab_select_bg);
        off.setTextColor(activity.getResources().getColor(R.color.color_676767));
        off.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        for (int i = 0; i < activity.expressionDots.length; i++) {
            activity.expressionDots[i].setImageResource(i == position ? R.drawable.btn_expression_select
                    : R.drawable.btn_expression_bg);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

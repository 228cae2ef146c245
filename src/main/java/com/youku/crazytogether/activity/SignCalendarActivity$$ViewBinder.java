/*
 * Binds the ten view fields of SignCalendarActivity to the views with matching ids in the given
 * source, and sets them back to null on unbind. ButterKnife.bind in the activity's onCreate
 * reaches bind, and ButterKnife.unbind in its onDestroy reaches unbind.
 */
package com.youku.crazytogether.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class SignCalendarActivity$$ViewBinder<T extends SignCalendarActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView throws when an id is absent from the source and names the field through the
     * description string, so every listed view must exist in the layout. castView then casts the
     * view to the field's declared type, so a type mismatch fails here rather than at first use.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        target.stickyNavLayout = finder.castView((View)finder.findRequiredView(source, R.id.sticky_nav_layout,"field 'stickyNavLayout'"), R.id.sticky_nav_layout, "field 'stickyNavLayout'");
        target.topContainer = finder.castView((View)finder.findRequiredView(source, R.id.id_stickynavlayout_topview,"field 'topContainer'"), R.id.id_stickynavlayout_topview, "field 'topContainer'");
        target.topView = finder.castView((View)finder.findRequiredView(source, R.id.id_stickynavlayout_top_layout,"field 'topView'"), R.id.id_stickynavlayout_top_layout, "field 'topView'");
        target.signRankText = finder.castView((View)finder.findRequiredView(source, R.id.sign_rank_text,"field 'signRankText'"), R.id.sign_rank_text, "field 'signRankText'");
        target.signCalendar = finder.castView((View)finder.findRequiredView(source, R.id.my_sign_calendar,"field 'signCalendar'"), R.id.my_sign_calendar, "field 'signCalendar'");
        target.signButton = finder.castView((View)finder.findRequiredView(source, R.id.btn_sign,"field 'signButton'"), R.id.btn_sign, "field 'signButton'");
        target.signedButton = finder.castView((View)finder.findRequiredView(source, R.id.btn_signed,"field 'signedButton'"), R.id.btn_signed, "field 'signedButton'");
        target.signRank = finder.castView((View)finder.findRequiredView(source, R.id.tv_sign_rank,"field 'signRank'"), R.id.tv_sign_rank, "field 'signRank'");
        target.signRankTab = finder.castView((View)finder.findRequiredView(source, R.id.id_stickynavlayout_indicator,"field 'signRankTab'"), R.id.id_stickynavlayout_indicator, "field 'signRankTab'");
        target.tabViewPager = finder.castView((View)finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager,"field 'tabViewPager'"), R.id.id_stickynavlayout_viewpager, "field 'tabViewPager'");
    }

    /**
     * Clears the same ten fields so the activity keeps no view references after its views are
     * gone; any later use of these fields finds null.
     */
    @Override
    public void unbind(T target) {


        target.stickyNavLayout = null;
        target.topContainer = null;
        target.topView = null;
        target.signRankText = null;
        target.signCalendar = null;
        target.signButton = null;
        target.signedButton = null;
        target.signRank = null;
        target.signRankTab = null;
        target.tabViewPager = null;

    }

}

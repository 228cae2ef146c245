/*
 * Connects the ten annotated view fields of SignCalendarActivityNew to the views in its inflated
 * layout, and disconnects them again. ButterKnife.bind in the activity reaches bind, which must
 * therefore run after setContentView so the ids exist. For each field, findRequiredView looks up
 * the id and fails with an exception if it is absent, then castView converts the view to the
 * field's declared type. ButterKnife.unbind in onDestroy reaches unbind, which drops every
 * reference so the activity stops holding its views.
 */
package com.youku.crazytogether.app.modules.ugc.signIn;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class SignCalendarActivityNew$$ViewBinder<T extends SignCalendarActivityNew> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup. The quoted third argument names the target field and
    // only appears in the error raised when the lookup or the cast fails.
    View view;
    view = finder.findRequiredView(source, R.id.sticky_nav_layout, "field 'stickyNavLayout'");
    target.stickyNavLayout = finder.castView(view, R.id.sticky_nav_layout, "field 'stickyNavLayout'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'topContainer'");
    target.topContainer = finder.castView(view, R.id.id_stickynavlayout_topview, "field 'topContainer'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_top_layout, "field 'topView'");
    target.topView = finder.castView(view, R.id.id_stickynavlayout_top_layout, "field 'topView'");
    view = finder.findRequiredView(source, R.id.sign_rank_text, "field 'signRankText'");
    target.signRankText = finder.castView(view, R.id.sign_rank_text, "field 'signRankText'");
    view = finder.findRequiredView(source, R.id.my_sign_calendar, "field 'signCalendar'");
    target.signCalendar = finder.castView(view, R.id.my_sign_calendar, "field 'signCalendar'");
    view = finder.findRequiredView(source, R.id.btn_sign, "field 'signButton'");
    target.signButton = finder.castView(view, R.id.btn_sign, "field 'signButton'");
    view = finder.findRequiredView(source, R.id.btn_signed, "field 'signedButton'");
    target.signedButton = finder.castView(view, R.id.btn_signed, "field 'signedButton'");
    view = finder.findRequiredView(source, R.id.tv_sign_rank, "field 'signRank'");
    target.signRank = finder.castView(view, R.id.tv_sign_rank, "field 'signRank'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'signRankTab'");
    target.signRankTab = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'signRankTab'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'tabViewPager'");
    target.tabViewPager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'tabViewPager'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here. A new @Bind field in the activity needs a
    // matching line in both methods.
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

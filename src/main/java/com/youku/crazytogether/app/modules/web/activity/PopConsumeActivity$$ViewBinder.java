/*
 * Connects PopConsumeActivity's four annotated view fields to views found in source, and adds
 * click listeners to the back and grade images. bind looks up each view as required and casts it
 * to the field's type; unbind clears the same four fields.
 */
package com.youku.crazytogether.app.modules.web.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.widgets.PagerSlidingTabStrip;
import com.youku.crazytogether.app.widgets.TabViewPager;

public class PopConsumeActivity$$ViewBinder<T extends PopConsumeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pagerTabStrip, "field 'mPagerTabStrip'");
    target.mPagerTabStrip = (PagerSlidingTabStrip) finder.castView(view, R.id.pagerTabStrip, "field 'mPagerTabStrip'");
    view = finder.findRequiredView(source, R.id.interactViewpager, "field 'mInteractViewpager'");
    target.mInteractViewpager = (TabViewPager) finder.castView(view, R.id.interactViewpager, "field 'mInteractViewpager'");
    // findRequiredView fails when the id is absent, and its description string names the field and
    // method for that error.
    view = finder.findRequiredView(source, R.id.id_iv_back, "field 'mImgback' and method 'goback'");
    target.mImgback = (ImageView) finder.castView(view, R.id.id_iv_back, "field 'mImgback'");
    // The listener gets both this binder and the target.
    view.setOnClickListener(
      new GobackClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.id_grade, "field 'mImgGrade' and method 'gograde'");
    target.mImgGrade = (ImageView) finder.castView(view, R.id.id_grade, "field 'mImgGrade'");
    view.setOnClickListener(
      new GradeClickListener(this, target)
    );
  }

  /**
   * Only fields are nulled; the click listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.mPagerTabStrip = null;
    target.mInteractViewpager = null;
    target.mImgback = null;
    target.mImgGrade = null;
  }
}

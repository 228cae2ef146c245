/*
 * Wires a ViewHotCircleLayoutV2's view fields and two click handlers to views found by id in the
 * inflated layout, and clears those fields on unbind. bind looks up each id with findRequiredView,
 * casts the result to the field's widget type and stores it on the target. Two ids also get click
 * listeners that forward the clicked view to the target's methods. unbind touches only the six
 * fields.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class ViewHotCircleLayoutV2$$ViewBinder<T extends ViewHotCircleLayoutV2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and the quoted
        // text names the field in that failure message.
        view = (View) finder.findRequiredView(source, R.id.iv_warm_loop, "field 'mHotCircieLogo'");
        target.mHotCircieLogo = (ImageView) finder.castView(view, R.id.iv_warm_loop, "field 'mHotCircieLogo'");
        view = (View) finder.findRequiredView(source, R.id.holded_loop_num, "field 'mHotCircleNum'");
        target.mHotCircleNum = (TextView) finder.castView(view, R.id.holded_loop_num, "field 'mHotCircleNum'");
        view = (View) finder.findRequiredView(source, R.id.holding_for_tomorrow_loop_num, "field 'mHotCircleGetForTomorrow'");
        target.mHotCircleGetForTomorrow = (TextView) finder.castView(view, R.id.holding_for_tomorrow_loop_num, "field 'mHotCircleGetForTomorrow'");
        // This view serves both a field and a click handler, so one lookup feeds the cast below
        // and the listener after it.
        view = (View) finder.findRequiredView(source, R.id.btn_fetch_warm_loop, "field 'mFetchHotCircleBtn' and method 'fectchHotCircleBtnClicked'");
        target.mFetchHotCircleBtn = (TextView) finder.castView(view, R.id.btn_fetch_warm_loop, "field 'mFetchHotCircleBtn'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        // The target is captured as final so the listener can still reach it after
                        // bind returns.
                        target.fectchHotCircleBtnClicked(clicked);
                    }
                }
        );
        view = (View) finder.findRequiredView(source, R.id.btn_above_view, "field 'aboveBtnView'");
        target.aboveBtnView = (TextView) finder.castView(view, R.id.btn_above_view, "field 'aboveBtnView'");
        view = (View) finder.findRequiredView(source, R.id.hot_circle_label, "field 'mHotCircleLabel'");
        target.mHotCircleLabel = (TextView) finder.castView(view, R.id.hot_circle_label, "field 'mHotCircleLabel'");
        // warm_loop_comment is looked up only for its click listener; no field holds it, so unbind
        // has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.warm_loop_comment, "method 'hotCircleWhat'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        target.hotCircleWhat(clicked);
                    }
                }
        );
    }

    @Override
    public void unbind(T target) {
        // After this the view fields stay null until bind runs again.
        target.mHotCircieLogo = null;
        target.mHotCircleNum = null;
        target.mHotCircleGetForTomorrow = null;
        target.mFetchHotCircleBtn = null;
        target.aboveBtnView = null;
        target.mHotCircleLabel = null;
    }
}

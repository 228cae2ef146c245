/*
 * Binds the two views of AdBannerView by looking each id up in source and casting it into the
 * matching target field. unbind clears both fields again. AdBannerView calls bind when it is built
 * and attached, and calls unbind when it is detached.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.ad;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class AdBannerView$$ViewBinder<T extends AdBannerView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description in its error when the id is
        // absent from source.
        view = finder.findRequiredView(source, R.id.indicator_viewpager, "field 'mIndicatorViewpager'");
        target.mIndicatorViewpager = finder.castView(view, R.id.indicator_viewpager, "field 'mIndicatorViewpager'");
        view = finder.findRequiredView(source, R.id.indicator_text, "field 'mIndicatorText'");
        target.mIndicatorText = finder.castView(view, R.id.indicator_text, "field 'mIndicatorText'");
    }

    /**
     * Only nulls the references; the views stay in the layout.
     */
    @Override public void unbind(T target) {
        target.mIndicatorViewpager = null;
        target.mIndicatorText = null;
    }
}

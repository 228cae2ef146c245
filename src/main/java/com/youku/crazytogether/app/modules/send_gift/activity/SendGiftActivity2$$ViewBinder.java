/*
 * Attaches the seven view fields of SendGiftActivity2 to views in its layout, then detaches them
 * again. bind looks up each id through the Finder, casts the view to the field's declared type and
 * stores it on the target. unbind clears the same fields, so the target keeps no view references
 * after it. bind must run before any of these fields is read, and unbind leaves them null.
 */
package com.youku.crazytogether.app.modules.send_gift.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.send_gift.view.GiftConfigNumLayout;
import com.youku.crazytogether.app.modules.send_gift.view.GiftStateLayout;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;

public class SendGiftActivity2$$ViewBinder<T extends SendGiftActivity2> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when the id is absent from the source, and castView throws when the
     * view's type does not match. The quoted field name is passed so that such an error can name
     * the field. Each assignment is independent of the others, so their order does not affect the
     * result.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mPagerSlidingTabStrip = (PagerSlidingTabStrip) finder
                .castView(finder.<View>findRequiredView(source, R.id.id_pager_s_t_s, "field 'mPagerSlidingTabStrip'"),
                        R.id.id_pager_s_t_s, "field 'mPagerSlidingTabStrip'");
        target.mViewPager = (ViewPager) finder
                .castView(finder.<View>findRequiredView(source, R.id.id_view_pager, "field 'mViewPager'"),
                        R.id.id_view_pager, "field 'mViewPager'");
        target.mGiftStateLayout = (GiftStateLayout) finder
                .castView(finder.<View>findRequiredView(source, R.id.id_gift_state_layout, "field 'mGiftStateLayout'"),
                        R.id.id_gift_state_layout, "field 'mGiftStateLayout'");
        target.mGiftShowLayout = (LinearLayout) finder
                .castView(finder.<View>findRequiredView(source, R.id.id_gift_show_layout, "field 'mGiftShowLayout'"),
                        R.id.id_gift_show_layout, "field 'mGiftShowLayout'");
        target.mGiftConfigNumLayout = (GiftConfigNumLayout) finder.castView(
                finder.<View>findRequiredView(source, R.id.id_gift_config_layout, "field 'mGiftConfigNumLayout'"),
                R.id.id_gift_config_layout, "field 'mGiftConfigNumLayout'");
        target.mViewSwitcher = (ViewSwitcher) finder
                .castView(finder.<View>findRequiredView(source, R.id.id_view_switcher_id, "field 'mViewSwitcher'"),
                        R.id.id_view_switcher_id, "field 'mViewSwitcher'");
        target.viewStub = (ViewStub) finder
                .castView(finder.<View>findRequiredView(source, R.id.id_guide_vs_layout, "field 'viewStub'"),
                        R.id.id_guide_vs_layout, "field 'viewStub'");
    }

    /**
     * Sets every field that bind assigned back to null. Any use of these fields after this throws
     * NullPointerException until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.mPagerSlidingTabStrip = null;
        target.mViewPager = null;
        target.mGiftStateLayout = null;
        target.mGiftShowLayout = null;
        target.mGiftConfigNumLayout = null;
        target.mViewSwitcher = null;
        target.viewStub = null;
    }
}

/*
 * Connects the views of LiveDynamicActivity's layout to its fields and click handlers. bind looks
 * up each required view by resource id in the given source, casts it to the field's type and
 * assigns it. Three of those views also get debounced click listeners that forward to the
 * activity's close and clickView methods. unbind clears the same fields, so bind must run before
 * the activity reads any of them, and they are null again after unbind.
 */
package com.youku.crazytogether.app.modules.ugc.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

/**
 * Generic over T so any LiveDynamicActivity subtype can use it; fields are written directly, so
 * each bound field must be visible to this package.
 */
public class LiveDynamicActivity$$ViewBinder<T extends LiveDynamicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each view is stored or given a listener before the
        // variable is overwritten.
        View view;
        view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'mViewpager'");
        // castView converts to the field's declared type; a layout view of another type fails with
        // the same description text.
        target.mViewpager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'mViewpager'");
        view = finder.findRequiredView(source, R.id.live_dynamic_sponsor_frame_animation_layout, "field 'mSponsorAnimationFrameLayout'");
        target.mSponsorAnimationFrameLayout = finder.castView(view, R.id.live_dynamic_sponsor_frame_animation_layout, "field 'mSponsorAnimationFrameLayout'");
        view = finder.findRequiredView(source, R.id.dynamic_ptr_frame, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view, R.id.dynamic_ptr_frame, "field 'mPtrFrameLayout'");
        // This view serves as both a field and a click target; it is stored uncast as a plain
        // View, then given its listener.
        view = finder.findRequiredView(source, R.id.id_top_space_layout, "field 'mTopSpace' and method 'close'");
        target.mTopSpace = view;
        // The debouncing listener ignores a tap that arrives while an earlier debounced click is
        // still being handled, so quick repeated taps don't call close more than once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View p0
                ) {
                    target.close();
                }
            });
        view = finder.findRequiredView(source, R.id.id_actor_view_layout, "field 'mActorCardView'");
        target.mActorCardView = finder.castView(view, R.id.id_actor_view_layout, "field 'mActorCardView'");
        view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'mIndicatorLayout'");
        target.mIndicatorLayout = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'mIndicatorLayout'");
        view = finder.findRequiredView(source, R.id.id_top_stick_layout, "field 'stickTopLayout'");
        target.stickTopLayout = finder.castView(view, R.id.id_top_stick_layout, "field 'stickTopLayout'");
        view = finder.findRequiredView(source, R.id.sticky_nav_layout, "field 'stickyNavLayout'");
        target.stickyNavLayout = finder.castView(view, R.id.sticky_nav_layout, "field 'stickyNavLayout'");
        view = finder.findRequiredView(source, R.id.input_comment_layout, "field 'mInputCommentLayout'");
        target.mInputCommentLayout = finder.castView(view, R.id.input_comment_layout, "field 'mInputCommentLayout'");
        view = finder.findRequiredView(source, R.id.room_dynamic_bottom_layout, "field 'mRoomDynamicBottomLayout'");
        target.mRoomDynamicBottomLayout = finder.castView(view, R.id.room_dynamic_bottom_layout, "field 'mRoomDynamicBottomLayout'");
        view = finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'mStickyNavlayoutTopview'");
        target.mStickyNavlayoutTopview = finder.castView(view, R.id.id_stickynavlayout_topview, "field 'mStickyNavlayoutTopview'");
        view = finder.findRequiredView(source, R.id.room_dynamic_sign_top_line, "field 'mRoomDynamicSignTopLine'");
        // Stored as a plain View, so no cast is needed.
        target.mRoomDynamicSignTopLine = view;
        view = finder.findRequiredView(source, R.id.room_dynamic_sign_icon, "field 'mRoomDynamicSignIcon'");
        target.mRoomDynamicSignIcon = finder.castView(view, R.id.room_dynamic_sign_icon, "field 'mRoomDynamicSignIcon'");
        view = finder.findRequiredView(source, R.id.room_dynamic_sign_label, "field 'mRoomDynamicSignLabel'");
        target.mRoomDynamicSignLabel = finder.castView(view, R.id.room_dynamic_sign_label, "field 'mRoomDynamicSignLabel'");
        view = finder.findRequiredView(source, R.id.room_dynamic_sign_arrow, "field 'mRoomDynamicSignArrow'");
        target.mRoomDynamicSignArrow = finder.castView(view, R.id.room_dynamic_sign_arrow, "field 'mRoomDynamicSignArrow'");
        view = finder.findRequiredView(source, R.id.room_dynamic_sign_layout, "field 'mRoomDynamicSignLayout'");
        target.mRoomDynamicSignLayout = finder.castView(view, R.id.room_dynamic_sign_layout, "field 'mRoomDynamicSignLayout'");
        view = finder.findRequiredView(source, R.id.room_dynamic_sign, "field 'mRoomDynamicSign' and method 'clickView'");
        // The cast reuses the id but its description names only the field, not the click method.
        target.mRoomDynamicSign = finder.castView(view, R.id.room_dynamic_sign, "field 'mRoomDynamicSign'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View p0
                ) {
                    // The clicked view is passed on because clickView switches on its id.
                    target.clickView(p0);
                }
            });
        // This id has no field; only its listener is set, and it shares clickView with
        // room_dynamic_sign.
        view = finder.findRequiredView(source, R.id.room_dynamic_add_new, "method 'clickView'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View p0
                ) {
                    target.clickView(p0);
                }
            });
    }

    @Override
    public void unbind(T target) {
        target.mViewpager = null;
        target.mSponsorAnimationFrameLayout = null;
        target.mPtrFrameLayout = null;
        target.mTopSpace = null;
        target.mActorCardView = null;
        target.mIndicatorLayout = null;
        target.stickTopLayout = null;
        target.stickyNavLayout = null;
        target.mInputCommentLayout = null;
        target.mRoomDynamicBottomLayout = null;
        target.mStickyNavlayoutTopview = null;
        target.mRoomDynamicSignTopLine = null;
        target.mRoomDynamicSignIcon = null;
        target.mRoomDynamicSignLabel = null;
        target.mRoomDynamicSignArrow = null;
        target.mRoomDynamicSignLayout = null;
        target.mRoomDynamicSign = null;
    }
}

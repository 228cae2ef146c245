/*
 * Connects LiveDynamicActivity's layout views to its package-private fields, hooks three clicks,
 * and later clears those fields. ButterKnife.bind in onCreate calls bind after setContentView,
 * with the activity as both target and lookup source; ButterKnife.unbind in finish calls unbind.
 * Every lookup is required, and each carries a description naming the field or method, which
 * appears in the error when an id is missing or its view has the wrong type.
 */
package com.youku.crazytogether.livehouse.dynamic.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.dynamic.view.ActorInfoCardView_2;
import com.youku.crazytogether.livehouse.dynamic.view.StickIndicatorLayout;
import com.youku.crazytogether.livehouse.dynamic.view.StickTopLayout;
import com.youku.crazytogether.widget.StickyNavLayout;
import com.youku.laifeng.fanswall.fansWallShow.widget.FansWallSendLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Typed on any LiveDynamicActivity subclass, so the same binder fills the fields declared there.
 * It must stay in the activity's package to reach those fields.
 */
public class LiveDynamicActivity$$ViewBinder<T extends LiveDynamicActivity> implements ViewBinder<T> {
    /**
     * findRequiredView throws when an id is absent, so every id here must exist in the bound
     * layout, and the first missing one aborts the bindings after it. castView then checks the
     * view's type against the field's type.
     */
    public void bind(Finder finder, T t, Object obj) {
        t.mViewpager = (ViewPager) finder.castView((View) finder.findRequiredView(obj, R.id.id_stickynavlayout_viewpager, "field 'mViewpager'"), R.id.id_stickynavlayout_viewpager, "field 'mViewpager'");
        t.mSponsorAnimationFrameLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(obj, R.id.live_dynamic_sponsor_frame_animation_layout, "field 'mSponsorAnimationFrameLayout'"), R.id.live_dynamic_sponsor_frame_animation_layout, "field 'mSponsorAnimationFrameLayout'");
        t.mPtrFrameLayout = (PtrClassicFrameLayout) finder.castView((View) finder.findRequiredView(obj, R.id.dynamic_ptr_frame, "field 'mPtrFrameLayout'"), R.id.dynamic_ptr_frame, "field 'mPtrFrameLayout'");
        // The top spacer is both a field and a click target, so the view is kept in a local for
        // the listener. Its field type is plain View, so no castView is needed.
        View view = (View) finder.findRequiredView(obj, R.id.id_top_space_layout, "field 'mTopSpace' and method 'close'");
        t.mTopSpace = (View) view;
        // Per the description, taps on the spacer go to the activity's close method, which
        // finishes the screen.
        view.setOnClickListener(new CloseClickListener(this, t));
        t.mActorCardView = (ActorInfoCardView_2) finder.castView((View) finder.findRequiredView(obj, R.id.id_actor_view_layout, "field 'mActorCardView'"), R.id.id_actor_view_layout, "field 'mActorCardView'");
        t.mIndicatorLayout = (StickIndicatorLayout) finder.castView((View) finder.findRequiredView(obj, R.id.id_stickynavlayout_indicator, "field 'mIndicatorLayout'"), R.id.id_stickynavlayout_indicator, "field 'mIndicatorLayout'");
        t.stickTopLayout = (StickTopLayout) finder.castView((View) finder.findRequiredView(obj, R.id.id_top_stick_layout, "field 'stickTopLayout'"), R.id.id_top_stick_layout, "field 'stickTopLayout'");
        t.stickyNavLayout = (StickyNavLayout) finder.castView((View) finder.findRequiredView(obj, R.id.sticky_nav_layout, "field 'stickyNavLayout'"), R.id.sticky_nav_layout, "field 'stickyNavLayout'");
        t.mInputCommentLayout = (FansWallSendLayout) finder.castView((View) finder.findRequiredView(obj, R.id.input_comment_layout, "field 'mInputCommentLayout'"), R.id.input_comment_layout, "field 'mInputCommentLayout'");
        t.mRoomDynamicBottomLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(obj, R.id.room_dynamic_bottom_layout, "field 'mRoomDynamicBottomLayout'"), R.id.room_dynamic_bottom_layout, "field 'mRoomDynamicBottomLayout'");
        t.mStickyNavlayoutTopview = (LinearLayout) finder.castView((View) finder.findRequiredView(obj, R.id.id_stickynavlayout_topview, "field 'mStickyNavlayoutTopview'"), R.id.id_stickynavlayout_topview, "field 'mStickyNavlayoutTopview'");
        // Plain View field, so the result is assigned without a cast.
        t.mRoomDynamicSignTopLine = (View) finder.findRequiredView(obj, R.id.room_dynamic_sign_top_line, "field 'mRoomDynamicSignTopLine'");
        t.mRoomDynamicSignIcon = (ImageView) finder.castView((View) finder.findRequiredView(obj, R.id.room_dynamic_sign_icon, "field 'mRoomDynamicSignIcon'"), R.id.room_dynamic_sign_icon, "field 'mRoomDynamicSignIcon'");
        t.mRoomDynamicSignLabel = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.room_dynamic_sign_label, "field 'mRoomDynamicSignLabel'"), R.id.room_dynamic_sign_label, "field 'mRoomDynamicSignLabel'");
        t.mRoomDynamicSignArrow = (ImageView) finder.castView((View) finder.findRequiredView(obj, R.id.room_dynamic_sign_arrow, "field 'mRoomDynamicSignArrow'"), R.id.room_dynamic_sign_arrow, "field 'mRoomDynamicSignArrow'");
        t.mRoomDynamicSignLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(obj, R.id.room_dynamic_sign_layout, "field 'mRoomDynamicSignLayout'"), R.id.room_dynamic_sign_layout, "field 'mRoomDynamicSignLayout'");
        // The local is reused for the sign button, another field that also takes clicks; its
        // handler is clickView.
        view = (View) finder.findRequiredView(obj, R.id.room_dynamic_sign, "field 'mRoomDynamicSign' and method 'clickView'");
        t.mRoomDynamicSign = (LinearLayout) finder.castView((View) view, R.id.room_dynamic_sign, "field 'mRoomDynamicSign'");
        // The add-new button, bound on the next line, gets only a listener and no field. It shares
        // clickView with the sign button, and clickView tells them apart by view id.
        view.setOnClickListener(new SignClickListener(this, t));
        ((View) finder.findRequiredView(obj, R.id.room_dynamic_add_new, "method 'clickView'")).setOnClickListener(new AddNewClickListener(this, t));
    }

    /**
     * Drops every view reference that bind stored, so the activity no longer holds its views after
     * finish. Code that reads these fields afterwards sees null.
     */
    public void unbind(T t) {
        t.mViewpager = null;
        t.mSponsorAnimationFrameLayout = null;
        t.mPtrFrameLayout = null;
        t.mTopSpace = null;
        t.mActorCardView = null;
        t.mIndicatorLayout = null;
        t.stickTopLayout = null;
        t.stickyNavLayout = null;
        t.mInputCommentLayout = null;
        t.mRoomDynamicBottomLayout = null;
        t.mStickyNavlayoutTopview = null;
        t.mRoomDynamicSignTopLine = null;
        t.mRoomDynamicSignIcon = null;
        t.mRoomDynamicSignLabel = null;
        t.mRoomDynamicSignArrow = null;
        t.mRoomDynamicSignLayout = null;
        t.mRoomDynamicSign = null;
    }
}

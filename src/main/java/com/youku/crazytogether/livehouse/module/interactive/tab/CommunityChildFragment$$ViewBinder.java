/*
 * Binds the views of CommunityChildFragment's layout to its fields after the base binder has bound
 * the inherited ones, and clears them again on unbind. Each lookup is required: if an id is absent
 * from source, it throws with a message naming the field. castView converts the found view to the
 * field's declared type.
 */
package com.youku.crazytogether.livehouse.module.interactive.tab;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.youku.crazytogether.R;

public class CommunityChildFragment$$ViewBinder<T extends CommunityChildFragment> extends CommunityBaseFragment$$ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        // Base bindings run first, so the parent's fields are in place before this subclass's own
        // are set.
        super.bind(finder, target, source);
        target.mTabTaskId = finder.castView((View) finder.findRequiredView(source, R.id.tab_task_id, "field 'mTabTaskId'"), R.id.tab_task_id, "field 'mTabTaskId'");
        target.mHotCircleLayout = finder.castView((View) finder.findRequiredView(source, R.id.layout_community_hot_circle, "field 'mHotCircleLayout'"), R.id.layout_community_hot_circle, "field 'mHotCircleLayout'");
        target.mCoffersLayout = finder.castView((View) finder.findRequiredView(source, R.id.layout_community_coffers, "field 'mCoffersLayout'"), R.id.layout_community_coffers, "field 'mCoffersLayout'");
        target.mLevelLayout = finder.castView((View) finder.findRequiredView(source, R.id.layout_community_level, "field 'mLevelLayout'"), R.id.layout_community_level, "field 'mLevelLayout'");
        // This field is a plain View, so no cast is needed. The description names both the field
        // and the click method tied to this view.
        View view = (View)finder.findRequiredView(source, R.id.community_what_is_goto, "field 'mCommunityWhatView' and method 'whatCommunityBtnClicked'");
        target.mCommunityWhatView = view;
        // The listener gets both this binder and the target, so a click on the help view reaches
        // the fragment's whatCommunityBtnClicked.
        view.setOnClickListener(new WhatCommunityClickListener(this,target));
        target.mLoginBtn = finder.castView((View) finder.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn'"), R.id.login_btn, "field 'mLoginBtn'");
        target.mLoginLayout = finder.castView((View) finder.findRequiredView(source, R.id.login_btn_layout, "field 'mLoginLayout'"), R.id.login_btn_layout, "field 'mLoginLayout'");
    }

    @Override
    public void unbind(T target) {
        // The parent clears its fields first. After this, any use of these seven fields sees null.
        super.unbind(target);
        target.mTabTaskId = null;
        target.mHotCircleLayout = null;
        target.mCoffersLayout = null;
        target.mLevelLayout = null;
        target.mCommunityWhatView = null;
        target.mLoginBtn = null;
        target.mLoginLayout = null;
    }
}

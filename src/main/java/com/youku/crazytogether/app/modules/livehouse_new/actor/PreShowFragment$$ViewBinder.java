/*
 * Connects PreShowFragment to its layout. bind looks up each required view in source through the
 * finder, casts it and stores it in the matching field of the target fragment. Clickable views get
 * a DebouncingOnClickListener, and every one of those listeners forwards to the single
 * target.onClick, which tells the buttons apart by view id. unbind later clears the stored fields.
 * PreShowFragment calls ButterKnife.bind from onCreateView and ButterKnife.unbind from
 * onDestroyView, which is what drives these two methods.
 */
package com.youku.crazytogether.app.modules.livehouse_new.actor;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * T is bounded by PreShowFragment so bind can write the fragment's package-visible fields
 * directly; those fields must stay non-private for these assignments to compile.
 */
public class PreShowFragment$$ViewBinder<T extends com.youku.crazytogether.app.modules.livehouse_new.actor.PreShowFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from the layout, and the quoted description
        // names the field in that error. castView then converts the view to the field's declared
        // type, here a TextView.
        target.mTextTip = finder.castView((View) finder.findRequiredView(source, R.id.textTip, "field 'mTextTip'"), R.id.textTip, "field 'mTextTip'");
        View view;
        // The same local view is reused for each clickable button: it is looked up once, stored in
        // the field, and then given its click listener.
        view = (View) finder.findRequiredView(source, R.id.btnWeibo, "field 'mBtnWeibo' and method 'onClick'");
        target.mBtnWeibo = finder.castView(view, R.id.btnWeibo, "field 'mBtnWeibo'");
        // The debouncing listener drops rapid repeat taps, so a double tap on a share button
        // toggles it only once before the tap reaches onClick.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btnWeixin, "field 'mBtnWeixin' and method 'onClick'");
        target.mBtnWeixin = finder.castView(view, R.id.btnWeixin, "field 'mBtnWeixin'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btnQQ, "field 'mBtnQQ' and method 'onClick'");
        target.mBtnQQ = finder.castView(view, R.id.btnQQ, "field 'mBtnQQ'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btnWeixinCircle, "field 'mBtnWeixinCircle' and method 'onClick'");
        target.mBtnWeixinCircle = finder.castView(view, R.id.btnWeixinCircle, "field 'mBtnWeixinCircle'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btnQzone, "field 'mBtnQzone' and method 'onClick'");
        target.mBtnQzone = finder.castView(view, R.id.btnQzone, "field 'mBtnQzone'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        // These four views are stored only and get no listener, because the fragment changes their
        // visibility, margins and alpha but never handles clicks on them.
        target.mImageViewAvatar = finder.castView((View) finder.findRequiredView(source, R.id.imageViewAvatar, "field 'mImageViewAvatar'"), R.id.imageViewAvatar, "field 'mImageViewAvatar'");
        target.mLayoutAvatar = finder.castView((View) finder.findRequiredView(source, R.id.layoutAvatar, "field 'mLayoutAvatar'"), R.id.layoutAvatar, "field 'mLayoutAvatar'");
        target.mLayoutTitle = finder.castView((View) finder.findRequiredView(source, R.id.layoutTitle, "field 'mLayoutTitle'"), R.id.layoutTitle, "field 'mLayoutTitle'");
        target.mTextTitle = finder.castView((View) finder.findRequiredView(source, R.id.textTitle, "field 'mTextTitle'"), R.id.textTitle, "field 'mTextTitle'");
        view = (View) finder.findRequiredView(source, R.id.btnBeginShow, "field 'mBtnBeginShow' and method 'onClick'");
        target.mBtnBeginShow = finder.castView(view, R.id.btnBeginShow, "field 'mBtnBeginShow'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btnUpdateAvatar, "field 'mBtnUpdateAvatar' and method 'onClick'");
        target.mBtnUpdateAvatar = finder.castView(view, R.id.btnUpdateAvatar, "field 'mBtnUpdateAvatar'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        // The layout id btnChangeRender is stored in a field named mBtnSwitchRender, so the id and
        // the field name differ for this button.
        view = (View) finder.findRequiredView(source, R.id.btnChangeRender, "field 'mBtnSwitchRender' and method 'onClick'");
        target.mBtnSwitchRender = finder.castView(view, R.id.btnChangeRender, "field 'mBtnSwitchRender'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        // btnClose and btnChangeCamera are bound for clicks only and get no field, so unbind has
        // nothing of theirs to clear.
        view = (View) finder.findRequiredView(source, R.id.btnClose, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btnChangeCamera, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the field references are cleared here; the click listeners stay attached to the views.
     * After this runs, code in the fragment must null-check any of these fields it reaches from
     * delayed work.
     */
    @Override
    public void unbind(T target) {
        target.mTextTip = null;
        target.mBtnWeibo = null;
        target.mBtnWeixin = null;
        target.mBtnQQ = null;
        target.mBtnWeixinCircle = null;
        target.mBtnQzone = null;
        target.mImageViewAvatar = null;
        target.mLayoutAvatar = null;
        target.mLayoutTitle = null;
        target.mTextTitle = null;
        target.mBtnBeginShow = null;
        target.mBtnUpdateAvatar = null;
        target.mBtnSwitchRender = null;
    }
}

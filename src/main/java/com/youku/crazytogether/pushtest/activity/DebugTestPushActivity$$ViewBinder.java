/*
 * Binds DebugTestPushActivity's views for ButterKnife. bind stores the IP text field on the target
 * and gives the confirm button a ConfirmClickListener. unbind clears only the stored field and
 * leaves the listener on the button.
 */
package com.youku.crazytogether.pushtest.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * pushTest
 */
public class DebugTestPushActivity$$ViewBinder<T extends DebugTestPushActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from source, so both ids must exist in the
        // inflated layout.
        view = finder.findRequiredView(source, R.id.lf_edtext_testpush_serviceip, "field 'm_editTextIP'");
        target.m_editTextIP = finder.castView(view, R.id.lf_edtext_testpush_serviceip, "field 'm_editTextIP'");
        view = finder.findRequiredView(source, R.id.lf_btn_testpush_confirm, "method 'OnConfirmBtnClick'");
        view.setOnClickListener(new ConfirmClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.m_editTextIP = null;
    }
}

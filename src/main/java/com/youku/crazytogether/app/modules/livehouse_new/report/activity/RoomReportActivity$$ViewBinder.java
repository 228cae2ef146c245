/*
 * Binds and releases the view fields of RoomReportActivity for ButterKnife. bind looks up each of
 * the nine views by id in source and assigns it to the matching field on target, and unbind sets
 * the same nine fields back to null. bind must run after the activity's layout is set, because
 * each lookup needs its view to exist.
 */
package com.youku.crazytogether.app.modules.livehouse_new.report.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class RoomReportActivity$$ViewBinder<T extends RoomReportActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the field when the id is not in the layout,
        // so a missing view shows up at bind time rather than as a null field later.
        view = finder.findRequiredView(source, R.id.id_toolbar, "field 'mToolBar'");
        // castView converts the plain View to the field's declared type, such as
        // CommonToolBarLayout for mToolBar.
        target.mToolBar = finder.castView(view, R.id.id_toolbar, "field 'mToolBar'");
        view = finder.findRequiredView(source, R.id.id_gv, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.id_gv, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.id_tv_text_count, "field 'mTextViewCount'");
        target.mTextViewCount = finder.castView(view, R.id.id_tv_text_count, "field 'mTextViewCount'");
        view = finder.findRequiredView(source, R.id.id_editText, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.id_editText, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.id_tv_reported_nick_name, "field 'mTextViewReportedNickName'");
        target.mTextViewReportedNickName = finder.castView(view, R.id.id_tv_reported_nick_name, "field 'mTextViewReportedNickName'");
        view = finder.findRequiredView(source, R.id.id_report_pic, "field 'mIVScreenShot'");
        target.mIVScreenShot = finder.castView(view, R.id.id_report_pic, "field 'mIVScreenShot'");
        view = finder.findRequiredView(source, R.id.id_screen_shot_layout, "field 'mScreenShotPicLayout'");
        target.mScreenShotPicLayout = finder.castView(view, R.id.id_screen_shot_layout, "field 'mScreenShotPicLayout'");
        view = finder.findRequiredView(source, R.id.id_report_reason_layout, "field 'mReasonLayout'");
        target.mReasonLayout = finder.castView(view, R.id.id_report_reason_layout, "field 'mReasonLayout'");
        view = finder.findRequiredView(source, R.id.id_scrollView, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.id_scrollView, "field 'mScrollView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the views be garbage-collected once the activity is gone.
        target.mToolBar = null;
        target.mGridView = null;
        target.mTextViewCount = null;
        target.mEditText = null;
        target.mTextViewReportedNickName = null;
        target.mIVScreenShot = null;
        target.mScreenShotPicLayout = null;
        target.mReasonLayout = null;
        target.mScrollView = null;
    }
}

/*
 * Connects the publish screen's six view fields and its emoticon button to the layout. bind looks
 * up each view by id, casts it to the field's type and stores it on the activity, then wires the
 * button's click to clickViewEmot. unbind clears the same six fields once the activity no longer
 * needs them.
 */
package com.youku.crazytogether.app.modules.ugc2.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;

public class UGCPubMultiPictureActivity2$$ViewBinder<T extends UGCPubMultiPictureActivity2> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup is required, so a missing id or a wrong view type stops binding; the quoted
		// text names the field in that error.
		view = (View) finder.findRequiredView(source, R.id.id_toolbar, "field 'mToolBar'");
		target.mToolBar = (CommonToolBarLayout) finder.castView(view, R.id.id_toolbar, "field 'mToolBar'");
		view = (View) finder.findRequiredView(source, R.id.id_gv, "field 'mGridView'");
		target.mGridView = (GridView) finder.castView(view, R.id.id_gv, "field 'mGridView'");
		view = (View) finder.findRequiredView(source, R.id.id_editText, "field 'mEditText'");
		target.mEditText = (EditText) finder.castView(view, R.id.id_editText, "field 'mEditText'");
		view = (View) finder.findRequiredView(source, R.id.id_tv_pic_num, "field 'mTextViewSelNum'");
		target.mTextViewSelNum = (TextView) finder.castView(view, R.id.id_tv_pic_num, "field 'mTextViewSelNum'");
		view = (View) finder.findRequiredView(source, R.id.id_tv_text_count, "field 'mTextViewCount'");
		target.mTextViewCount = (TextView) finder.castView(view, R.id.id_tv_text_count, "field 'mTextViewCount'");
		view = (View) finder.findRequiredView(source, R.id.id_bottom_layout, "field 'mBottomLayout'");
		target.mBottomLayout = (LinearLayout) finder.castView(view, R.id.id_bottom_layout, "field 'mBottomLayout'");
		
		view = (View) finder.findRequiredView(source, R.id.id_iv_emo, "method 'clickViewEmot'");
		// The debouncing listener drops a click that arrives right after a previous one, so a
		// rapid double tap toggles the emoticon popup only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.clickViewEmot(view);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the bound fields are cleared; the click listener attached in bind stays on its
		// view.
		target.mToolBar = null;
		target.mGridView = null;
		target.mEditText = null;
		target.mTextViewSelNum = null;
		target.mTextViewCount = null;
		target.mBottomLayout = null;
	}
}

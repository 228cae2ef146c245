/*
 * Binds the fragment's state view, empty-page button and empty-page text to their views in the
 * inflated layout, and clears them again on unbind.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.laifeng.baseutil.widget.MultiStateView;

public class PublicNumberDynamicListFragment$$ViewBinder<T extends PublicNumberDynamicListFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView throws, naming the quoted field, when the layout lacks the id, so a
		// missing view fails at bind time instead of leaving a null field.
		target.mDynamicListMultiStateView = finder.castView((View) finder.findRequiredView(source, R.id.dynamic_list_multiStateView, "field 'mDynamicListMultiStateView'"), R.id.dynamic_list_multiStateView, "field 'mDynamicListMultiStateView'");
		
		target.buttonLoadEmpty = finder.castView((View) finder.findRequiredView(source, R.id.buttonLoadEmpty, "field 'buttonLoadEmpty'"), R.id.buttonLoadEmpty, "field 'buttonLoadEmpty'");
		target.mtextLoadEmpty = finder.castView((View) finder.findRequiredView(source, R.id.textLoadEmpty, "field 'mtextLoadEmpty'"), R.id.textLoadEmpty, "field 'mtextLoadEmpty'");
	}

	@Override
	public void unbind(T target) {
		// ButterKnife.unbind in the fragment's onDestroyView calls this, so the fragment stops
		// holding its destroyed views.
		target.mDynamicListMultiStateView = null;
		target.buttonLoadEmpty = null;
		target.mtextLoadEmpty = null;
	}
}

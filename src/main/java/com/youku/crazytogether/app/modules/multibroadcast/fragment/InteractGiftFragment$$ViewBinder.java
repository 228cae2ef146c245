/*
 * Binds InteractGiftFragment's five view fields from a layout source by resource id, and clears
 * them again on unbind. bind looks up each required view through the Finder, casts it to the
 * field's type and stores it on the target. The selector view also gets a ViewBinderClickListener
 * built from this binder and the target. unbind sets the same five fields to null, so after it
 * runs the fields can no longer be used.
 */
package com.youku.crazytogether.app.modules.multibroadcast.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.multibroadcast.widget.PullToRefreshGridView;
import com.youku.crazytogether.app.modules.multibroadcast.widget.SendButton4Broadcast;

public class InteractGiftFragment$$ViewBinder<T extends InteractGiftFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		target.mGridView = (PullToRefreshGridView) finder.castView((View) finder.findRequiredView(source, R.id.gridview, "field 'mGridView'"), R.id.gridview, "field 'mGridView'");
		// The selector lookup is kept in a local because the same view is both stored as
		// mBtSelctor and given the click listener. Its description string names both the field and
		// the toSelectActor method.
		View view1 = (View) finder.findRequiredView(source, R.id.bt_selector, "field 'mBtSelctor' and method 'toSelectActor'");
		target.mBtSelctor = (RelativeLayout) finder.castView(view1, R.id.bt_selector, "field 'mBtSelctor'");
		view1.setOnClickListener(new ViewBinderClickListener(this, target));
		target.id_btn_send = (SendButton4Broadcast) finder.castView((View) finder.findRequiredView(source, R.id.id_btn_send, "field 'id_btn_send'"), R.id.id_btn_send, "field 'id_btn_send'");
		target.tv_selected_actname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_selected_actname, "field 'tv_selected_actname'"), R.id.tv_selected_actname, "field 'tv_selected_actname'");
		target.imageFace = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.face, "field 'imageFace'"), R.id.face, "field 'imageFace'");
	}

	@Override
	public void unbind(T target) {
		target.mGridView = null;
		target.mBtSelctor = null;
		target.id_btn_send = null;
		target.tv_selected_actname = null;
		target.imageFace = null;
	}
}

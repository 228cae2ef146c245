/*
 * Fills and clears the five view fields of a MyFansActivity from its inflated layout. bind looks
 * up each view by resource id and casts it to the field's type, and unbind sets the same fields
 * back to null.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class MyFansActivity$$ViewBinder<T extends MyFansActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a layout without one of these ids fails here instead
     * of leaving a null field. The quoted field name is what that failure reports.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.my_attention_listview, "field 'mAttentionListview'");
        target.mAttentionListview = finder.castView(view, R.id.my_attention_listview, "field 'mAttentionListview'");
        view = finder.findRequiredView(source, R.id.id_multiStateView, "field 'mMultiStateView'");
        target.mMultiStateView = finder.castView(view, R.id.id_multiStateView, "field 'mMultiStateView'");
        view = finder.findRequiredView(source, R.id.textLoadEmpty, "field 'mtextLoadEmpty'");
        target.mtextLoadEmpty = finder.castView(view, R.id.textLoadEmpty, "field 'mtextLoadEmpty'");
        view = finder.findRequiredView(source, R.id.buttonLoadEmpty, "field 'mbuttonLoadEmpty'");
        target.mbuttonLoadEmpty = finder.castView(view, R.id.buttonLoadEmpty, "field 'mbuttonLoadEmpty'");
        view = finder.findRequiredView(source, R.id.buttonReLoad, "field 'mbuttonReLoad'");
        target.mbuttonReLoad = finder.castView(view, R.id.buttonReLoad, "field 'mbuttonReLoad'");
    }

    /**
     * Reached through ButterKnife.unbind in onDestroy, so the finished activity stops holding its
     * views.
     */
    @Override public void unbind(T target) {
        target.mAttentionListview = null;
        target.mMultiStateView = null;
        target.mtextLoadEmpty = null;
        target.mbuttonLoadEmpty = null;
        target.mbuttonReLoad = null;
    }
}

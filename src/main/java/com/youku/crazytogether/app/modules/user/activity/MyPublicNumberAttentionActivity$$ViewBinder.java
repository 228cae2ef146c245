/*
 * Fills and clears the five view fields of a MyPublicNumberAttentionActivity. bind finds each view
 * by resource id and casts it to the field's type, and unbind nulls the same fields.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class MyPublicNumberAttentionActivity$$ViewBinder<T extends MyPublicNumberAttentionActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails at once, naming the quoted field, when the layout lacks an id.
     * Because of that, no field is left null after a successful bind.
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
     * Called through ButterKnife.unbind from onDestroy, dropping the activity's references to its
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

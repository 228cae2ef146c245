/*
 * Connects SelectActorFragment to its inflated layout. The grid and the back text view are found
 * by id, cast, and stored in the fragment's fields, and debounced click listeners call the
 * fragment's onBack and back methods. findRequiredView fails when an id is absent from the layout,
 * so these ids must exist there.
 */
package com.youku.crazytogether.app.modules.multibroadcast.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

public class SelectActorFragment$$ViewBinder<T extends SelectActorFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
        // This view is both stored in btBack and given a click listener, matching the field
        // binding and the @OnClick method on the same id.
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btBack' and method 'onBack'");
        target.btBack = finder.castView(view, R.id.btnBack, "field 'btBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onBack();
            }
        });
        // R.id.back gets only a click listener and is not stored in any field.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.back();
            }
        });
    }

    /**
     * Only the two fields are cleared; the click listeners set in bind stay attached to their
     * views.
     */
    @Override public void unbind(T target) {
        target.gridView = null;
        target.btBack = null;
    }
}

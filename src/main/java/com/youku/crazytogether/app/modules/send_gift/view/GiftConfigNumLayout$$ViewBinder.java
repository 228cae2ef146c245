/*
 * Sets and clears the grid field of GiftConfigNumLayout. bind finds R.id.id_gv in source, fails if
 * it is absent, casts it and assigns target.gridView. unbind sets the field back to null.
 */
package com.youku.crazytogether.app.modules.send_gift.view;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class GiftConfigNumLayout$$ViewBinder<T extends com.youku.crazytogether.app.modules.send_gift.view.GiftConfigNumLayout> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_gv, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.id_gv, "field 'gridView'");
    }

    @Override public void unbind(T target) {
        target.gridView = null;
    }
}

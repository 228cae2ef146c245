package com.youku.crazytogether.app.widgets.twowaygallery;

import android.view.View;
import android.widget.Adapter;

/**
 * An adapter view of the two-way gallery, as its callers name it: what a tap on one of its items
 * is told. Written from its callers.
 */
public interface TwoWayAdapterView<T extends Adapter> {

    interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }
}

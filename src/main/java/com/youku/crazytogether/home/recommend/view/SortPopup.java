package com.youku.crazytogether.home.recommend.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListAdapter;

/**
 * The hot list's sort popup: the sorts of its menu adapter, one of which is picked. In no file of the tree; written
 * from its caller (HotFragment), over the platform's list dialog; the adapter's item tap takes the pick.
 */
public class SortPopup {

    private final AlertDialog dialog;

    public SortPopup(ListAdapter menuAdapter, Context context) {
        dialog = new AlertDialog.Builder(context).setAdapter(menuAdapter, null).create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

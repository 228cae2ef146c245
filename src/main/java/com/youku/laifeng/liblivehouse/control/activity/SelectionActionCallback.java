package com.youku.laifeng.liblivehouse.control.activity;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The gift number box's text selection (in no file; written from GiftActivity, which turns selection off on the
 * box): no selection menu starts.
 */
class SelectionActionCallback implements ActionMode.Callback {

    private final GiftActivity activity;

    SelectionActionCallback(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}

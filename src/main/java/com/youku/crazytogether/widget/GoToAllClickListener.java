package com.youku.crazytogether.widget;

import android.view.View;

/**
 * The "all" tap of the original section (in no file; written from its call). The section keeps no address of its
 * whole list (fillData reads only "hasNext", "desc" and the items), so the tap has nothing to open.
 */
class GoToAllClickListener implements View.OnClickListener {

    private final MultiPictureOriginal view;

    GoToAllClickListener(MultiPictureOriginal view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    }
}

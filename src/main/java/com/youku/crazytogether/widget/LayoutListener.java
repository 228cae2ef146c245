package com.youku.crazytogether.widget;

import android.view.View;

/** A tap on a picture section's change button: the next page comes in beside the card shown. In no file; written from its call. */
class LayoutListener implements View.OnClickListener {

    private final MultiPictureChange owner;

    LayoutListener(MultiPictureChange owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.appendMode = true;
        owner.loadNextPage();
    }
}

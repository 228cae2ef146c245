package com.youku.crazytogether.widget;

import android.view.View;

/** A tap on a picture section's change area: the next page comes in beside the card shown. In no file; written from its call. */
class SpringListener implements View.OnClickListener {

    private final MultiPictureChange owner;

    SpringListener(MultiPictureChange owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.appendMode = true;
        owner.loadNextPage();
    }
}

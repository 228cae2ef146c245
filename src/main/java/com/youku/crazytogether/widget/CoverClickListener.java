package com.youku.crazytogether.widget;

import android.view.View;

/** A tap on an original info button's cover goes to the button's listener. In no file of the tree; written from its call. */
class CoverClickListener implements View.OnClickListener {

    private final OriginalInfoButton button;

    CoverClickListener(OriginalInfoButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.callback != null) {
            button.callback.onClick();
        }
    }
}

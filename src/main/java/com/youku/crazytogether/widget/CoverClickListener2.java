package com.youku.crazytogether.widget;

import android.view.View;

/** A tap on a room button's cover goes to the button's room listener. In no file of the tree; written from its call. */
class CoverClickListener2 implements View.OnClickListener {

    private final RoomInfoButton button;

    CoverClickListener2(RoomInfoButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.roomClickListener != null) {
            button.roomClickListener.OnClick();
        }
    }
}

package com.youku.laifeng.liblivehouse.control.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the cover over the gift tabs (in no file; written from GiftActivity, which shows the cover with its
 * keypad and quantity panel): it closes the keypad, keeping the typed number (an empty box goes back to one gift),
 * or else the quantity panel; the tabs under it get no touch.
 */
class CoverTouchListener implements View.OnTouchListener {

    private final GiftActivity activity;

    CoverTouchListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (activity.isKeyboardVisible()) {
                activity.hideKeyboard();
                activity.numberEdit.setCursorVisible(false);
                if (activity.numberEdit.getText().toString().length() == 0) {
                    activity.numberEdit.setText("x1（一心一意）");
                } else {
                    activity.pendingNumber = activity.numberEdit.getText().toString();
                }
            } else if (activity.isSelectorVisible()) {
                activity.hideSelectorPanel(true);
            }
        }
        return true;
    }
}

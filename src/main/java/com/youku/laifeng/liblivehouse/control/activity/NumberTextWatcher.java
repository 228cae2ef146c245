package com.youku.laifeng.liblivehouse.control.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The gift number box (in no file; written from GiftActivity): a changed number is checked against the largest
 * one allowed and the send button follows it; an emptied box turns the button off.
 */
class NumberTextWatcher implements TextWatcher {

    private final GiftActivity activity;

    NumberTextWatcher(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() == 0) {
            activity.updateSendButtonState();
        } else {
            activity.validateNumberInput(s.toString());
        }
    }
}

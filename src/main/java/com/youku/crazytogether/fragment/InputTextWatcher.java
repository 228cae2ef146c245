package com.youku.crazytogether.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The inputs of the phone register page: each change sets its buttons again.
 */
class InputTextWatcher implements TextWatcher {
    private final PhoneRegisterFragmentV2 fragment;

    InputTextWatcher(PhoneRegisterFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateButtons();
    }
}

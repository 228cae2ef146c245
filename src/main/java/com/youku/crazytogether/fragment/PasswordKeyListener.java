/*
 * Asks for a hidden text keyboard and takes the allowed characters from the owning fragment.
 */
package com.youku.crazytogether.fragment;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * The password input: every character but the space, hidden.
 */
class PasswordKeyListener extends NumberKeyListener {
    private final PhoneRegisterFragmentV2 fragment;

    PasswordKeyListener(PhoneRegisterFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    @Override
    protected char[] getAcceptedChars() {
        // The fragment's array is read on every key, so changes to it apply to later input.
        // Characters outside it are dropped.
        return fragment.captchaChars;
    }
}

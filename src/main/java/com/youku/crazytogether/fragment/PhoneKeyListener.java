/*
 * Restricts input to the ten ASCII digits on a phone keyboard.
 */
package com.youku.crazytogether.fragment;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * The phone number input: digits only.
 */
class PhoneKeyListener extends NumberKeyListener {
    private static final char[] DIGITS = "0123456789".toCharArray();

    PhoneKeyListener(PhoneRegisterFragmentV2 fragment) {
    }

    @Override
    public int getInputType() {
        // The phone keyboard also offers symbols such as + and *, but NumberKeyListener drops any
        // key that is not in DIGITS.
        return InputType.TYPE_CLASS_PHONE;
    }

    @Override
    protected char[] getAcceptedChars() {
        return DIGITS;
    }
}

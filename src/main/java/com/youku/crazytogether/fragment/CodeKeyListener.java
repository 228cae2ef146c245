/*
 * Limits typed input to ASCII digits and letters while asking for a plain text keyboard.
 */
package com.youku.crazytogether.fragment;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * The picture code and SMS code inputs: digits and letters.
 */
class CodeKeyListener extends NumberKeyListener {
    private static final char[] CODE_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * The fragment is accepted but not kept, so the listener has no state.
     */
    CodeKeyListener(PhoneRegisterFragmentV2 fragment) {
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    protected char[] getAcceptedChars() {
        return CODE_CHARS;
    }
}

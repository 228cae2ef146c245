package com.youku.crazytogether.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * The callback of the phone register page's handler, which runs only the count-down's posts: no message is its own.
 */
class CountdownTaskCallback implements Handler.Callback {

    CountdownTaskCallback(PhoneRegisterFragmentV2 fragment) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}

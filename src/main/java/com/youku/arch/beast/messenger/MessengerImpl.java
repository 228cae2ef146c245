package com.youku.arch.beast.messenger;

import android.content.Context;

/**
 * The messenger of the app's process.
 */
public class MessengerImpl implements Messenger {

    private final Context mContext;

    public MessengerImpl(Context context) {
        mContext = context;
    }
}

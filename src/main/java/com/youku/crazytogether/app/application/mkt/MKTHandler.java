package com.youku.crazytogether.app.application.mkt;

import android.content.Context;

/**
 * Handler of the marketing messages pushed over the "youku" ACCS channel; it is started once that
 * channel is bound and keeps the application context for their handling.
 */
public class MKTHandler {

    private static final MKTHandler instance = new MKTHandler();

    private Context mContext;

    public static MKTHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}

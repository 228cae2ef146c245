/*
 * Declares a boolean hook that takes a context and an intent, plus four integer priority levels
 * rising from 1 to 4.
 */
package com.youku.laifeng.laifenginterface.nav;

import android.content.Context;
import android.content.Intent;

public interface NavHooker
{
    public static final int NAVHOOKER_LOW_PRIORITY = 1;
    public static final int NAVHOOKER_NORMAL_PRIORITY = 2;
    public static final int NAVHOOKER_HIGH_PRIORITY = 3;
    public static final int NAVHOOKER_STICKMAX_PRIORITY = 4;

    public boolean hook(Context context, Intent i);
}

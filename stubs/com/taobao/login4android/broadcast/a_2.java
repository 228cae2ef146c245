// Stand-in for the login SDK's login broadcast registry as some callers name it (a_2).
package com.taobao.login4android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;

public class a_2 {
    public static void registerLoginReceiver(Context context, BroadcastReceiver receiver) {
        LoginBroadcasts.registerLoginReceiver(context, receiver);
    }

    public static void unregisterLoginReceiver(Context context, BroadcastReceiver receiver) {
        LoginBroadcasts.unregisterLoginReceiver(context, receiver);
    }
}

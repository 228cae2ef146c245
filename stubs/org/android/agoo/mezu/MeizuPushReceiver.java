// Stand-in for the Agoo Meizu push channel (org.android.agoo.mezu, not served): Meizu's push service is not here, so
// no message arrives through this channel and a broadcast to the receiver is ignored.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

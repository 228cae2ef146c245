/*
 * Base for the connectivity broadcast receivers. It keeps the last known network type in the
 * static ConnectivityHolder.currentType and posts change events on the default EventBus.
 * Subclasses override onReceive and call these helpers.
 */
package com.youku.laifeng.sword.networkevent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youku.laifeng.sword.networkevent.ConnectivityType;
import com.youku.laifeng.sword.networkevent.ConnectivityHolder;
import com.youku.laifeng.sword.networkevent.event.WifiSignalStrengthChangedEvent;
import com.youku.laifeng.sword.networkevent.event.ConnectivityChangedEvent;

import de.greenrobot.event.EventBus;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * Enum constants are singletons, so == compares the types directly.
     */
    protected boolean isCurrentType(ConnectivityType type) {
        return ConnectivityHolder.currentType == type;
    }

    protected void updateConnectivityType(ConnectivityType type) {
        // The holder is updated before the event is posted, so subscribers that read
        // ConnectivityHolder already see the new type.
        ConnectivityHolder.currentType = type;
        postEvent(new ConnectivityChangedEvent(type));
    }

    protected void notifyWifiSignalChanged(Context context){
        postEvent(new WifiSignalStrengthChangedEvent(context));
    }

    private void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}

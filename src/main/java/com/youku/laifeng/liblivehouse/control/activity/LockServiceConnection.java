package com.youku.laifeng.liblivehouse.control.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService$Stub;

/**
 * The lock screen's binding to the chat service (in no file; written from LockActivity's fields):
 * keeps the service and registers the page's chat listener on it.
 */
class LockServiceConnection implements ServiceConnection {

    private final LockActivity activity;

    LockServiceConnection(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.chatManagerService = IChatManagerService$Stub.asInterface(service);
        try {
            activity.chatManagerService.registerListener(activity.chatListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.chatManagerService = null;
    }
}

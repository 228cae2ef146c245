package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IBinder;

/**
 * The caller's side of IDataManagerService in another process (the interface has no calls).
 */
class IDataManagerService$Stub$DataManagerServiceProxy implements IDataManagerService {
    private final IBinder remote;

    IDataManagerService$Stub$DataManagerServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}

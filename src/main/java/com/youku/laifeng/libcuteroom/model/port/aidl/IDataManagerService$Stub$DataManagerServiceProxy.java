package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The caller's side of IDataManagerService in another process.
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

    @Override
    public void directRequestDataByAsyn(IDataManagerServiceListener listener, String url, String args, int type) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService");
            data.writeStrongBinder(listener == null ? null : listener.asBinder());
            data.writeString(url);
            data.writeString(args);
            data.writeInt(type);
            remote.transact(IDataManagerService$Stub.TRANSACTION_directRequestDataByAsyn, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

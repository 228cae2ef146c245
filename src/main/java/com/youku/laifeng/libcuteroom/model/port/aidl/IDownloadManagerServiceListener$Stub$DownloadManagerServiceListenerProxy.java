/*
 * Sends download status and task news from the service to a listener in another process. Code 1
 * carries a status, code 2 a finished task's info, and code 3 a status with updated info. Each
 * parcel starts with the interface token, and writeInfo writes the info behind a 1 or 0 presence
 * marker. transact then waits for the reply, rethrows what the listener reported, and recycles
 * both parcels.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.youku.laifeng.lib.gift.common.model.BeanDownloadInfo;

/**
 * The service's side of a download listener in another process: each call is one transaction
 * with the code that the stub reads.
 */
class IDownloadManagerServiceListener$Stub$DownloadManagerServiceListenerProxy implements IDownloadManagerServiceListener {
    private static final String DESCRIPTOR = "com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerServiceListener";
    private final IBinder remote;

    IDownloadManagerServiceListener$Stub$DownloadManagerServiceListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onStatusChanged(int status) throws RemoteException {
        Parcel data = start();
        data.writeInt(status);
        transact(1, data);
    }

    @Override
    public void onTaskCompleted(BeanDownloadInfo info) throws RemoteException {
        Parcel data = start();
        writeInfo(data, info);
        transact(2, data);
    }

    @Override
    public void onTaskUpdated(int status, BeanDownloadInfo info) throws RemoteException {
        Parcel data = start();
        // The status goes before the info, which is the order the stub has to read them in.
        data.writeInt(status);
        writeInfo(data, info);
        transact(3, data);
    }

    private static void writeInfo(Parcel data, BeanDownloadInfo info) {
        // A null info writes only 0. A present one writes 1 and then its own fields through
        // writeToParcel with no flags.
        if (info != null) {
            data.writeInt(1);
            info.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    private Parcel start() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    private void transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

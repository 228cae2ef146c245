/*
 * Receives download requests over Binder. Codes 1 to 5 each map to one IDownloadManagerService
 * method, with url, path and listener arguments read from the data parcel in the order the caller
 * wrote them, followed by an empty no-exception reply. Listener binders are turned into
 * IDownloadManagerServiceListener objects by that listener stub's asInterface.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IDownloadManagerService$Stub extends Binder implements IDownloadManagerService {

    public IDownloadManagerService$Stub() {
        // Attaching the descriptor lets queryLocalInterface resolve it to this object within its
        // own process.
        this.attachInterface(this, "com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = true;
        switch(code) {
            case 1:
                // enforceInterface throws a SecurityException when the caller's descriptor
                // differs, so no task is created.
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerService");
                String url = data.readString();
                String path = data.readString();
                // The url is read before the path, so callers must write them in that order.
                this.createDownloadTask(url, path);
                reply.writeNoException();
                break;
            case 2:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerService");
                String startUrl = data.readString();
                this.startDownload(startUrl);
                reply.writeNoException();
                break;
            case 3:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerService");
                String cancelUrl = data.readString();
                this.cancelDownload(cancelUrl);
                reply.writeNoException();
                break;
            case 4:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerService");
                // A null binder becomes a null listener, which is passed on unchanged.
                this.registerListener(IDownloadManagerServiceListener$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case 5:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerService");
                this.unregisterListener(IDownloadManagerServiceListener$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case 1598968902:
                // interface descriptor query
                reply.writeString("com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerService");
                break;
            default:
                // Unknown codes go to Binder, and its result is returned.
                handled = super.onTransact(code, data, reply, flags);
        }

        return handled;
    }
}

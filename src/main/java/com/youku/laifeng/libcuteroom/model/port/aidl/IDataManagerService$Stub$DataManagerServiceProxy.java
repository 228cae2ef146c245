/*
 * Carries IDataManagerService calls to a service in another process as binder transactions. The
 * codes come from the stub's constants, so caller and service agree on them. The async request
 * sends the listener's binder along with the url, args and type, and reads nothing back.
 * getResponse sends the same three values without a listener and reads a typed response, while the
 * gift and star info calls go through ask and read one string. Every call waits for the service,
 * rethrows what it reported, and recycles its parcels.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;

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
            // Passing the binder lets the service call the listener back later from its own
            // process.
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

    @Override
    public String getGiftMap() throws RemoteException {
        return ask(IDataManagerService$Stub.TRANSACTION_getGiftMap, null);
    }

    @Override
    public String getRoomGiftConfig(String roomId) throws RemoteException {
        return ask(IDataManagerService$Stub.TRANSACTION_getRoomGiftConfig, roomId);
    }

    @Override
    public String getGiftConfig() throws RemoteException {
        return ask(IDataManagerService$Stub.TRANSACTION_getGiftConfig, null);
    }

    @Override
    public BeanHttpResponse getResponse(String url, String args, int type) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService");
            data.writeString(url);
            data.writeString(args);
            data.writeInt(type);
            remote.transact(IDataManagerService$Stub.TRANSACTION_getResponse, data, reply, 0);
            reply.readException();
            // readTypedObject reads a presence marker first and returns null when it is 0.
            // Otherwise it builds the bean through its CREATOR.
            return reply.readTypedObject(BeanHttpResponse.CREATOR);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getStarInfo() throws RemoteException {
        return ask(IDataManagerService$Stub.TRANSACTION_getStarInfo, null);
    }

    /** One of the text asks; the room id goes only with the room's gift config. */
    private String ask(int code, String roomId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService");
            // For example, getGiftMap calls ask(code, null) and sends only the token, while
            // getRoomGiftConfig("123") sends the token followed by "123".
            if (code == IDataManagerService$Stub.TRANSACTION_getRoomGiftConfig) {
                data.writeString(roomId);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
            // If the service wrote a null string, this returns null.
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

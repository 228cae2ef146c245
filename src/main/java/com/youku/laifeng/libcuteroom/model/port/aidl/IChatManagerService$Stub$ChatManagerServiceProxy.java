/*
 * Turns each IChatManagerService call into a binder transaction: the interface token first, then
 * the arguments in a fixed order, sent to the remote binder under a numbered code. The shared
 * transact helper waits for the reply, rethrows any exception the service wrote into it, and
 * recycles both parcels. The codes are sendMessage 1, sendEvent 2, disconnect 3, registerListener
 * 4, unregisterListener 5 and connect 6.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.youku.laifeng.libcuteroom.model.socketio.send.IOSendEvent;

/**
 * The caller's side of IChatManagerService in another process: each call is one transaction with
 * the code that the stub reads.
 */
class IChatManagerService$Stub$ChatManagerServiceProxy implements IChatManagerService {
    private static final String DESCRIPTOR = "com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService";
    private final IBinder remote;

    IChatManagerService$Stub$ChatManagerServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void sendMessage(String target, String message) throws RemoteException {
        Parcel data = Parcel.obtain();
        // The token lets the receiving stub confirm that the parcel is meant for this interface
        // before it reads any arguments.
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeString(target);
        data.writeString(message);
        transact(1, data);
    }

    @Override
    public void sendEvent(IOSendEvent event) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        // A leading 1 or 0 tells the stub whether an event follows, so a null event can still be
        // sent.
        if (event != null) {
            data.writeInt(1);
            event.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        transact(2, data);
    }

    @Override
    public void disconnect() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        transact(3, data);
    }

    @Override
    public void connect(String address, String token) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeString(address);
        data.writeString(token);
        transact(6, data);
    }

    @Override
    public void registerListener(IChatManagerServiceListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        // Only the listener's binder crosses the process boundary, and a null listener is written
        // as a null binder.
        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
        transact(4, data);
    }

    @Override
    public void unregisterListener(IChatManagerServiceListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
        transact(5, data);
    }

    private void transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes the call synchronous: this thread waits until the service's stub has
            // returned.
            remote.transact(code, data, reply, 0);
            // Rethrows on this side any exception the service wrote into the reply.
            reply.readException();
        } finally {
            // Recycling in finally returns both parcels even when the call throws, so the data
            // parcel must not be used after transact.
            reply.recycle();
            data.recycle();
        }
    }
}

/*
 * Lets the chat service report connection, room, member, error, message and event news to a
 * listener that lives in another process. Each call starts a parcel with the interface token
 * through start, writes its arguments, and sends the parcel under its own code: 1 connected, 2
 * disconnected, 3 room joined, 4 members changed, 5 room left, 6 error, 7 message and 8 event. The
 * calls are synchronous, so the service's thread waits on the listener's process, and any
 * exception the listener reports comes back through the reply.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The service's side of a listener in another process: each call is one transaction with the
 * code that the stub reads.
 */
class IChatManagerServiceListener$Stub$ChatManagerServiceListenerProxy implements IChatManagerServiceListener {
    private static final String DESCRIPTOR = "com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener";
    private final IBinder remote;

    IChatManagerServiceListener$Stub$ChatManagerServiceListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onConnected() throws RemoteException {
        // There are no arguments, so the token alone makes up the whole parcel.
        transact(1, start());
    }

    @Override
    public void onDisconnected() throws RemoteException {
        transact(2, start());
    }

    @Override
    public void onRoomJoined(String room) throws RemoteException {
        Parcel data = start();
        data.writeString(room);
        transact(3, data);
    }

    @Override
    public void onMembersChanged(String room, List<String> members) throws RemoteException {
        Parcel data = start();
        data.writeString(room);
        // writeStringList writes the count and then each string, and a null list is written as a
        // count of -1.
        data.writeStringList(members);
        transact(4, data);
    }

    @Override
    public void onRoomLeft(String room) throws RemoteException {
        Parcel data = start();
        data.writeString(room);
        transact(5, data);
    }

    @Override
    public void onError(String detail) throws RemoteException {
        Parcel data = start();
        data.writeString(detail);
        transact(6, data);
    }

    @Override
    public void onReceiveMessage(String msg) throws RemoteException {
        Parcel data = start();
        data.writeString(msg);
        transact(7, data);
    }

    @Override
    public void onReceiveEvent(String event, List<String> args) throws RemoteException {
        Parcel data = start();
        data.writeString(event);
        data.writeStringList(args);
        transact(8, data);
    }

    /**
     * Every transaction must begin with this token, because the stub checks it before reading
     * anything else.
     */
    private Parcel start() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    private void transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // If the listener's process has died, transact throws a RemoteException, which passes
            // up to the caller.
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

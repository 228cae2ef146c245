package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.youku.laifeng.libcuteroom.model.socketio.send.IOSendEvent;

/**
 * Binder contract for the chat service. Every method can throw RemoteException when the call
 * cannot reach the other process.
 */
public interface IChatManagerService extends IInterface {
    void sendEvent(IOSendEvent event) throws RemoteException;

    void sendMessage(String target, String message) throws RemoteException;

    void disconnect() throws RemoteException;

    void registerListener(IChatManagerServiceListener listener) throws RemoteException;

    void unregisterListener(IChatManagerServiceListener listener) throws RemoteException;

    /** Opens the chat connection at the address (the room's IM gate gives it) with the room's token. */
    void connect(String address, String token) throws RemoteException;
}

package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Callbacks the chat service sends to its client. Each may throw RemoteException if the client
 * process is gone.
 */
public interface IChatManagerServiceListener extends IInterface {
    void onConnected() throws RemoteException;

    void onDisconnected() throws RemoteException;

    void onRoomJoined(String room) throws RemoteException;

    void onMembersChanged(String room, List<String> members) throws RemoteException;

    void onRoomLeft(String room) throws RemoteException;

    void onError(String detail) throws RemoteException;

    /** A plain message of the chat connection. */
    void onReceiveMessage(String msg) throws RemoteException;

    /** A named event of the chat connection with its arguments, each as text. */
    void onReceiveEvent(String event, List<String> args) throws RemoteException;
}

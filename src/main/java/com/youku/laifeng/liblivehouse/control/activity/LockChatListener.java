package com.youku.laifeng.liblivehouse.control.activity;

import android.os.RemoteException;

import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener$Stub;

import java.util.List;

/**
 * The lock screen's chat listener (in no file; written from LockActivity's fields): a message
 * that the chat service receives is handed to the page's handler.
 */
class LockChatListener extends IChatManagerServiceListener$Stub {

    private final LockActivity activity;

    LockChatListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveMessage(String msg) throws RemoteException {
        activity.handler.obtainMessage(LockHandler.MSG_CHAT, msg).sendToTarget();
    }

    @Override
    public void onConnected() throws RemoteException {
    }

    @Override
    public void onDisconnected() throws RemoteException {
    }

    @Override
    public void onRoomJoined(String room) throws RemoteException {
    }

    @Override
    public void onMembersChanged(String room, List<String> members) throws RemoteException {
    }

    @Override
    public void onRoomLeft(String room) throws RemoteException {
    }

    @Override
    public void onError(String detail) throws RemoteException {
    }

    @Override
    public void onReceiveEvent(String event, List<String> args) throws RemoteException {
    }
}

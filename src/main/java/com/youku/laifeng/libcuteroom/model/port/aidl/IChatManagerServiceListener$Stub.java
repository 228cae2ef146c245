/*
 * Delivers chat-connection callbacks over Binder. onTransact turns each incoming code into one
 * IChatManagerServiceListener call, reading that call's strings and string lists from the data
 * parcel, and writes an empty no-exception reply. asInterface turns a binder received elsewhere,
 * such as in a registration call, into a listener: the local object within this process, or a
 * proxy otherwise. The stub keeps no state of its own, and subclasses implement the eight
 * callbacks.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class IChatManagerServiceListener$Stub extends Binder implements IChatManagerServiceListener {

    public IChatManagerServiceListener$Stub() {
        // Attaching the descriptor lets queryLocalInterface return this object within its own
        // process, so asInterface skips the proxy there.
        this.attachInterface(this, "com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener");
    }

    public static IChatManagerServiceListener asInterface(IBinder binder) {
        if(binder == null) {
            return null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener");
            // A null binder gives a null listener. A binder whose local interface is missing or of
            // another type is wrapped in a proxy.
            return localInterface != null && localInterface instanceof IChatManagerServiceListener?(IChatManagerServiceListener)localInterface:new IChatManagerServiceListener$Stub$ChatManagerServiceListenerProxy(binder);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Starts true so that only the default branch can return false.
        boolean handled = true;
        // Codes 1 to 8 follow the interface's declaration order here and must match what the
        // sender uses.
        switch(code) {
            case 1:
                // enforceInterface throws a SecurityException if the caller's descriptor differs,
                // so the callback is not invoked.
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener");
                this.onConnected();
                reply.writeNoException();
                break;
            case 2:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener");
                this.onDisconnected();
                reply.writeNoException();
                break;
            case 3:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener");
                String joinedRoom = data.readString();
                this.onRoomJoined(joinedRoom);
                reply.writeNoException();
                break;
            case 4:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener");
                String room = data.readString();
                // createStringArrayList reads a count and then that many strings, giving null when
                // the written count is negative, as for a null list.
                List<String> members = data.createStringArrayList();
                this.onMembersChanged(room, members);
                reply.writeNoException();
                break;
            case 5:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener");
                String leftRoom = data.readString();
                this.onRoomLeft(leftRoom);
                reply.writeNoException();
                break;
            case 6:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener");
                this.onError(data.readString());
                reply.writeNoException();
                break;
            case 7:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener");
                this.onReceiveMessage(data.readString());
                reply.writeNoException();
                break;
            case 8:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener");
                // The event name has to be read before its argument list, because both come in
                // sequence from the same parcel.
                String event = data.readString();
                this.onReceiveEvent(event, data.createStringArrayList());
                reply.writeNoException();
                break;
            case 1598968902:
                // interface descriptor query
                reply.writeString("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener");
                // This branch runs no descriptor check, since it only answers with the descriptor.
                break;
            default:
                // Unknown codes go to Binder, and its answer becomes the return value.
                handled = super.onTransact(code, data, reply, flags);
        }

        return handled;
    }
}

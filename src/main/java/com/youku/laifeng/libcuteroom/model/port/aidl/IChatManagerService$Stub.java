/*
 * Receives chat-service calls over Binder. Each call code picks one IChatManagerService method.
 * Its arguments are read from the data parcel in the order the caller wrote them, and an empty
 * no-exception reply goes back. asInterface is the calling side's entry point: it returns the
 * service object itself when that object lives in this process, or otherwise a proxy. Listener
 * binders passed in are turned into listeners by the listener stub's asInterface.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.youku.laifeng.libcuteroom.model.socketio.send.IOSendEvent;

public abstract class IChatManagerService$Stub extends Binder implements IChatManagerService {

    public IChatManagerService$Stub() {
        // Attaching the descriptor makes queryLocalInterface on this binder return this object
        // within its own process, which is what asInterface relies on.
        this.attachInterface(this, "com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService");
    }

    public static IChatManagerService asInterface(IBinder binder) {
        if(binder == null) {
            return null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService");
            // The instanceof test sends any other object registered under this descriptor to a
            // proxy rather than into a bad cast.
            return localInterface != null && localInterface instanceof IChatManagerService?(IChatManagerService)localInterface:new IChatManagerService$Stub$ChatManagerServiceProxy(binder);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        String target;
        switch(code) {
            case 1:
                // Each case first checks the descriptor the caller wrote at the start of the
                // parcel; enforceInterface throws a SecurityException on a mismatch, so the method
                // never runs.
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService");
                target = data.readString();
                String message = data.readString();
                this.sendMessage(target, message);
                reply.writeNoException();
                handled = true;
                break;
            case 2:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService");
                IOSendEvent event;
                // A leading int of 0 marks a null event; any other value means the event's fields
                // follow.
                if(data.readInt() != 0) {
                    event = IOSendEvent.CREATOR.createFromParcel(data);
                } else {
                    event = null;
                }

                this.sendEvent(event);
                reply.writeNoException();
                // The event goes back after sendEvent with flag 1,
                // Parcelable.PARCELABLE_WRITE_RETURN_VALUE, so changes the service made to it can
                // reach the caller.
                if(event != null) {
                    reply.writeInt(1);
                    event.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }

                handled = true;
                break;
            case 3:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService");
                this.disconnect();
                reply.writeNoException();
                handled = true;
                break;
            case 4:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService");
                this.registerListener(IChatManagerServiceListener$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                handled = true;
                break;
            case 5:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService");
                this.unregisterListener(IChatManagerServiceListener$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                handled = true;
                break;
            case 6:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService");
                // The address is read before the token, so swapping these two reads would swap the
                // strings.
                String address = data.readString();
                this.connect(address, data.readString());
                reply.writeNoException();
                handled = true;
                break;
            case 1598968902:
                // interface descriptor query
                reply.writeString("com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService");
                handled = true;
                break;
            default:
                // Unknown codes go to Binder's own handling, whose result is returned.
                handled = super.onTransact(code, data, reply, flags);
        }

        return handled;
    }
}

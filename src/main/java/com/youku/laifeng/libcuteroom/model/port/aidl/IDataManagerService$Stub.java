/*
 * Receives data-service calls over Binder. Each code picks one IDataManagerService method, its
 * arguments are read from the data parcel in the caller's order, and its result goes back in the
 * reply as a string or a typed BeanHttpResponse. asInterface gives callers the service object
 * itself when it is local, or otherwise a proxy. The call codes are constants counted up from
 * IBinder.FIRST_CALL_TRANSACTION, so they must agree with the codes callers send.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;

/**
 * Answers the interface descriptor query, the direct request, the waited-for request and the asks of the kept tables. Every other code is left to Binder.
 */
public abstract class IDataManagerService$Stub extends Binder implements IDataManagerService {

    public IDataManagerService$Stub() {
        // Attaching the descriptor is what lets asInterface find this object through
        // queryLocalInterface within the same process.
        this.attachInterface(this, "com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService");
    }

    public static IDataManagerService asInterface(IBinder binder) {
        if(binder == null) {
            return null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService");
            // A null binder gives null, and a binder without a matching local interface gives a
            // proxy.
            return localInterface != null && localInterface instanceof IDataManagerService?(IDataManagerService)localInterface:new IDataManagerService$Stub$DataManagerServiceProxy(binder);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        switch(code) {
            case 1598968902:
                // interface descriptor query
                reply.writeString("com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService");
                handled = true;
                break;
            case TRANSACTION_directRequestDataByAsyn:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService");
                // The listener is the caller's own stub (the service runs in the app's process).
                IBinder listener = data.readStrongBinder();
                // The listener comes from queryLocalInterface rather than a proxy, so a null
                // binder, or one with no local interface, passes null. Java evaluates arguments
                // left to right, so url, args and type are read in the order they were written.
                this.directRequestDataByAsyn(listener == null ? null : (IDataManagerServiceListener) listener
                        .queryLocalInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceListener"),
                        data.readString(), data.readString(), data.readInt());
                reply.writeNoException();
                handled = true;
                break;
            case TRANSACTION_getGiftMap:
            case TRANSACTION_getRoomGiftConfig:
            case TRANSACTION_getGiftConfig:
            case TRANSACTION_getStarInfo:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService");
                // Only the room-config ask reads a further string, the room id; the other three
                // read nothing after the descriptor. For example, code FIRST_CALL_TRANSACTION + 2,
                // which is 3, calls getRoomGiftConfig with that id.
                String result = code == TRANSACTION_getGiftMap ? this.getGiftMap()
                        : code == TRANSACTION_getRoomGiftConfig ? this.getRoomGiftConfig(data.readString())
                        : code == TRANSACTION_getGiftConfig ? this.getGiftConfig() : this.getStarInfo();
                reply.writeNoException();
                // A null result is written as such by writeString, and the reader gets null back.
                reply.writeString(result);
                handled = true;
                break;
            case TRANSACTION_getResponse:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService");
                BeanHttpResponse response = this.getResponse(data.readString(), data.readString(), data.readInt());
                reply.writeNoException();
                // writeTypedObject writes 0 for a null response, or else 1 followed by the
                // object's own fields, so the reader must check that int first.
                reply.writeTypedObject(response, 0);
                handled = true;
                break;
            default:
                handled = super.onTransact(code, data, reply, flags);
        }

        return handled;
    }

    /**
     * Since FIRST_CALL_TRANSACTION is 1, these codes run from 1 to 6. Changing a value breaks any
     * caller that still sends the old code.
     */
    static final int TRANSACTION_directRequestDataByAsyn = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_getGiftMap = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_getRoomGiftConfig = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_getGiftConfig = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_getStarInfo = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_getResponse = IBinder.FIRST_CALL_TRANSACTION + 5;
}

/*
 * Receives download callbacks over Binder. Codes 1 to 3 map to onStatusChanged, onTaskCompleted
 * and onTaskUpdated, reading an int status and a nullable BeanDownloadInfo from the data parcel.
 * For the two calls that carry a BeanDownloadInfo, the object is written back into the reply after
 * the callback runs. asInterface wraps a binder into a listener, returning the local object within
 * its own process or a proxy otherwise.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.youku.laifeng.lib.gift.common.model.BeanDownloadInfo;

public abstract class IDownloadManagerServiceListener$Stub extends Binder implements IDownloadManagerServiceListener {

    public IDownloadManagerServiceListener$Stub() {
        this.attachInterface(this, "com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerServiceListener");
    }

    public static IDownloadManagerServiceListener asInterface(IBinder binder) {
        if(binder == null) {
            return null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerServiceListener");
            // A null binder gives null; a missing or foreign local interface gets a proxy.
            return localInterface != null && localInterface instanceof IDownloadManagerServiceListener?(IDownloadManagerServiceListener)localInterface:new IDownloadManagerServiceListener$Stub$DownloadManagerServiceListenerProxy(binder);
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = true;
        switch(code) {
            case 1:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerServiceListener");
                int status = data.readInt();
                this.onStatusChanged(status);
                reply.writeNoException();
                break;
            case 2:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerServiceListener");
                BeanDownloadInfo completedInfo;
                // A leading 0 marks a null info with no fields after it; any other int means the
                // info's fields come next.
                if(data.readInt() != 0) {
                    completedInfo = BeanDownloadInfo.CREATOR.createFromParcel(data);
                } else {
                    completedInfo = null;
                }

                this.onTaskCompleted(completedInfo);
                reply.writeNoException();
                if(completedInfo != null) {
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks this write
                    // as a value returned to the caller.
                    completedInfo.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 3:
                data.enforceInterface("com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerServiceListener");
                // The status comes before the presence flag and the info, so these reads must
                // follow the sender's write order.
                int taskStatus = data.readInt();
                BeanDownloadInfo updatedInfo;
                if(data.readInt() != 0) {
                    updatedInfo = BeanDownloadInfo.CREATOR.createFromParcel(data);
                } else {
                    updatedInfo = null;
                }

                this.onTaskUpdated(taskStatus, updatedInfo);
                reply.writeNoException();
                if(updatedInfo != null) {
                    reply.writeInt(1);
                    updatedInfo.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                break;
            case 1598968902:
                // interface descriptor query
                reply.writeString("com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerServiceListener");
                break;
            default:
                // Unknown codes go to Binder, whose result is returned.
                handled = super.onTransact(code, data, reply, flags);
        }

        return handled;
    }
}

/*
 * Defines a Binder IPC contract with three calls that take no arguments and return nothing, plus
 * the Stub that receives them and the Proxy that sends them. A caller turns an IBinder into the
 * interface through Stub.asInterface. That returns the local object when it lives in the same
 * process, and otherwise wraps the binder in a Proxy. Each Proxy method writes the descriptor into
 * a Parcel, sends a fixed transaction code and rethrows any exception reported back.
 * Stub.onTransact checks that descriptor, runs the matching method of the concrete subclass and
 * writes a success reply, so both sides must agree on codes 1, 2, 3 and on the descriptor string.
 */
package com.youku.upload.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface UploadManagerAIDL extends IInterface {
    void cancelUploadNotifaction() throws RemoteException;

    void cancleUploadingVideo() throws RemoteException;

    void receiveNetStateChange() throws RemoteException;

    /**
     * Concrete services extend this class and supply the three methods; the constructor registers
     * the object under the descriptor so queryLocalInterface in the same process finds it.
     */
    abstract class Stub extends Binder implements UploadManagerAIDL {
        /**
         * Every method below first asks AndroidInstantRuntime.support whether it holds a
         * replacement for that method's key; if so, it passes the arguments to ipc$dispatch and
         * returns its result instead of running the body.
         */
        private static transient IpChange $ipChange;

        public Stub() {
            attachInterface(this, "com.youku.upload.aidl.UploadManagerAIDL");
        }

        public static UploadManagerAIDL asInterface(IBinder iBinder) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61358")) {
                return (UploadManagerAIDL) ipChange.ipc$dispatch("61358", new Object[]{iBinder});
            } else if (iBinder == null) {
                return null;
            } else {
                IInterface localInterface = iBinder.queryLocalInterface("com.youku.upload.aidl.UploadManagerAIDL");
                // A missing local object, or one of another type, means the calls must be parceled
                // through a Proxy; a same-process caller gets the Stub itself, and its calls run
                // directly.
                if (localInterface == null || !(localInterface instanceof UploadManagerAIDL)) {
                    return new Proxy(iBinder);
                }
                return (UploadManagerAIDL) localInterface;
            }
        }

        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61371")) {
                return (IBinder) ipChange.ipc$dispatch("61371", new Object[]{this});
            }
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61375")) {
                return ((Boolean) ipChange.ipc$dispatch("61375", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)})).booleanValue();
            }
            // Codes mirror the Proxy: 1 runs cancleUploadingVideo, 2 cancelUploadNotifaction, 3
            // receiveNetStateChange. This order differs from the interface declaration, so
            // renumbering must change both sides.
            switch (code) {
                case 1:
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match the descriptor, so the method never runs for a mismatched caller.
                    data.enforceInterface("com.youku.upload.aidl.UploadManagerAIDL");
                    cancleUploadingVideo();
                    // Marks the reply as successful so the Proxy's readException returns without
                    // throwing.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.youku.upload.aidl.UploadManagerAIDL");
                    cancelUploadNotifaction();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.youku.upload.aidl.UploadManagerAIDL");
                    receiveNetStateChange();
                    reply.writeNoException();
                    return true;
                // The framework's descriptor query is answered with the descriptor alone, without
                // an interface check.
                case IBinder.INTERFACE_TRANSACTION /* 1598968902 */:
                    reply.writeString("com.youku.upload.aidl.UploadManagerAIDL");
                    return true;
                default:
                    // Unknown codes go to Binder, which handles its own built-in codes and
                    // otherwise returns false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements UploadManagerAIDL {
            private static transient IpChange $ipChange;
            /**
             * Binder of the other side; every Proxy call is sent through it.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61414")) {
                    return (IBinder) ipChange.ipc$dispatch("61414", new Object[]{this});
                }
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61428")) {
                    return (String) ipChange.ipc$dispatch("61428", new Object[]{this});
                }
                return "com.youku.upload.aidl.UploadManagerAIDL";
            }

            @Override
            public void cancleUploadingVideo() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61439")) {
                    ipChange.ipc$dispatch("61439", new Object[]{this});
                    return;
                }
                // Both parcels come from the shared pool and are returned in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.youku.upload.aidl.UploadManagerAIDL");
                    // Flag 0 makes this a blocking two-way call: the thread waits until the
                    // receiving onTransact returns.
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows an exception recorded by the receiving side; after writeNoException
                    // it returns quietly.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelUploadNotifaction() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61443")) {
                    ipChange.ipc$dispatch("61443", new Object[]{this});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.youku.upload.aidl.UploadManagerAIDL");
                    // Code 2 reaches cancelUploadNotifaction in the Stub.
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void receiveNetStateChange() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61453")) {
                    ipChange.ipc$dispatch("61453", new Object[]{this});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.youku.upload.aidl.UploadManagerAIDL");
                    // Code 3 reaches receiveNetStateChange in the Stub.
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

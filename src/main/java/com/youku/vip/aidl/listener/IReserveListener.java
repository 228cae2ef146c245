/*
 * Delivers one boolean result back across a Binder connection; IVipAidlInterface passes an object
 * of this type as the last argument of its code 3 call. The implementer extends Stub. Whoever
 * receives the binder calls Stub.asInterface, which returns the Stub directly in the same process
 * or wraps the binder in a Proxy otherwise. Proxy.reservedResult writes the token and the result
 * as 1 or 0 under code 1. Stub.onTransact verifies the token, decodes the int and calls
 * reservedResult on the implementation.
 */
package com.youku.vip.aidl.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface IReserveListener extends IInterface {
    void reservedResult(boolean reserved) throws RemoteException;

    public static abstract class Stub extends Binder implements IReserveListener {
        /**
         * Static field read by every method of this Stub; when the hook accepts a method's key,
         * that method's own body is skipped.
         */
        private static transient IpChange $ipChange;

        public Stub() {
            // Attaching under the descriptor is what queryLocalInterface in asInterface looks up.
            attachInterface(this, "com.youku.vip.aidl.listener.IReserveListener");
        }

        public static IReserveListener asInterface(IBinder binder) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61150")) {
                return (IReserveListener) ipChange.ipc$dispatch("61150", new Object[]{binder});
            } else if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.youku.vip.aidl.listener.IReserveListener");
                // A binder from another process has no local interface, so a Proxy is created to
                // marshal each call; a same-process Stub is returned as is.
                return (local == null || !(local instanceof IReserveListener)) ? new Proxy(binder) : (IReserveListener) local;
            }
        }

        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61178")) {
                return (IBinder) ipChange.ipc$dispatch("61178", new Object[]{this});
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61183")) {
                // The hook's Boolean result is returned directly, so the code branches below do
                // not run.
                return ((Boolean) ipChange.ipc$dispatch("61183", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)})).booleanValue();
            } else if (code == 1) {
                // Throws SecurityException on a token mismatch, stopping before the payload is
                // read.
                data.enforceInterface("com.youku.vip.aidl.listener.IReserveListener");
                // Decodes the flag: any nonzero int is true, and the Proxy sends 1 or 0.
                reservedResult(data.readInt() != 0);
                // Required even for a void call, because readException on the caller side consumes
                // this header.
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                // 1598968902 is the binder interface descriptor query
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.youku.vip.aidl.listener.IReserveListener");
                return true;
            }
        }

        public static class Proxy implements IReserveListener {
            private static transient IpChange $ipChange;
            /**
             * Binder of the remote callback; set once in the constructor and returned by asBinder.
             */
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61252")) {
                    return (IBinder) ipChange.ipc$dispatch("61252", new Object[]{this});
                }
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61269")) {
                    return (String) ipChange.ipc$dispatch("61269", new Object[]{this});
                }
                return "com.youku.vip.aidl.listener.IReserveListener";
            }

            @Override
            public void reservedResult(boolean reserved) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61277")) {
                    ipChange.ipc$dispatch("61277", new Object[]{this, Boolean.valueOf(reserved)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Both pooled parcels are recycled in finally, even if transact throws
                // RemoteException.
                try {
                    data.writeInterfaceToken("com.youku.vip.aidl.listener.IReserveListener");
                    data.writeInt(reserved ? 1 : 0);
                    // Code 1 must match the branch in Stub.onTransact; flags 0 waits for the
                    // receiver's reply.
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows an exception that reservedResult raised on the other side and that
                    // was written into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

/*
 * Carries a single boolean back across a Binder connection; IVipAidlInterface passes an object of
 * this type as the argument of its code 1 call. The side that implements the callback extends
 * Stub. The side handed the binder gets a Proxy from asInterface when the callback lives in
 * another process, or the Stub itself when it does not. The Proxy writes the token and the flag as
 * 1 or 0 under code 1. Stub.onTransact checks the token, turns the int back into a boolean and
 * calls setVip.
 */
package com.youku.vip.aidl.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface IIsVipListener extends IInterface {
    void setVip(boolean vip) throws RemoteException;

    public static abstract class Stub extends Binder implements IIsVipListener {
        /**
         * Static hook shared by all instances; every method tests it before running its own body.
         */
        private static transient IpChange $ipChange;

        public Stub() {
            // Makes queryLocalInterface return this object, so in-process callers skip
            // marshalling.
            attachInterface(this, "com.youku.vip.aidl.listener.IIsVipListener");
        }

        public static IIsVipListener asInterface(IBinder binder) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61802")) {
                return (IIsVipListener) ipChange.ipc$dispatch("61802", new Object[]{binder});
            } else if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.youku.vip.aidl.listener.IIsVipListener");
                // Only an object registered under this descriptor that really implements
                // IIsVipListener is returned directly; everything else is wrapped in a Proxy.
                return (local == null || !(local instanceof IIsVipListener)) ? new Proxy(binder) : (IIsVipListener) local;
            }
        }

        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61808")) {
                return (IBinder) ipChange.ipc$dispatch("61808", new Object[]{this});
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61877")) {
                return ((Boolean) ipChange.ipc$dispatch("61877", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)})).booleanValue();
            } else if (code == 1) {
                // Rejects a parcel whose token differs from this descriptor before any payload is
                // read.
                data.enforceInterface("com.youku.vip.aidl.listener.IIsVipListener");
                // Nonzero means true, matching the 1 or 0 written by Proxy.setVip.
                setVip(data.readInt() != 0);
                // The Proxy reads this header with readException even though no value follows.
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                // 1598968902 is the binder interface descriptor query
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.youku.vip.aidl.listener.IIsVipListener");
                return true;
            }
        }

        public static class Proxy implements IIsVipListener {
            private static transient IpChange $ipChange;
            /**
             * Binder of the callback object on the other side.
             */
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61678")) {
                    return (IBinder) ipChange.ipc$dispatch("61678", new Object[]{this});
                }
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61687")) {
                    return (String) ipChange.ipc$dispatch("61687", new Object[]{this});
                }
                return "com.youku.vip.aidl.listener.IIsVipListener";
            }

            @Override
            public void setVip(boolean vip) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61713")) {
                    ipChange.ipc$dispatch("61713", new Object[]{this, Boolean.valueOf(vip)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Parcels are recycled in finally, so they return to the pool even when transact
                // fails.
                try {
                    data.writeInterfaceToken("com.youku.vip.aidl.listener.IIsVipListener");
                    data.writeInt(vip ? 1 : 0);
                    // Two-way call with flags 0: it blocks until the receiver's setVip has
                    // returned and the reply is back.
                    this.mRemote.transact(1, data, reply, 0);
                    // Surfaces an exception the receiver wrote in place of the no-exception
                    // header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

/*
 * Exposes four operations across a Binder connection: one that passes only a callback object, one
 * with no arguments, one carrying three strings plus a result callback, and a string lookup that
 * returns a boolean in the reply. Stub.asInterface yields the local Stub subclass in-process or a
 * Proxy otherwise. Each Proxy method writes the interface token and its arguments in a fixed
 * order, then sends transaction codes 1 to 4. Stub.onTransact reads the arguments back in that
 * same order and calls the implementation. Listener arguments travel as binders and are rebuilt
 * through IIsVipListener.Stub.asInterface or IReserveListener.Stub.asInterface, so the receiver
 * can report back by calling into the caller.
 */
package com.youku.vip.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.vip.aidl.listener.IIsVipListener;
import com.youku.vip.aidl.listener.IReserveListener;

public interface IVipAidlInterface extends IInterface {
    void clickVipTab() throws RemoteException;

    boolean isReserve(String key) throws RemoteException;

    void isVip(IIsVipListener listener) throws RemoteException;

    void reserve(String first, String second, String third, IReserveListener listener) throws RemoteException;

    public static abstract class Stub extends Binder implements IVipAidlInterface {
        /**
         * Static and shared by all Stub instances; each method reads it into a local before
         * testing it.
         */
        private static transient IpChange $ipChange;

        public Stub() {
            // Registering under the descriptor is what lets queryLocalInterface in asInterface
            // find this object when caller and implementation share a process.
            attachInterface(this, "com.youku.vip.aidl.IVipAidlInterface");
        }

        public static IVipAidlInterface asInterface(IBinder binder) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61171")) {
                return (IVipAidlInterface) ipChange.ipc$dispatch("61171", new Object[]{binder});
            } else if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.youku.vip.aidl.IVipAidlInterface");
                // Null from queryLocalInterface means the binder belongs to another process, so
                // calls must be marshalled through a Proxy; a local object of the wrong type is
                // also wrapped rather than cast.
                return (local == null || !(local instanceof IVipAidlInterface)) ? new Proxy(binder) : (IVipAidlInterface) local;
            }
        }

        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61196")) {
                return (IBinder) ipChange.ipc$dispatch("61196", new Object[]{this});
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61236")) {
                // When the hook accepts this key, it handles the whole transaction and its Boolean
                // result is returned in place of the switch below.
                return ((Boolean) ipChange.ipc$dispatch("61236", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)})).booleanValue();
            }
            if (code == 1) {
                data.enforceInterface("com.youku.vip.aidl.IVipAidlInterface");
                // A null binder sent by the caller yields a null listener here, so isVip can be
                // called with null.
                IIsVipListener listener = IIsVipListener.Stub.asInterface(data.readStrongBinder());
                isVip(listener);
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface("com.youku.vip.aidl.IVipAidlInterface");
                clickVipTab();
                reply.writeNoException();
                return true;
            } else if (code == 3) {
                data.enforceInterface("com.youku.vip.aidl.IVipAidlInterface");
                // The strings are read in the order Proxy.reserve wrote them; changing the order
                // on either side alone would shift every argument by one.
                String first = data.readString();
                String second = data.readString();
                String third = data.readString();
                IReserveListener listener = IReserveListener.Stub.asInterface(data.readStrongBinder());
                reserve(first, second, third, listener);
                reply.writeNoException();
                return true;
            } else if (code == 4) {
                data.enforceInterface("com.youku.vip.aidl.IVipAidlInterface");
                // A null key sent through Parcel.writeString is read back here as null.
                boolean reserved = isReserve(data.readString());
                reply.writeNoException();
                // The exception header goes first because Proxy.isReserve calls readException
                // before readInt; the boolean travels as 1 or 0.
                reply.writeInt(reserved ? 1 : 0);
                return true;
            } else if (code != 1598968902) {
                // 1598968902 is the binder interface descriptor query
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.youku.vip.aidl.IVipAidlInterface");
                return true;
            }
        }

        public static class Proxy implements IVipAidlInterface {
            private static transient IpChange $ipChange;
            /**
             * Remote binder every transaction goes to; asBinder returns it unchanged.
             */
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61374")) {
                    return (IBinder) ipChange.ipc$dispatch("61374", new Object[]{this});
                }
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61391")) {
                    return (String) ipChange.ipc$dispatch("61391", new Object[]{this});
                }
                return "com.youku.vip.aidl.IVipAidlInterface";
            }

            @Override
            public void isVip(IIsVipListener listener) throws RemoteException {
                IBinder binder;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61393")) {
                    ipChange.ipc$dispatch("61393", new Object[]{this, listener});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.youku.vip.aidl.IVipAidlInterface");
                    // A Stub listener is sent as itself, a Proxy listener as the remote binder it
                    // wraps, and null as a null binder.
                    if (listener != null) {
                        binder = listener.asBinder();
                    } else {
                        binder = null;
                    }
                    data.writeStrongBinder(binder);
                    // Returns once the receiver's isVip has returned; the reply carries no value,
                    // so any outcome reaches the caller only through the listener.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clickVipTab() throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61401")) {
                    ipChange.ipc$dispatch("61401", new Object[]{this});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.youku.vip.aidl.IVipAidlInterface");
                    // Only the token is written, since the code 2 branch reads no arguments.
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reserve(String first, String second, String third, IReserveListener listener) throws RemoteException {
                IBinder binder;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61409")) {
                    ipChange.ipc$dispatch("61409", new Object[]{this, first, second, third, listener});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.youku.vip.aidl.IVipAidlInterface");
                    // Strings first and the listener binder last, in exactly the order the code 3
                    // branch reads them; Parcel.writeString accepts null.
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    if (listener != null) {
                        binder = listener.asBinder();
                    } else {
                        binder = null;
                    }
                    data.writeStrongBinder(binder);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isReserve(String key) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61426")) {
                    return ((Boolean) ipChange.ipc$dispatch("61426", new Object[]{this, key})).booleanValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.youku.vip.aidl.IVipAidlInterface");
                    data.writeString(key);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    // Any nonzero int is true. The return inside try still runs the finally, so
                    // both parcels are recycled only after the int has been read.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

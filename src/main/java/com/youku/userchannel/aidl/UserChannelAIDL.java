/*
 * Carries one boolean setting across a Binder connection under a fixed descriptor string. A caller
 * gets an implementation from Stub.asInterface. In the same process that is the Stub subclass
 * itself; otherwise it is a Proxy that writes the token and the flag as an int into a Parcel and
 * sends transaction code 1. On the receiving side Stub.onTransact checks the token, turns the int
 * back into a boolean and calls setH5UserCenterEnable. Every method first offers the call to the
 * $ipChange hook and skips its own body when AndroidInstantRuntime.support accepts it.
 */
package com.youku.userchannel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface UserChannelAIDL extends IInterface {
    void setH5UserCenterEnable(boolean enable) throws RemoteException;

    public static abstract class Stub extends Binder implements UserChannelAIDL {
        /**
         * Static, so one value is shared by every Stub instance; each method copies it into a
         * local once before testing and using it.
         */
        private static transient IpChange $ipChange;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on it returns the
            // object itself and asInterface can skip the Proxy in-process.
            attachInterface(this, "com.youku.userchannel.aidl.UserChannelAIDL");
        }

        public static UserChannelAIDL asInterface(IBinder binder) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61469")) {
                return (UserChannelAIDL) ipChange.ipc$dispatch("61469", new Object[]{binder});
            } else if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.youku.userchannel.aidl.UserChannelAIDL");
                // A binder from another process gives null here and is wrapped in a Proxy; the
                // instanceof test also routes an object of another type registered under the same
                // descriptor to a Proxy rather than failing the cast.
                return (local == null || !(local instanceof UserChannelAIDL)) ? new Proxy(binder) : (UserChannelAIDL) local;
            }
        }

        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61486")) {
                return (IBinder) ipChange.ipc$dispatch("61486", new Object[]{this});
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61496")) {
                return ((Boolean) ipChange.ipc$dispatch("61496", new Object[]{this, Integer.valueOf(code), data, reply, Integer.valueOf(flags)})).booleanValue();
            } else if (code == 1) {
                // Throws SecurityException when the token written by the Proxy does not match this
                // descriptor, so the payload is read only after that check.
                data.enforceInterface("com.youku.userchannel.aidl.UserChannelAIDL");
                // Any nonzero int reads as true; the Proxy writes exactly 1 or 0.
                setH5UserCenterEnable(data.readInt() != 0);
                // Written even though nothing is returned, because the caller's readException
                // expects this header in every reply.
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                // 1598968902 is the binder interface descriptor query
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.youku.userchannel.aidl.UserChannelAIDL");
                return true;
            }
        }

        public static class Proxy implements UserChannelAIDL {
            private static transient IpChange $ipChange;
            /**
             * Binder that every call is sent through; asBinder hands it back unchanged.
             */
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61376")) {
                    return (IBinder) ipChange.ipc$dispatch("61376", new Object[]{this});
                }
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61396")) {
                    return (String) ipChange.ipc$dispatch("61396", new Object[]{this});
                }
                return "com.youku.userchannel.aidl.UserChannelAIDL";
            }

            @Override
            public void setH5UserCenterEnable(boolean enable) throws RemoteException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61405")) {
                    ipChange.ipc$dispatch("61405", new Object[]{this, Boolean.valueOf(enable)});
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Both parcels come from the pool and are recycled in finally, so they go back
                // even when transact throws RemoteException.
                try {
                    data.writeInterfaceToken("com.youku.userchannel.aidl.UserChannelAIDL");
                    data.writeInt(enable ? 1 : 0);
                    // Code 1 and the single int must stay in step with Stub.onTransact; flags 0
                    // makes this a two-way call that blocks until the reply arrives.
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows an exception the receiver recorded in the reply; after
                    // writeNoException it simply returns.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

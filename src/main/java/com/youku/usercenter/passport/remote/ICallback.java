/*
 * Carries one passport result, an int code and a message string, across a binder. The receiving
 * side extends Stub: onTransact checks the interface token, reads the int and then the string, and
 * calls onResult. Proxy is built by asInterface for a binder that has no local object of this
 * type. It writes the same two values in the same order and blocks on transact until the reply's
 * exception header has been read.
 */
package com.youku.usercenter.passport.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The answer of a passport service call: a code (0 for success) and its message.
 */
public interface ICallback extends IInterface {

    abstract class Stub extends Binder implements ICallback {
        private static final String DESCRIPTOR = "com.youku.usercenter.passport.remote.ICallback";

        /**
         * Equals 1, because FIRST_CALL_TRANSACTION is 1. Proxy and Stub must agree on this number,
         * since the number alone picks the method.
         */
        static final int TRANSACTION_onResult = Binder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns the Stub itself when the binder lives in this process, so the call skips
            // parceling. Otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICallback) {
                return (ICallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // The read order must match Proxy.onResult's writes: the code first, then the
                    // message, which may be null.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(int code, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    // Rethrows in this thread any exception that the receiving side recorded in
                    // the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    void onResult(int code, String message) throws RemoteException;
}

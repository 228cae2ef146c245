/*
 * Carries the upload progress callbacks across processes. After registListener, the service holds
 * a Proxy built from the client's binder, and the client implements Stub. Proxy writes each
 * callback's single argument (a string, an int progress, or nothing) after the interface token.
 * Stub checks the token, reads the argument back and dispatches to the matching abstract method.
 * Each call is synchronous (flags 0), so the service thread that calls a Proxy method waits until
 * the client's handler returns.
 */
package com.youku.laifeng.ugcpub.pub.video.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the upload service reports a video upload's progress to the
 * client that registered it (written in the form the aidl tool gives an interface).
 */
public interface UploadVideoListener extends IInterface {

    abstract class Stub extends Binder implements UploadVideoListener {
        /**
         * Used as the interface token on both sides; a mismatch makes enforceInterface reject the
         * call.
         */
        private static final String DESCRIPTOR = "com.youku.laifeng.ugcpub.pub.video.core.UploadVideoListener";

        /**
         * Six codes that Proxy and Stub must number alike.
         */
        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onProgressUpdate = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onFinished = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onALiYunOSS = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub when it lives in this process, and
         * otherwise a Proxy.
         */
        public static UploadVideoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UploadVideoListener) {
                return (UploadVideoListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers an interface query with the descriptor, with no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onStart:
                    data.enforceInterface(DESCRIPTOR);
                    this.onStart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    // Read with readString, so a null the Proxy wrote arrives as null.
                    this.onSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onProgressUpdate:
                    data.enforceInterface(DESCRIPTOR);
                    // Progress travels as one int and must be read just as Proxy.onProgressUpdate
                    // writes it.
                    this.onProgressUpdate(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailure:
                    data.enforceInterface(DESCRIPTOR);
                    this.onFailure(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFinished:
                    data.enforceInterface(DESCRIPTOR);
                    this.onFinished();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onALiYunOSS:
                    data.enforceInterface(DESCRIPTOR);
                    this.onALiYunOSS(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not handled here fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements UploadVideoListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Starts each outgoing parcel with the token the Stub checks.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Waits for the client's reply; readException rethrows an exception raised in the
             * client's handler. Both parcels are recycled in finally.
             */
            private void send(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStart() throws RemoteException {
                // Carries only the token, since onStart has no arguments.
                send(TRANSACTION_onStart, start());
            }

            @Override
            public void onSuccess(String response) throws RemoteException {
                Parcel data = start();
                data.writeString(response);
                send(TRANSACTION_onSuccess, data);
            }

            @Override
            public void onProgressUpdate(int progress) throws RemoteException {
                Parcel data = start();
                data.writeInt(progress);
                send(TRANSACTION_onProgressUpdate, data);
            }

            @Override
            public void onFailure(String response) throws RemoteException {
                Parcel data = start();
                data.writeString(response);
                send(TRANSACTION_onFailure, data);
            }

            @Override
            public void onFinished() throws RemoteException {
                // Carries only the token, like onStart.
                send(TRANSACTION_onFinished, start());
            }

            @Override
            public void onALiYunOSS(String response) throws RemoteException {
                Parcel data = start();
                data.writeString(response);
                // Shares the string layout of onSuccess and onFailure; only the code tells them
                // apart.
                send(TRANSACTION_onALiYunOSS, data);
            }
        }
    }

    void onStart() throws RemoteException;

    void onSuccess(String response) throws RemoteException;

    void onProgressUpdate(int progress) throws RemoteException;

    void onFailure(String response) throws RemoteException;

    void onFinished() throws RemoteException;

    void onALiYunOSS(String response) throws RemoteException;
}

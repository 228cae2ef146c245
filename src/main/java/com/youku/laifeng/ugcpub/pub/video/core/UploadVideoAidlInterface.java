/*
 * Carries the calls a client makes on the video upload service across processes. Stub is the
 * service side: it checks the interface token, reads each call's arguments from the Parcel and
 * dispatches them to the abstract methods. Proxy is the client side: it writes the same arguments
 * in the same order and sends them through transact. asInterface chooses between the two,
 * returning the Stub itself inside the service's own process and a Proxy elsewhere. Listeners
 * cross as binders and are rebuilt with UploadVideoListener.Stub.asInterface. Every call is
 * synchronous (flags 0), and an exception the service writes comes back through the reply parcel.
 */
package com.youku.laifeng.ugcpub.pub.video.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the video upload service: start an upload, register or drop a progress
 * listener, cancel (written in the form the aidl tool gives an interface).
 */
public interface UploadVideoAidlInterface extends IInterface {

    abstract class Stub extends Binder implements UploadVideoAidlInterface {
        /**
         * Each Proxy call writes this as the interface token and enforceInterface checks it on the
         * Stub side, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.youku.laifeng.ugcpub.pub.video.core.UploadVideoAidlInterface";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must match on both sides; a client
         * that numbers them differently would reach the wrong method.
         */
        static final int TRANSACTION_upload = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unRegistListener = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder living in this process gives the local object, so
         * calls skip marshalling; any other binder gets a Proxy.
         */
        public static UploadVideoAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UploadVideoAidlInterface) {
                return (UploadVideoAidlInterface) iin;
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
                // Answers a query about which interface this binder implements, with no token
                // check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_upload:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy.upload writes them: three strings, two
                    // ints, two longs, three strings, a long, a string and two doubles; a change
                    // here must be made on both sides.
                    this.upload(data.readString(), data.readString(), data.readString(), data.readInt(), data.readInt(),
                            data.readLong(), data.readLong(), data.readString(), data.readString(), data.readString(),
                            data.readLong(), data.readString(), data.readDouble(), data.readDouble());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registListener:
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a binder; asInterface turns it into a Proxy for a
                    // remote client, or into null when null was sent.
                    this.registListener(UploadVideoListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unRegistListener:
                    data.enforceInterface(DESCRIPTOR);
                    this.unRegistListener(UploadVideoListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancel:
                    data.enforceInterface(DESCRIPTOR);
                    this.cancel();
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not handled here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements UploadVideoAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Every outgoing parcel begins with the token that enforceInterface checks on the
             * receiving side.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Blocks until the service replies, and readException rethrows any exception the
             * service wrote. Both parcels are recycled in finally, so a caller must not use data
             * after send.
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
            public void upload(String content, String userId, String topicName, int width, int height, long videoLength,
                               long fileSize, String thumbnail, String coverImage, String filePath, long musicId,
                               String topicId, double latitude, double longitude) throws RemoteException {
                Parcel data = start();
                data.writeString(content);
                data.writeString(userId);
                data.writeString(topicName);
                data.writeInt(width);
                data.writeInt(height);
                data.writeLong(videoLength);
                data.writeLong(fileSize);
                data.writeString(thumbnail);
                data.writeString(coverImage);
                data.writeString(filePath);
                data.writeLong(musicId);
                data.writeString(topicId);
                data.writeDouble(latitude);
                data.writeDouble(longitude);
                send(TRANSACTION_upload, data);
            }

            @Override
            public void registListener(UploadVideoListener listener) throws RemoteException {
                Parcel data = start();
                // A null listener is sent as a null binder, which the Stub turns back into null.
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                send(TRANSACTION_registListener, data);
            }

            @Override
            public void unRegistListener(UploadVideoListener listener) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                send(TRANSACTION_unRegistListener, data);
            }

            @Override
            public void cancel() throws RemoteException {
                send(TRANSACTION_cancel, start());
            }
        }
    }

    void upload(String content, String userId, String topicName, int width, int height, long videoLength,
                long fileSize, String thumbnail, String coverImage, String filePath, long musicId,
                String topicId, double latitude, double longitude) throws RemoteException;

    void registListener(UploadVideoListener listener) throws RemoteException;

    void unRegistListener(UploadVideoListener listener) throws RemoteException;

    void cancel() throws RemoteException;
}

/*
 * A hand-written binder contract. Stub is the service side; asInterface gives callers either the
 * local object or a Proxy. The Proxy writes each call into a parcel: the interface token, the user
 * id, then the login key and/or the listener's binder, and sends it with a transaction code.
 * onTransact reads the fields back in the same order and calls the implementation. Both sides must
 * keep the same field order and codes, or the wrong strings land in the wrong parameters.
 */
package com.youku.laifeng.messagedemon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the notify service: connect a user's message connection (with the login
 * key when there is one) and have its messages handed to a listener, or disconnect it.
 */
public interface INotifyServiceInterface extends IInterface {

	void connect(String userId, INotifyServiceListener listener) throws RemoteException;

	void connect(String userId, String loginKey, INotifyServiceListener listener) throws RemoteException;

	void disconnect(String userId) throws RemoteException;

	abstract class Stub extends Binder implements INotifyServiceInterface {
		private static final String DESCRIPTOR = "com.youku.laifeng.messagedemon.INotifyServiceInterface";
		/**
		 * The two connect overloads share a name, so only these distinct codes tell the receiver
		 * which field layout to read.
		 */
		static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_connectWithKey = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 2;

		public Stub() {
			// Registering the descriptor lets queryLocalInterface find this object for callers in
			// the same process.
			attachInterface(this, DESCRIPTOR);
		}

		public static INotifyServiceInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			// In the same process the call goes straight to the object, with no parceling.
			// Otherwise each call crosses the binder through Proxy.
			return local instanceof INotifyServiceInterface ? (INotifyServiceInterface) local : new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// INTERFACE_TRANSACTION is the platform's request for the descriptor, answered
				// without touching the implementation.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_connect:
					// This checks the token that Proxy.start wrote, so a parcel meant for another
					// interface is rejected.
					data.enforceInterface(DESCRIPTOR);
					// The listener binder is turned back into an INotifyServiceListener; a null
					// binder gives a null listener.
					connect(data.readString(), INotifyServiceListener.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				case TRANSACTION_connectWithKey:
					data.enforceInterface(DESCRIPTOR);
					// The fields are read as user id, login key, then listener, matching the order
					// written by the keyed Proxy connect.
					connect(data.readString(), data.readString(), INotifyServiceListener.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				case TRANSACTION_disconnect:
					data.enforceInterface(DESCRIPTOR);
					disconnect(data.readString());
					reply.writeNoException();
					return true;
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements INotifyServiceInterface {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void connect(String userId, INotifyServiceListener listener) throws RemoteException {
				Parcel data = start(userId);
				// A null listener is sent as a null binder, which asInterface on the other side
				// returns as null.
				data.writeStrongBinder(listener != null ? listener.asBinder() : null);
				finish(TRANSACTION_connect, data);
			}

			@Override
			public void connect(String userId, String loginKey, INotifyServiceListener listener) throws RemoteException {
				Parcel data = start(userId);
				data.writeString(loginKey);
				data.writeStrongBinder(listener != null ? listener.asBinder() : null);
				finish(TRANSACTION_connectWithKey, data);
			}

			@Override
			public void disconnect(String userId) throws RemoteException {
				finish(TRANSACTION_disconnect, start(userId));
			}

			private Parcel start(String userId) {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeString(userId);
				return data;
			}

			/**
			 * Flags 0 make the call synchronous, and readException rethrows any exception the
			 * service wrote. Both parcels are recycled in finally even when transact fails, so the
			 * caller's data parcel must not be used afterwards.
			 */
			private void finish(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}

/*
 * The same binder pattern as the service interface, but in the other direction: the service calls
 * back into the listener. Proxy.call always writes the token and the first string, and writes the
 * second string only for onMessageArrived. As a result, an onConnected parcel carries one string
 * and onTransact reads exactly one.
 */
package com.youku.laifeng.messagedemon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder listener of the notify service: told when a connection is up and handed each message
 * that arrives on it.
 */
public interface INotifyServiceListener extends IInterface {

	void onConnected(String handle) throws RemoteException;

	void onMessageArrived(String topic, String message) throws RemoteException;

	abstract class Stub extends Binder implements INotifyServiceListener {
		private static final String DESCRIPTOR = "com.youku.laifeng.messagedemon.INotifyServiceListener";
		static final int TRANSACTION_onConnected = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onMessageArrived = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static INotifyServiceListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			// A listener in the same process is called directly. A remote one is wrapped in a
			// Proxy.
			return local instanceof INotifyServiceListener ? (INotifyServiceListener) local : new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_onConnected:
					data.enforceInterface(DESCRIPTOR);
					// Only one string is read, matching the single string the Proxy writes for
					// this code.
					onConnected(data.readString());
					reply.writeNoException();
					return true;
				case TRANSACTION_onMessageArrived:
					data.enforceInterface(DESCRIPTOR);
					// The topic is read before the message, the same order call writes them.
					onMessageArrived(data.readString(), data.readString());
					reply.writeNoException();
					return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements INotifyServiceListener {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onConnected(String handle) throws RemoteException {
				// The null second argument is never written, because the code check in call skips
				// it for this transaction.
				call(TRANSACTION_onConnected, handle, null);
			}

			@Override
			public void onMessageArrived(String topic, String message) throws RemoteException {
				call(TRANSACTION_onMessageArrived, topic, message);
			}

			private void call(int code, String first, String second) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(first);
					// The transaction code alone decides whether a second string is sent. Any new
					// two-string transaction must be added to this check, or its receiver would
					// read past the data.
					if (code == TRANSACTION_onMessageArrived) {
						data.writeString(second);
					}
					// The call is synchronous, so the service thread waits until the listener's
					// method returns.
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

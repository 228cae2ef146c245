/*
 * Defines a Binder interface with one call, register, which carries an ICallback and an app name
 * across processes. Stub is the service side: it tags itself with DESCRIPTOR, and onTransact
 * unpacks register transactions and calls the implementation. Proxy is the client side: it writes
 * the same fields in the same order into a Parcel and sends them through the remote IBinder.
 * asInterface chooses between them, returning the local object when the binder belongs to this
 * process and a new Proxy otherwise.
 */
package com.youku.usercenter.passport.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * IPC for register with SNS
 */
public interface ISNSRegisterProvider extends IInterface {

	abstract class Stub extends Binder implements ISNSRegisterProvider {
        private static transient IpChange $ipChange;

		/**
		 * Both sides must use this same string, since writeInterfaceToken and enforceInterface
		 * compare against it.
		 */
		private static final String DESCRIPTOR = "com.youku.usercenter.passport.remote.ISNSRegisterProvider";
		/**
		 * Stub and Proxy share this code, and it is the only method code onTransact handles
		 * besides INTERFACE_TRANSACTION.
		 */
		static final int TRANSACTION_register = Binder.FIRST_CALL_TRANSACTION;

		public Stub() {
			// Registering the descriptor lets queryLocalInterface on this binder return the object
			// itself.
			attachInterface(this, DESCRIPTOR);
		}

		public static ISNSRegisterProvider asInterface(IBinder obj) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "56144")) {
                return ((ISNSRegisterProvider)(change.ipc$dispatch("56144", new Object[]{obj} )));
            }

			if (obj == null) {
				return null;
			}
			// Non-null only when obj is a local binder that attached this same descriptor.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ISNSRegisterProvider) {
				return (ISNSRegisterProvider) iin;
			}
			return new ISNSRegisterProvider.Stub.Proxy(obj);

		}

		@Override
		public IBinder asBinder() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "56146")) {
                return ((IBinder)(change.ipc$dispatch("56146", new Object[]{this} )));
            }
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "56148")) {
                return ((Boolean)(change.ipc$dispatch("56148", new Object[]{this, code, data, reply, flags} )));
            }

			switch (code) {
			case TRANSACTION_register: {
				// Throws SecurityException if the caller's token differs from DESCRIPTOR, before
				// any argument is read.
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read in the order Proxy.register writes them, callback binder
				// first and then app name; changing only one side would misread the parcel.
				ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
				String _arg1 = data.readString();
				this.register(_arg0, _arg1);
				// Writes the no-exception header that Proxy reads back with readException.
				reply.writeNoException();
				return true;
			}
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			}
			// Any other code goes to the default Binder handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		public static class Proxy implements ISNSRegisterProvider {
            private static transient IpChange $ipChange;

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "56077")) {
                    return ((IBinder)(change.ipc$dispatch("56077", new Object[]{this} )));
                }

				return mRemote;
			}

			public String getInterfaceDescriptor() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "56078")) {
                    return ((String)(change.ipc$dispatch("56078", new Object[]{this} )));
                }

				return DESCRIPTOR;
			}

			@Override
			public void register(ICallback callback, String appName)
					throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "56081")) {
                    change.ipc$dispatch("56081", new Object[]{this, callback, appName} );
                    return;
                }

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is written as a null binder.
					_data.writeStrongBinder((callback != null ? callback.asBinder() : null));
					_data.writeString(appName);
					// Flags of 0 make this a two-way call, so the thread waits until the remote
					// register returns.
					mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
					// Rethrows on this side any exception the Stub wrote into the reply.
					_reply.readException();
				} finally {
					// Both parcels are recycled even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}
			
		}
	}
	/**
	 * Registers with SNS; the callback receives the result.
	 * @throws RemoteException
	 */
	void register(ICallback callback, String appName) throws RemoteException;
}

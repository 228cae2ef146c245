/*
 * Defines a binder interface with one call, scrollTopAndRefresh, plus the Stub/Proxy pair that
 * carries it within or across processes. A service subclasses Stub and implements the call. A
 * client passes the IBinder it receives to Stub.asInterface and calls the returned object. Proxy
 * marshals the call as transaction 1, which Stub.onTransact checks and dispatches. Each method
 * first asks AndroidInstantRuntime whether its id is supported; if so, it hands the call to
 * $ipChange instead of running its body.
 */
package com.youku.phone.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * AIDL interface for the hot spot page.
 * 
 */
public interface IHotSpotAidlInterface extends IInterface {

	/**
	 * 
	 * Scrolls to the top and refreshes.
	 * 
	 * @throws RemoteException
	 *             if the remote call fails.
	 */
	public void scrollTopAndRefresh() throws RemoteException;

	public static abstract class Stub extends Binder implements
			IHotSpotAidlInterface {

		static transient private IpChange $ipChange;

		/**
		 * Proxy writes this as the interface token and onTransact checks it, so both ends must use
		 * the same string or enforceInterface throws.
		 */
		private final static String DESCRIPTOR = "com.youku.phone.aidl.IHotSpotAidlInterface";

		public Stub() {
			// Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
			// object directly, with no transaction.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IHotSpotAidlInterface asInterface(IBinder ibinder) {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "61308")) {
				return (IHotSpotAidlInterface) ipChange.ipc$dispatch("61308",
						new Object[] { ibinder });
			}

			// A null binder yields null rather than a Proxy.
			if (ibinder == null) {
				return null;
			}
			IInterface iinterface = ibinder.queryLocalInterface(DESCRIPTOR);
			// A local object of the right type is used as is, so same-process calls skip
			// parceling.
			if (iinterface != null
					&& (iinterface instanceof IHotSpotAidlInterface)) {
				return (IHotSpotAidlInterface) iinterface;
			} else {
				// Otherwise every call is wrapped in a Proxy that transacts through the binder.
				return new IHotSpotAidlInterface.Stub.Proxy(ibinder);
			}
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "61326")) {
				return (Boolean) ipChange.ipc$dispatch("61326", new Object[] {
						this, Integer.valueOf(code), data, reply,
						Integer.valueOf(flags) });
			}

			switch (code) {
			// This is the descriptor query: it is answered by writing DESCRIPTOR into reply, and
			// data is not read.
			case 1598968902: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Code 1 is what Proxy.scrollTopAndRefresh sends; writeNoException lets the caller's
			// readException return normally.
			case 1: {
				data.enforceInterface(DESCRIPTOR);
				this.scrollTopAndRefresh();
				reply.writeNoException();
				return true;
			}
			default: {
				// Unknown codes fall through to the default Binder handling.
				return super.onTransact(code, data, reply, flags);
			}
			}
		}

		public IBinder asBinder() {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "61319")) {
				return (IBinder) ipChange.ipc$dispatch("61319",
						new Object[] { this });
			} else {
				return this;
			}
		}

		public static class Proxy implements IHotSpotAidlInterface {

			static transient private IpChange $ipChange;

			private IBinder mRemote;

			Proxy(IBinder ibinder) {
				super();
				this.mRemote = ibinder;
			}

			public IBinder asBinder() {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "61388")) {
					return (IBinder) ipChange.ipc$dispatch("61388",
							new Object[] { this });
				} else {
					return this.mRemote;
				}
			}

			public String getInterfaceDescriptor() {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "61434")) {
					return (String) ipChange.ipc$dispatch("61434",
							new Object[] { this });
				} else {
					return DESCRIPTOR;
				}
			}

			public void scrollTopAndRefresh() throws RemoteException {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "61490")) {
					ipChange.ipc$dispatch("61490", new Object[] { this });
					return;
				}

				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes a two-way call that waits for the reply parcel.
					this.mRemote.transact(1, parcel, parcel1, 0);
					parcel1.readException();
				} finally {
					// Both parcels are recycled even if transact or readException throws.
					parcel1.recycle();
					parcel.recycle();
				}
			}
		}
	}

}

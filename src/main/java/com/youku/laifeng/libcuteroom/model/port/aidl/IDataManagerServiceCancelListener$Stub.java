/*
 * Turns incoming binder calls into onCancel calls on a subclass. For the interface query it
 * answers with its descriptor. For the onCancel code it checks the token, reads one string and
 * passes it on, and writes nothing to the reply.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IDataManagerServiceCancelListener$Stub extends Binder
		implements
			IDataManagerServiceCancelListener {
	private static final java.lang.String DESCRIPTOR = "com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceCancelListener";

	public IDataManagerServiceCancelListener$Stub() {
		super();
		this.attachInterface(this, DESCRIPTOR);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION : {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onCancel : {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.onCancel(_arg0);
				return true;
			}
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	static final int TRANSACTION_onCancel = IBinder.FIRST_CALL_TRANSACTION;
}

/*
 * Receives binder calls for the callback interface and turns them into calls to onResponse or
 * onResponseWithCode, which a subclass implements. onTransact matches the transaction code and
 * checks the interface token. It then reads the arguments in the order the sender wrote them,
 * calls the method, and writes the response object back into the reply.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;

public abstract class IDataManagerServiceCallback$Stub extends Binder
		implements
			IDataManagerServiceCallback {
	private static final java.lang.String DESCRIPTOR = "com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceCallback";

	public IDataManagerServiceCallback$Stub() {
		super();
		// Registering the descriptor lets queryLocalInterface return this object to callers in the
		// same process, so they skip parcelling.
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
			case TRANSACTION_onResponse : {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				BeanHttpResponse _arg1;
				// A leading int says whether a BeanHttpResponse follows: 0 means null, and any
				// other value means a parcelled object is read through CREATOR.
				if ((0 != data.readInt())) {
					_arg1 = BeanHttpResponse.CREATOR.createFromParcel(data);
				} else {
					_arg1 = null;
				}
				this.onResponse(_arg0, _arg1);
				// The reply uses the same layout: 1 followed by the object, or just 0 when it is
				// null.
				if ((_arg1 != null)) {
					reply.writeInt(1);
					_arg1.writeToParcel(reply,
							android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_onResponseWithCode : {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				int _arg1;
				_arg1 = data.readInt();
				BeanHttpResponse _arg2;
				if ((0 != data.readInt())) {
					_arg2 = BeanHttpResponse.CREATOR.createFromParcel(data);
				} else {
					_arg2 = null;
				}
				this.onResponseWithCode(_arg0, _arg1, _arg2);
				if ((_arg2 != null)) {
					reply.writeInt(1);
					_arg2.writeToParcel(reply,
							android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
		}
		// Codes not handled above go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_onResponseWithCode = (IBinder.FIRST_CALL_TRANSACTION + 1);
}

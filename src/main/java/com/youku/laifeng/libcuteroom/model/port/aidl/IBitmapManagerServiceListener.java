package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.youku.laifeng.libcuteroom.model.data.BeanBitmap;

/**
 * Binder listener handed a loaded bitmap.
 */
public interface IBitmapManagerServiceListener extends IInterface {

	void onReceiveBitmap(BeanBitmap bean) throws RemoteException;

	/**
	 * A listener of this process, its own binder (the login screens' captcha listeners).
	 */
	abstract class Stub extends Binder implements IBitmapManagerServiceListener {

		@Override
		public IBinder asBinder() {
			return this;
		}

		public abstract void onErrorLoadBitmap(int code, String message) throws RemoteException;
	}
}

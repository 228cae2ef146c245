package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.youku.laifeng.libcuteroom.model.data.BeanBitmap;

/**
 * Binder listener handed a loaded bitmap.
 */
public interface IBitmapManagerServiceListener extends IInterface {

	void onReceiveBitmap(BeanBitmap bean) throws RemoteException;
}

/*
 * Declares one callback, onCancel, which takes a single string and may throw RemoteException.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDataManagerServiceCancelListener extends IInterface {

	public abstract void onCancel(String arg0) throws RemoteException;
}

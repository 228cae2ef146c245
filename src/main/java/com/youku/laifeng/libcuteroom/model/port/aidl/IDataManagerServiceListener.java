/*
 * Declares the two listener methods, each delivering a BeanHttpResponse for a string argument. The
 * second also carries an int code.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;

public interface IDataManagerServiceListener extends IInterface {

	public abstract void onResponse(String arg0, BeanHttpResponse arg1) throws RemoteException;

	public abstract void onResponseWithCode(String arg0, int arg1,
			BeanHttpResponse arg2) throws RemoteException;
}

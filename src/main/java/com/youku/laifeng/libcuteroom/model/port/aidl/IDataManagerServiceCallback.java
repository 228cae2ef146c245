/*
 * Declares the two methods that deliver a BeanHttpResponse for a string argument; the second also
 * carries an int code.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IInterface;

import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;

public interface IDataManagerServiceCallback extends IInterface {

	public abstract void onResponse(String arg0, BeanHttpResponse arg1);

	public abstract void onResponseWithCode(String arg0, int arg1,
			BeanHttpResponse arg2);
}

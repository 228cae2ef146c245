/*
 * Static helpers that send a chat message or a horn message through the data manager service's
 * async request. The JSON body is passed as the argument string with request type 17, and the
 * reply goes to the given listener. A RemoteException is printed and dropped, so the listener
 * hears nothing in that case.
 */
package com.youku.laifeng.libcuteroom.utils;

import com.youku.laifeng.baselib.support.data.RestAPI;

import android.os.RemoteException;

import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceListener;

import org.json.JSONObject;

public class ChatRestAPI {
	public static void sendMessage(IDataManagerService service, 
			IDataManagerServiceListener listener, 
			JSONObject jsonBody) {
		try {
			service.directRequestDataByAsyn(listener,
					RestAPI.getInstance().CHAT_SEND_POST,
					jsonBody.toString(), 17);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public static void sendHornMessage(IDataManagerService service, 
			IDataManagerServiceListener listener, 
			JSONObject jsonBody) {
		try {
			service.directRequestDataByAsyn(listener,
					RestAPI.getInstance().CHAT_SEND_HORN_POST,
					jsonBody.toString(), 17);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}

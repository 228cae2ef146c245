/*
 * Two static helpers that fetch a live room's show status and its room info. Each calls the shared
 * LFHttpClient's getSync with the activity, an endpoint taken from RestAPI, the caller's query
 * params, and the model class the response is mapped into.
 */
package com.youku.crazytogether.app.modules.livehouse.api;

import android.app.Activity;

import com.youku.crazytogether.app.modules.livehouse.model.RoomStatusInfo;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.RoomInfo;

import java.util.Map;

public class LiveHouseApi {
	public static LFHttpClient.OkHttpResponse<RoomStatusInfo> acquireLiveRoomStatus(
			Activity activity, Map<String, String> params) {
		return LFHttpClient.getInstance().<RoomStatusInfo> getSync(activity,
				RestAPI.getInstance().ROOM_SHOW_STATUS, params,
				RoomStatusInfo.class);
	}

	public static LFHttpClient.OkHttpResponse<RoomInfo> acquireLiveRoomInfo(
			Activity activity, Map<String, String> params) {
		return LFHttpClient.getInstance().<RoomInfo> getSync(activity,
				RestAPI.getInstance().ROOM_INFO_GET, params, RoomInfo.class);
	}
}

package com.youku.laifeng.liblivehouse.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LiveRoomActivity$ReceiveBroadCast extends BroadcastReceiver {

	LiveRoomActivity activity;

	public LiveRoomActivity$ReceiveBroadCast(LiveRoomActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The room registers it on creation and lets it go when it ends. Only ROOM_REFRESH is handled, and only after
	 * roomInfo has loaded.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals(com.youku.laifeng.config.BroadcastActions.ROOM_REFRESH)){
			if(activity.roomInfo != null){
				activity.requestRoomDetail();
			}
		}
	}

}

/*
 * Receives the two follow broadcasts the app registers for and relays them. A state change is
 * posted on the default EventBus as a StateChangedEvent and passed to the app's handler, and a
 * mission reset clears the MissionConfig singleton.
 */
package com.youku.crazytogether;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.youku.laifeng.constants.FollowActions;
import com.youku.laifeng.libcuteroom.event.StateChangedEvent;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;

import de.greenrobot.event.EventBus;

public class CrazyTogetherApp$ReceiveBroadCast extends BroadcastReceiver{
	/**
	 * The owning application, kept so that state-change broadcasts can reach its handler field.
	 */
	final CrazyTogetherApp app;
	public CrazyTogetherApp$ReceiveBroadCast(CrazyTogetherApp app){
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d("LFCrazyTogetherApp", "onReceive:"+intent.getAction());
		if (intent.getAction().equals(FollowActions.ACTION_STATE_CHANGED)) {
			{
				// The event is posted before the app's handler is called, so EventBus subscribers
				// see the change first.
				EventBus.getDefault().post(new StateChangedEvent());
				app.handler.a(4);
			}
		}

		else if (intent.getAction().equals(FollowActions.ACTION_MISSION_RESET)) {
			{
				// Any other action matches neither branch and is only logged above.
				MissionConfig.getInstance().reset();
			}
		}

	}

}

package com.youku.crazytogether;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youku.crazytogether.app.modules.lobby.event.NotifyKeepAlarmEvent;
import com.youku.laifeng.constants.FollowActions;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

/**
 * Turns the keep-alive broadcast into a NotifyKeepAlarmEvent on the default EventBus. Any other action
 * is only logged.
 */
public class NotifyKeepAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("NotifyKeepAlarmReceiver", "onReceive[1]>>>>> time = "
				+ System.currentTimeMillis());
		if (intent.getAction().equals(FollowActions.ACTION_NOTIFY_KEEP_ALIVE)) {
			Logger.debug("NotifyKeepAlarmReceiver", "onReceive[2]>>>>>");
			EventBus.getDefault().post(new NotifyKeepAlarmEvent());
		}
	}

}

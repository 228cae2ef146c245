/*
 * Covers the multi-picture publish screen: pause and resume feed MobclickAgent, and lunchHome
 * opens HomeActivityV3 with the start values passed in. The extras are keyed by plain strings, so
 * HomeActivityV3 must read exactly "start-action-type", "start-action-external" and "isforeground"
 * to get them.
 */
package com.youku.crazytogether.app.diff.service.impl.ugcwidget;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.lib.diff.service.ugcwidget.IUGCPubMultiPictureActivity2;

public class IUGCPubMultiPictureActivity2Impl implements IUGCPubMultiPictureActivity2 {

	@Override
	public void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	@Override
	public void lunchHome(Context context, int start_action_type, String start_action_external, boolean isforeground) {

		Intent intent = new Intent(context, HomeActivityV3.class);
		intent.putExtra("start-action-type", start_action_type);
		intent.putExtra("start-action-external", start_action_external);
		intent.putExtra("isforeground", isforeground);
		context.startActivity(intent);

	}

}

/*
 * Supplies the analytics and cleanup hooks for the personal replay screen. Pause and resume go to
 * MobclickAgent with the activity, while creation and comment taps become LFStatistics events.
 */
package com.youku.crazytogether.app.diff.service.impl.replay;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.crazytogether.app.components.utils.UMShareUtils;
import com.youku.laifeng.lib.diff.service.replayroom.IReplayActivity;

public class IReplayActivityImpl implements IReplayActivity {

	@Override
	public void onPause(Activity activity) {
		MobclickAgent.onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onCreate() {
		LFStatistics.onEvent("replay_personal_live");
	}

	/**
	 * Among these replay hooks only this one calls UMShareUtils.release, which ties the helper's
	 * release to this screen's destroy.
	 */
	@Override
	public void onDestroy() {
		UMShareUtils.release();
	}

	@Override
	public void comment() {
		LFStatistics.onEvent("video_replay_click_comment");
	}
}

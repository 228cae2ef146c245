/*
 * Supplies the analytics hooks for the multi-broadcast replay screen. Pause and resume pass the
 * activity to MobclickAgent for foreground timing, while creation and comment taps are logged as
 * named LFStatistics events.
 */
package com.youku.crazytogether.app.diff.service.impl.replay;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.replayroom.IMultiBroadcastReplayActivity;

//多主播重播
public class IMultiBroadcastReplayActivityImpl implements IMultiBroadcastReplayActivity {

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
		LFStatistics.onEvent("replay_entertainment_live");
	}

	@Override
	public void share() {
		
	}

	@Override
	public void shop(Activity activity, String anchoruid, String screenId) {
		
	}

	/**
	 * Uses the same event id as IReplayActivityImpl.comment, so comment taps from both replay
	 * screens add to one count.
	 */
	@Override
	public void comment() {
		LFStatistics.onEvent("video_replay_click_comment");
	}

}

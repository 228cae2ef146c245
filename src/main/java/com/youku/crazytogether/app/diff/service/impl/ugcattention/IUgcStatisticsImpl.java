/*
 * Gathers the analytics hooks of the att home tab. Lifecycle and page-view timing go straight to
 * MobclickAgent, and item taps and swipes become LFStatistics events. The publish action also
 * routes the user to the publish screen by posting an in-app protocol event on the default
 * EventBus. Whichever subscriber handles AppInnerProtocolEvent performs that navigation.
 */
package com.youku.crazytogether.app.diff.service.impl.ugcattention;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.lib.diff.service.ugcattention.IUgcStatistics;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class IUgcStatisticsImpl implements IUgcStatistics {

	/**
	 * Public, so other code can use the same replay-item event id that
	 * home_tab_att_replay_item_click sends.
	 */
	public static final String HOME_TAB_ATT_REPLAY_ITEM_CLICK = "home_tab_att_replay_item_click";

	@Override
	public void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	@Override
	public void home_tab_att_dynamic_publish(Context context) {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("go", "att");
		EventBus.getDefault().post(
				new AppEvents.AppInnerProtocolEvent(context, "lf://ugc_publish_entry", parms));
		LFStatistics.onEvent("home_tab_att_dynamic_publish");
	}

	/**
	 * Must use the same page name as onPageStart_home_tab_att_view, or the view span opened there
	 * is not closed.
	 */
	@Override
	public void onPageEnd_home_tab_att_view() {
		MobclickAgent.onPageEnd("home_tab_att_view");
	}

	@Override
	public void onPageStart_home_tab_att_view() {
		MobclickAgent.onPageStart("home_tab_att_view");
	}

	@Override
	public void home_tab_att_replay_detail_item_click() {
		LFStatistics.onEvent("home_tab_att_replay_detail_item_click");
	}

	@Override
	public void home_tab_att_live_item_click() {
		LFStatistics.onEvent("home_tab_att_live_item_click");

	}

	@Override
	public void home_tab_att_replay_smooth_right_enter() {
		LFStatistics.onEvent("home_tab_att_replay_smooth_right_enter");
	}
	
	@Override
	public void home_tab_att_replay_item_click() {
		LFStatistics.onEvent(HOME_TAB_ATT_REPLAY_ITEM_CLICK);
	}

	@Override
	public void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

}

/*
 * Logs a tap on the cover of a replay-type item on a user page as one fixed LFStatistics event,
 * with no arguments or state.
 */
package com.youku.crazytogether.app.diff.service.impl.someonepagewidget;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IRoomDynamicAdapterNew;

public class IRoomDynamicAdapterNewImpl implements IRoomDynamicAdapterNew {

	@Override
	public void onEvent_USER_PAGE_REPLAY_TYPE_COVER_CLICK() {
		LFStatistics.onEvent("user_page_replay_type_cover_click");
	}


}

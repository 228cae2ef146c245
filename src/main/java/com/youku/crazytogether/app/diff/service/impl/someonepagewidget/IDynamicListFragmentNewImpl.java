/*
 * Turns two user-page dynamic actions, a praise tap and a comment, into fixed LFStatistics event
 * ids; each method is one stateless call, so the calls need no order.
 */
package com.youku.crazytogether.app.diff.service.impl.someonepagewidget;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IDynamicListFragmentNew;

public class IDynamicListFragmentNewImpl implements IDynamicListFragmentNew {

	@Override
	public void onEvent_USER_PAGE_DYNAMIC_CLICK_PRAISE() {
		LFStatistics.onEvent("user_page_dynamic_click_praise");
	}

	@Override
	public void onEvent_USER_PAGE_DYNAMIC_COMMENT() {
		LFStatistics.onEvent("user_page_dynamic_comment");
	}

}

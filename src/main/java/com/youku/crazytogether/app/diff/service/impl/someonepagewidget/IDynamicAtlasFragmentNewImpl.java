/*
 * Logs a tap on a multi-picture item of a user page as one fixed LFStatistics event; the class
 * keeps no state.
 */
package com.youku.crazytogether.app.diff.service.impl.someonepagewidget;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IDynamicAtlasFragmentNew;

public class IDynamicAtlasFragmentNewImpl implements IDynamicAtlasFragmentNew {


	@Override
	public void onEvent_USER_PAGE_MULTI_PIC_ITEM_CLICK() {
		LFStatistics.onEvent("user_page_multi_pic_item_click");
	}

}

/*
 * Logs one LFStatistics event each time the att recommendation is shown, so the count follows
 * displays rather than taps.
 */
package com.youku.crazytogether.app.diff.service.impl.ugcattention;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.ugcattention.IAttRcmProxy;

public class IAttRcmProxyImpl implements IAttRcmProxy {

	@Override
	public void attRecommendShow() {
		LFStatistics.onEvent("home_tab_att_recommend_show");
	}

}

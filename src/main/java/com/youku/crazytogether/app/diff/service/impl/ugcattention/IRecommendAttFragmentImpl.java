/*
 * Logs two actions on the att recommendation fragment, a left/right switch and a finish tap, as
 * LFStatistics events. The finish id matches the one sent by IRecommendAttMoreActivityImpl, so
 * both add to one count.
 */
package com.youku.crazytogether.app.diff.service.impl.ugcattention;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.ugcattention.IRecommendAttFragment;

public class IRecommendAttFragmentImpl implements IRecommendAttFragment {

	@Override
	public void attRecommendSwitchLeftRight() {
		LFStatistics.onEvent("home_tab_att_recommend_switch_left_right");
		
	}

	@Override
	public void attRecommendClickFinish() {
		LFStatistics.onEvent("home_tab_att_recommend_click_finish");
	}

}

/*
 * Logs the att and finish taps of the recommend-more screen through LFStatistics, reusing the
 * event ids of IAnchorViewImpl and IRecommendAttFragmentImpl so these actions are totalled across
 * screens.
 */
package com.youku.crazytogether.app.diff.service.impl.ugcattention;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.ugcattention.IRecommendAttMoreActivity;

public class IRecommendAttMoreActivityImpl implements IRecommendAttMoreActivity {

	@Override
	public void attRecommendClick() {
		LFStatistics.onEvent("home_tab_att_recommend_click_att");
	}

	@Override
	public void attRecommendClickFinish() {
		LFStatistics.onEvent("home_tab_att_recommend_click_finish");
	}

}

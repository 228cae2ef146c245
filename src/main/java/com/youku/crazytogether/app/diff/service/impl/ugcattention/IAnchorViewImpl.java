/*
 * Logs two taps on the att recommendation view, the big picture and the att button, as
 * LFStatistics events; the att event id is also sent by IRecommendAttMoreActivityImpl.
 */
package com.youku.crazytogether.app.diff.service.impl.ugcattention;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.ugcattention.IAnchorView;

public class IAnchorViewImpl implements IAnchorView {

	@Override
	public void attRecommendClickBigPic() {
		LFStatistics.onEvent("home_tab_att_recommend_click_big_pic");
		
	}

	@Override
	public void attRecommendClick() {
		LFStatistics.onEvent("home_tab_att_recommend_click_att");
	}

}

/*
 * Receives the fans visit-rank data when its load completes, or an error message instead.
 */
package com.youku.laifeng.libcuteroom.model.listener;

import com.youku.crazytogether.app.modules.livehouse.model.data.VisitRankFansInfo;

public interface OnGetVisitRankFansListener {
	public void OnGetRankFansCompletion(VisitRankFansInfo visitRankFansInfo );
	public void onError(final String msg);
}

/*
 * Receives the star visit-rank data when its load completes, or an error message instead.
 */
package com.youku.laifeng.libcuteroom.model.listener;

import com.youku.crazytogether.app.modules.livehouse.model.data.VisitRankStarInfo;

public interface OnGetVisitRankStarListener {
	public void OnGetRankStarCompletion(VisitRankStarInfo visitRankStarInfo );
	public void onError(final String msg);
}

/*
 * Receives either a finished search result as a SearchInfo, or an error message.
 */
package com.youku.laifeng.libcuteroom.model.listener;

import com.youku.laifeng.libcuteroom.model.data.bean.SearchInfo;

public interface OnGetSearchListener {
	public void OnGetSearchCompletion(SearchInfo searchInfo);
	public void onError(final String msg);
}

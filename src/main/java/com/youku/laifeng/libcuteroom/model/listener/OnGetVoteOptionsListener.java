/*
 * Receives the loaded vote options as a VoteOptionsInfo, or an error message.
 */
package com.youku.laifeng.libcuteroom.model.listener;

import com.youku.laifeng.libcuteroom.model.data.VoteOptionsInfo;

public interface OnGetVoteOptionsListener {
	public void OnGetVoteOptionsCompletion(VoteOptionsInfo voteOptionsInfo);
	public void onError(final String msg);
}

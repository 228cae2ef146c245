/*
 * Receives a loaded vote list as a VoteListInfo, or an error message.
 */
package com.youku.laifeng.libcuteroom.model.listener;

import com.youku.laifeng.libcuteroom.model.data.VoteListInfo;

public interface OnGetVoteListListener {
	public void OnGetVoteListCompletion(VoteListInfo voteListInfo);
	public void onError(final String msg);
}

/*
 * Signals that a vote request completed with no data, or reports an error.
 */
package com.youku.laifeng.libcuteroom.model.listener;

public interface OnGetVoteListener {
	public void OnGetVoteCompletion();
	public void onError(final String msg);
}

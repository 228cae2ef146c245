package com.youku.laifeng.messagedemon.service;

import com.youku.laifeng.messagedemon.action.OprToken;

/**
 * Tries a failed connect again, for the handle of its request.
 */
class ReconnectTask implements Runnable {
	private final NotifyService service;
	private final OprToken token;

	ReconnectTask(NotifyService service, OprToken token) {
		this.service = service;
		this.token = token;
	}

	@Override
	public void run() {
		service.internalReconnect(token.getHandle());
	}
}

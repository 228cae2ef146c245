/*
 * Binds a service to one handle, so that running the task later reconnects that handle through
 * internalReconnect.
 */
package com.youku.laifeng.messagedemon.service;

/**
 * Connects a lost connection again.
 */
class ConnectionLostTask implements Runnable {
	private final NotifyService service;
	private final String handle;

	ConnectionLostTask(NotifyService service, String handle) {
		this.service = service;
		this.handle = handle;
	}

	@Override
	public void run() {
		service.internalReconnect(handle);
	}
}

/*
 * Routes binder calls to the NotifyService and the shared ConnectionManager. The two-argument
 * connect forwards with a null login key, which MqttConnection treats as no password.
 */
package com.youku.laifeng.messagedemon.service;

import android.os.RemoteException;

import com.youku.laifeng.messagedemon.INotifyServiceInterface;
import com.youku.laifeng.messagedemon.INotifyServiceListener;
import com.youku.laifeng.messagedemon.connection.ConnectionManager;

/**
 * The notify service's binder: a connect makes the user's connection, keeps the listener and
 * connects; a disconnect closes and forgets the connection.
 */
class NotifyServiceStub extends INotifyServiceInterface.Stub {
	private final NotifyService service;

	NotifyServiceStub(NotifyService service) {
		this.service = service;
	}

	@Override
	public void connect(String userId, INotifyServiceListener listener) throws RemoteException {
		connect(userId, null, listener);
	}

	@Override
	public void connect(String userId, String loginKey, INotifyServiceListener listener) throws RemoteException {
		// The service holds a single listener field, so each connect, for any user, replaces the
		// listener kept before.
		service.listener = listener;
		// The service itself is passed as the connection callback. A null result, when no message
		// server is set or the client cannot be made, skips the connect. A repeat call for the
		// same user gets the existing connection and reconnects it.
		if (ConnectionManager.getInstance(service).createConnection(userId, loginKey, service) != null) {
			service.internalReconnect(userId);
		}
	}

	@Override
	public void disconnect(String userId) throws RemoteException {
		service.internalDisconnect(userId);
		// The connection is forgotten only after the service has disconnected it, so a later
		// connect for this user builds a new one.
		ConnectionManager.getInstance(service).removeConnection(userId);
	}
}

package com.youku.laifeng.messagedemon.connection;

import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.messagedemon.callback.ConnectionCallback;

import org.eclipse.paho.client.mqttv3_lf.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3_lf.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3_lf.MqttException;

/**
 * One user's message connection, known by its handle (the user id): the client to the message
 * server, the options it connects with (the user id, and the login key when there is one) and its
 * status. Once connected, it subscribes to the user's topic, the handle.
 */
public class MqttConnection {
	private static final String TAG = "MqttConnection";

	private final String handle;
	private final String host;
	private final int port;
	private final String loginKey;
	private final MqttAsyncClient client;
	private ConnectionStatus connectionStatus = ConnectionStatus.NONE;

	public MqttConnection(String handle, String host, int port, String loginKey, ConnectionCallback callback)
			throws MqttException {
		this.handle = handle;
		this.host = host;
		this.port = port;
		this.loginKey = loginKey;
		client = new MqttAsyncClient("tcp://" + host + ":" + port, handle);
		client.setCallback(new ConnectionCallbackHandler(handle, callback));
	}

	public String getHandle() {
		return handle;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getClientId() {
		return client.getClientId();
	}

	public MqttAsyncClient getClient() {
		return client;
	}

	public MqttConnectOptions getConnectionOptions() {
		MqttConnectOptions options = new MqttConnectOptions();
		options.setUserName(handle);
		if (loginKey != null && loginKey.length() > 0) {
			options.setPassword(loginKey.toCharArray());
		}
		return options;
	}

	public ConnectionStatus getConnectionStatus() {
		return connectionStatus;
	}

	public void setConnectionStatus(ConnectionStatus connectionStatus) {
		this.connectionStatus = connectionStatus;
		if (connectionStatus == ConnectionStatus.CONNECTED) {
			try {
				client.subscribe(handle, 1);
			} catch (MqttException e) {
				Logger.error(TAG, "subscribe " + handle + " failed: " + e.getReasonCode());
			}
		}
	}
}

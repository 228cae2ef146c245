package com.youku.laifeng.messagedemon.connection;

import android.content.Context;
import android.net.Uri;

import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.messagedemon.callback.ConnectionCallback;

import org.eclipse.paho.client.mqttv3_lf.MqttException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The message connections of the notify service, one for each handle. The message server is not
 * named in the code: the setting "mqtt.peer" (a system property, tcp://host:port) gives it.
 */
public class ConnectionManager {
	private static final String TAG = "ConnectionManager";
	private static final String PEER_PROPERTY = "mqtt.peer";
	private static ConnectionManager sInstance;

	private final Map<String, MqttConnection> connections = new ConcurrentHashMap<String, MqttConnection>();

	public static synchronized ConnectionManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ConnectionManager();
		}
		return sInstance;
	}

	public MqttConnection getConnection(String handle) {
		return handle == null ? null : connections.get(handle);
	}

	public Map<String, MqttConnection> getConnections() {
		return connections;
	}

	/**
	 * The handle's connection, made on first use; null when no message server is set or the
	 * client cannot be made.
	 */
	public synchronized MqttConnection createConnection(String handle, String loginKey, ConnectionCallback callback) {
		MqttConnection connection = connections.get(handle);
		if (connection != null) {
			return connection;
		}
		String peer = System.getProperty(PEER_PROPERTY);
		if (peer == null) {
			Logger.error(TAG, "no message server: set " + PEER_PROPERTY);
			return null;
		}
		Uri uri = Uri.parse(peer);
		try {
			connection = new MqttConnection(handle, uri.getHost(), uri.getPort(), loginKey, callback);
		} catch (MqttException e) {
			Logger.error(TAG, "client for " + handle + " failed: " + e.getReasonCode());
			return null;
		}
		connections.put(handle, connection);
		return connection;
	}

	public void removeConnection(String handle) {
		connections.remove(handle);
	}
}

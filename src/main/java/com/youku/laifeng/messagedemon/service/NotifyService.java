/*
 * Bound Android service that drives the MQTT connections held by ConnectionManager and relays
 * their results to one remote INotifyServiceListener. internalReconnect marks a connection
 * CONNECTING, starts an asynchronous connect with this service as the action listener, and records
 * an OprToken in pendingTokens under the returned IMqttToken. onSuccess and onFailure look that
 * entry up and remove it: success marks the connection CONNECTED and notifies the listener, while
 * failure marks it ERROR and schedules a ReconnectTask after 5 seconds. connectionLost marks the
 * connection ERROR and posts a ConnectionLostTask. connectivityType follows EventBus network
 * events and blocks reconnecting while it is OFFLINE.
 */
package com.youku.laifeng.messagedemon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.youku.laifeng.messagedemon.INotifyServiceInterface;
import com.youku.laifeng.messagedemon.INotifyServiceListener;
import com.youku.laifeng.messagedemon.action.OprToken;
import com.youku.laifeng.messagedemon.callback.ConnectionCallback;
import com.youku.laifeng.messagedemon.connection.ConnectionManager;
import com.youku.laifeng.messagedemon.connection.ConnectionStatus;
import com.youku.laifeng.messagedemon.connection.MqttConnection;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.networkevent.NetworkState.ConnectivityType;
import com.youku.laifeng.baseutil.networkevent.NetworkEvents;
import com.youku.laifeng.baseutil.networkevent.NetworkHelper;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.networkevent.event.WifiSignalStrengthEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3_lf.IMqttActionListener;
import org.eclipse.paho.client.mqttv3_lf.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3_lf.IMqttToken;
import org.eclipse.paho.client.mqttv3_lf.MqttException;
import org.eclipse.paho.client.mqttv3_lf.MqttMessage;

public class NotifyService extends Service implements ConnectionCallback,
		IMqttActionListener {

	static String TAG = NotifyService.class.getSimpleName();
	private NetworkEvents networkEvents;
	/**
	 * Set to null in onDestroy; onSuccess copies it into a local first so the null check and the
	 * call use the same reference.
	 */
	volatile INotifyServiceListener listener;
	/**
	 * Holds only connect attempts started by internalReconnect, each keyed by the token that
	 * connect returned, until onSuccess or onFailure removes it.
	 */
	final Map<IMqttToken, OprToken> pendingTokens = new HashMap<IMqttToken, OprToken>();

	/**
	 * OFFLINE until onCreate reads the real state; internalReconnect does nothing while it is
	 * OFFLINE.
	 */
	ConnectivityType connectivityType = ConnectivityType.OFFLINE;

	private com.badoo.mobile.util.WeakHandler executor = new com.badoo.mobile.util.WeakHandler();

	private final int timeout = 120;

	private final INotifyServiceInterface.Stub binder = new NotifyServiceStub(
			this);


	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug(TAG, "onBind>>>>>intent action = " + intent.getAction());
		// Only a bind whose intent action equals the interface's fully qualified class name
		// receives the binder; any other action gets null.
		return INotifyServiceInterface.class.getName().equals(
				intent.getAction()) ? binder : null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug(TAG, "onCreate>>>>>");
		// Read once before registering for events, so the field is valid before the first change
		// event arrives.
		connectivityType = NetworkHelper.getConnectedType(NotifyService.this);
		Logger.debug(TAG, "onCreate>>>>>mConnectivityType = " + connectivityType);
		/**
		 * regist the net status listener
		 */
		EventBus.getDefault().register(this);
		networkEvents = new NetworkEvents(this);
		networkEvents.register();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug(TAG, "onDestroy>>>>>");
		EventBus.getDefault().unregister(this);
		networkEvents.unregister();
		listener = null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug(TAG, "onStartCommand>>>" + "flags = " + flags + ", startId = "
				+ startId);
		// START_STICKY asks Android to recreate the service if the system kills it.
		return START_STICKY;
	}

	@Override
	public void onRebind(Intent intent) {
		Logger.debug(TAG, "onRebind>>>>>intent action = " + intent.getAction());
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.debug(TAG, "onUnbind>>>>>intent action = " + intent.getAction());
		// Unbinding tears down every connection, not just the caller's.
		disconnectAll();
		return super.onUnbind(intent);
	}

	@Override
	public void connectionLost(String handle, Throwable reason) {
		Logger.error(TAG, "connectionLost[1]");
		OprToken token = new OprToken(2);
		MqttConnection connection = ConnectionManager.getInstance(this).getConnection(handle);
		token.setHandle(handle);
		token.setCompletion(1);
		// A handle unknown to ConnectionManager yields null; the token then keeps its default
		// host, port and client id.
		if (connection != null) {
			connection.setConnectionStatus(ConnectionStatus.ERROR);
			token.setClientId(connection.getClient().getClientId());
			token.setHost(connection.getHost());
			token.setPort(connection.getPort());
		}
		if (reason != null) {
			token.setMessage(reason.getMessage());
			Logger.debug(TAG, "connectionLost[2] reason = " + reason.getMessage());
			try {
				// getDeclaredField searches only the exact runtime class, so if that class does
				// not declare reasonCode, NoSuchFieldException is caught and code stays -1.
				Field field = reason.getClass().getDeclaredField("reasonCode");
				field.setAccessible(true);
				int code = field.getInt(reason);
				token.setCode(code);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			// The ConnectionLostTask is posted only when a reason is given; a null reason only
			// fills in the token.
			executor.post(new ConnectionLostTask(this, handle));
		}
	}

	@Override
	public void messageArrived(String handle, String topic, MqttMessage message) {
		Logger.debug(TAG, "messageArrived: topic:" + topic + ",message:" + message);
		if (listener != null) {
			try {
				listener.onMessageArrived(topic, message.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void deliveryComplete(String handle, IMqttDeliveryToken token) {
		Logger.debug(TAG, "deliveryComplete:" + handle);
	}

	@Override
	public void onSuccess(IMqttToken asyncActionToken) {
		Logger.debug(TAG, "onSuccess[1]");
		// Tokens not recorded by internalReconnect are ignored here and in onFailure.
		if (pendingTokens.containsKey(asyncActionToken)) {
			OprToken token = pendingTokens.get(asyncActionToken);
			ConnectionManager.getInstance(this).getConnection(token.getHandle())
					.setConnectionStatus(ConnectionStatus.CONNECTED);
			Logger.debug(TAG, "onSuccess[2] connection handle = "
					+ token.getHandle());
			pendingTokens.remove(asyncActionToken);
			Logger.debug(
					TAG,
					"onSuccess[3]-->OK!!-->connections size() = "
							+ ConnectionManager.getInstance(this).getConnections().size());

			INotifyServiceListener current = listener;
			if (current != null) {
				try {
					current.onConnected(token.getHandle());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public void onFailure(IMqttToken asyncActionToken, Throwable e) {
		Logger.error(TAG, "onFailure[1]");
		if (pendingTokens.containsKey(asyncActionToken)) {
			OprToken token = pendingTokens.get(asyncActionToken);
			MqttConnection connection = ConnectionManager.getInstance(this).getConnection(token.getHandle());
			if (connection != null)
				connection.setConnectionStatus(ConnectionStatus.ERROR);
			// Retries with the same OprToken after 5000 ms, so each failure schedules exactly one
			// further attempt.
			executor.postDelayed(new ReconnectTask(this, token), 5000l);
			pendingTokens.remove(asyncActionToken);
		}
	}

	final void internalDisconnect(String handle) throws RemoteException {
		if (handle != null) {
			MqttConnection connection = ConnectionManager.getInstance(this).getConnection(handle);
			if (connection != null) {
				try {
					// The old status is captured before it is overwritten, so disconnect() runs
					// only for a connection that was CONNECTED; any other connection only has its
					// resources unregistered.
					ConnectionStatus previousStatus = connection.getConnectionStatus();
					connection
							.setConnectionStatus(ConnectionStatus.DISCONNECTING);
					connection.getClient().unregisterResources();
					if (previousStatus == ConnectionStatus.CONNECTED)
						connection.getClient().disconnect();
					Logger.debug(TAG, "internalDisconnect[]");
				} catch (MqttException e) {
					e.printStackTrace();
				}
			}

		}
	}

	final void internalReconnect(String handle) {
		Logger.debug(TAG, "internalReconnect[1] handle = " + handle);
		// No connect is attempted while offline or for a null handle.
		if (connectivityType == ConnectivityType.OFFLINE || handle == null)
			return;
		MqttConnection connection = ConnectionManager.getInstance(this).getConnection(handle);
		if (connection != null && !connection.getClient().isConnected()) {
			// Skips a connection that is already connected or CONNECTING. For example, a status of
			// ERROR after onFailure passes this check, while a second call during a pending
			// attempt does nothing.
			if (connection.getConnectionStatus() != ConnectionStatus.CONNECTED
					&& connection
							.getConnectionStatus() != ConnectionStatus.CONNECTING) {
				try {
					// Setting CONNECTING before connect makes a repeated call during the attempt
					// fail the check above.
					connection
							.setConnectionStatus(ConnectionStatus.CONNECTING);
					IMqttToken token = connection.getClient().connect(
							connection.getConnectionOptions(), null, this);
					OprToken oprToken = new OprToken(1);
					oprToken.setHandle(connection.getHandle());
					oprToken.setHost(connection.getHost());
					oprToken.setPort(connection.getPort());
					oprToken.setClientId(connection.getClientId());
					pendingTokens.put(token, oprToken);
					Logger.debug(TAG, "internalReconnect[2] OK!!-->handle = "
							+ oprToken.getHandle());
				} catch (MqttException e) {
					e.printStackTrace();
					// ERROR lets a later call pass the status check and try again.
					connection.setConnectionStatus(ConnectionStatus.ERROR);
					Logger.debug(TAG, "internalReconnect[3] exception = "
							+ e.getMessage());
				}
			}

		}
	}

	final void disconnectAll() {
		if (ConnectionManager.getInstance(this).getConnections().size() > 0) {
			for (Map.Entry<String, MqttConnection> ent : ConnectionManager.getInstance(
					this).getConnections().entrySet()) {
				try {
					internalDisconnect(ent.getKey());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void onEvent(NetworkChangeEvent event) {
		Logger.info(TAG, "onEvent[service] ConnectivityChangedEvent now type>>> = "
				+ connectivityType);
		// Only the stored type changes here; no connection is started or stopped.
		connectivityType = event.getConnectivityType();
		Logger.info(TAG, "onEvent[service] ConnectivityChangedEvent new type<<< = "
				+ connectivityType);
	}

	/**
	 * Only logs; the event's data is not read.
	 */
	public void onEvent(WifiSignalStrengthEvent event) {
		Logger.info(TAG, "onEvent[service] WifiSignalStrengthChangedEvent");
	}

}

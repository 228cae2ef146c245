/*
 * Adapts the Paho asynchronous client to this package's types: each call is forwarded to one
 * wrapped Paho client with memory-only persistence, and every Paho exception is rethrown as this
 * package's MqttException carrying only its reason code. Connection loss and arrived messages
 * reach whichever callback is set at the time; connect reports its outcome to a listener with a
 * fresh token.
 */
package org.eclipse.paho.client.mqttv3_lf;

import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The fork's asynchronous client, handed on to the Paho client: connects, subscribes and
 * disconnects without blocking, and reports the outcome and each arrived message through this
 * package's listener and callback.
 */
public class MqttAsyncClient {
	private final org.eclipse.paho.client.mqttv3.MqttAsyncClient client;
	/**
	 * Volatile because Paho's threads read it while the caller sets or clears it.
	 */
	private volatile MqttCallback callback;

	public MqttAsyncClient(String serverURI, String clientId) throws MqttException {
		try {
			// With MemoryPersistence any in-flight message state lives only in memory.
			client = new org.eclipse.paho.client.mqttv3.MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e.getReasonCode());
		}
		client.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {
			@Override
			public void connectionLost(Throwable cause) {
				// Read once into a local so a concurrent unregisterResources between the check and
				// the call cannot cause a null dereference.
				MqttCallback current = callback;
				if (current != null) {
					current.connectionLost(cause instanceof org.eclipse.paho.client.mqttv3.MqttException
							? new MqttException(((org.eclipse.paho.client.mqttv3.MqttException) cause).getReasonCode()) : cause);
				}
			}

			@Override
			public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) throws Exception {
				MqttCallback current = callback;
				if (current != null) {
					// Only the payload is copied into the new message; the topic travels
					// separately and other fields of the Paho message are not carried over.
					current.messageArrived(topic, new MqttMessage(message.getPayload()));
				}
			}

			@Override
			public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
			}
		});
	}

	public String getClientId() {
		return client.getClientId();
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	public void setCallback(MqttCallback callback) {
		this.callback = callback;
	}

	/** Arrived messages and a lost connection are no longer reported. */
	public void unregisterResources() {
		callback = null;
	}

	public IMqttToken connect(MqttConnectOptions options, Object userContext, final IMqttActionListener listener)
			throws MqttException {
		org.eclipse.paho.client.mqttv3.MqttConnectOptions paho = new org.eclipse.paho.client.mqttv3.MqttConnectOptions();
		paho.setUserName(options.getUserName());
		// The password is set only when one is given.
		if (options.getPassword() != null) {
			paho.setPassword(options.getPassword());
		}
		paho.setCleanSession(options.isCleanSession());
		paho.setKeepAliveInterval(options.getKeepAliveInterval());
		// An empty marker token, the same object returned here and passed to the listener, so the
		// caller can match the outcome to this call; Paho's own token is not exposed.
		final IMqttToken token = new IMqttToken() {
		};
		try {
			client.connect(paho, userContext, new org.eclipse.paho.client.mqttv3.IMqttActionListener() {
				@Override
				public void onSuccess(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken) {
					if (listener != null) {
						listener.onSuccess(token);
					}
				}

				@Override
				public void onFailure(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken, Throwable exception) {
					if (listener != null) {
						listener.onFailure(token, exception);
					}
				}
			});
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e.getReasonCode());
		}
		return token;
	}

	public void subscribe(String topic, int qos) throws MqttException {
		try {
			// The Paho token is discarded, so the subscription's completion or failure is not
			// reported back.
			client.subscribe(topic, qos);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e.getReasonCode());
		}
	}

	public void disconnect() throws MqttException {
		try {
			client.disconnect();
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e.getReasonCode());
		}
	}
}

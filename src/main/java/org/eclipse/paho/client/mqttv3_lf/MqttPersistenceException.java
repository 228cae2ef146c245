package org.eclipse.paho.client.mqttv3_lf;

/**
 * A failure of the client's persistent store.
 */
public class MqttPersistenceException extends MqttException {
	public MqttPersistenceException(int reasonCode) {
		super(reasonCode);
	}
}

package org.eclipse.paho.client.mqttv3_lf;

/**
 * A failure of the MQTT client, with its reason code.
 */
public class MqttException extends Exception {
	private final int reasonCode;

	public MqttException(int reasonCode) {
		super("MQTT error " + reasonCode);
		this.reasonCode = reasonCode;
	}

	public int getReasonCode() {
		return reasonCode;
	}
}

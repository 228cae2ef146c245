package org.eclipse.paho.client.mqttv3_lf;

/**
 * A message sent or received through the MQTT client.
 */
public class MqttMessage {
	private byte[] payload;

	public MqttMessage(byte[] payload) {
		this.payload = payload;
	}

	public byte[] getPayload() {
		return payload;
	}

	@Override
	public String toString() {
		return new String(payload);
	}
}

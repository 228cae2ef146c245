package org.eclipse.paho.client.mqttv3_lf;

/**
 * Used to track and wait for the completion of a non-blocking message delivery
 */
public interface IMqttDeliveryToken extends IMqttToken 
{
	/**
	 * Holds the {@link MqttMessage} that is being delivered
	 * @return The message that the token is associated with
	 * @throws MqttException if there was an error retrieving the message
	 */
	public MqttMessage getMessage() throws MqttException;
}

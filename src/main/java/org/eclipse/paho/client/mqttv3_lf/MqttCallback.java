package org.eclipse.paho.client.mqttv3_lf;

/**
 * Enables an application to be notified when asynchronous events related to the
 * client occur.
 */
public interface MqttCallback {
	/**
	 * This method is called when the connection to the server is lost.
	 *
	 * @param cause the reason behind the loss of connection.
	 */
	public void connectionLost(Throwable cause);
	
	/**
	 * Called when a message has been delivered to the server.
	 * The {@link IMqttDeliveryToken} object issued when the message was
	 * originally sent/published can be used to track the delivery process.
	 * @param token the delivery token associated with the message.
	 */
	public void deliveryComplete(IMqttDeliveryToken token);

    /**
     * 当一条来自服务器的消息到达时调用此方法
     * @param topic 消息到达的主题名
     * @param message MQTT消息
     */
	public void messageArrived(String topic, MqttMessage message) throws Exception;

}

/*
 * Receiver for MQTT connection-lost, message-arrived and delivery-complete events, each carrying a
 * client handle so one implementation can tell several connections apart; integer constants label
 * text, audio and image messages.
 */
package com.youku.laifeng.messagedemon.callback;

import org.eclipse.paho.client.mqttv3_lf.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3_lf.MqttMessage;

/**
 * @brief 连接回调函数.
 * 连接回调
 *
 */
public interface ConnectionCallback {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_IMAGE = 2;

    void connectionLost(String clientHandle, Throwable cause);

    void messageArrived(String clientHandle, String topic, MqttMessage message);

    void deliveryComplete(String clientHandle, IMqttDeliveryToken token);
}

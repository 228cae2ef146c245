package com.youku.pushsdk.core;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * What the push MQTT client reports to the push service.
 */
public interface PushCallback {
    void connectionLost(Throwable cause);

    void messageArrived(String topic, MqttMessage message, int msgId) throws Exception;

    void deliveryComplete(IMqttDeliveryToken token);
}

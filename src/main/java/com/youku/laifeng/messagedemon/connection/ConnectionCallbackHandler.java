/*
 * Paho's MqttCallback methods carry no connection identity, so each instance holds one handle and
 * one receiver and adds that handle to every event before passing it on unchanged.
 */
package com.youku.laifeng.messagedemon.connection;

import com.youku.laifeng.messagedemon.callback.ConnectionCallback;

import org.eclipse.paho.client.mqttv3_lf.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3_lf.MqttCallback;
import org.eclipse.paho.client.mqttv3_lf.MqttMessage;

/**
 * Forwards MQTT callbacks to a ConnectionCallback together with the client handle.
 */
public class ConnectionCallbackHandler implements MqttCallback {

    /**
     * Set once in the constructor, so one handler instance belongs to exactly one connection.
     */
    private String clientHandle;
    private ConnectionCallback callback;

    /**
     * Neither argument is checked here; the caller supplies the handle used to tell connections
     * apart.
     */
    public ConnectionCallbackHandler(String clientHandle, ConnectionCallback callback) {
        this.clientHandle = clientHandle;
        this.callback = callback;
    }

    @Override
    public void connectionLost(Throwable cause) {
        callback.connectionLost(clientHandle, cause);

    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        callback.messageArrived(clientHandle, topic, message);

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        callback.deliveryComplete(clientHandle, token);

    }

}

package org.eclipse.paho.client.mqttv3_lf;

/**
 * Tracks an asynchronous action of the client (connect, subscribe, publish).
 */
public interface IMqttToken {
}

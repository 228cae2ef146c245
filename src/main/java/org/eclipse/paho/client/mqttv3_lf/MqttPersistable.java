package org.eclipse.paho.client.mqttv3_lf;

/**
 * Data that the client keeps in its persistent store.
 */
public interface MqttPersistable {
}

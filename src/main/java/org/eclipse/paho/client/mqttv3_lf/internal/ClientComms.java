package org.eclipse.paho.client.mqttv3_lf.internal;

/**
 * The client's connection to the server, from which a ping sender sends its keepalive pings.
 */
public class ClientComms {
}

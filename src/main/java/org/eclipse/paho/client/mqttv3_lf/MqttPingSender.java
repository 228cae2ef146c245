package org.eclipse.paho.client.mqttv3_lf;

import org.eclipse.paho.client.mqttv3_lf.internal.ClientComms;

/**
 * Sends keepalive pings for a client connection.
 */
public interface MqttPingSender {
	/**
	 * Init method to provide a reference to the ClientComms object to from 
	 * which the keepalive pings can be sent.
	 * @param comms The ClientComms object to from which the keepalive pings will be sent
	 */
	void init(ClientComms comms);
	
	/**
	 * Starts the ping sender.
	 */
	void start();
	
	/**
	 * Stops the ping sender.
	 */
	void stop();

	/**
	 * Schedules the next ping after the given delay in milliseconds.
	 */
	void schedule(long delayInMilliseconds);
	
}

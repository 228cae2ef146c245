/*
 * Holds the settings a client connects with as plain fields behind getters and setters, with no
 * checks on any value. Clean session starts true and the keep-alive interval starts at 60 until a
 * setter changes them.
 */
package org.eclipse.paho.client.mqttv3_lf;

/**
 * The options a client connects with: user name and password, clean session and keep-alive.
 */
public class MqttConnectOptions {
	private String userName;
	private char[] password;
	private boolean cleanSession = true;
	private int keepAliveInterval = 60;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public char[] getPassword() {
		return password;
	}

	/**
	 * Stores the caller's array reference itself, so the caller and the getter share one array.
	 */
	public void setPassword(char[] password) {
		this.password = password;
	}

	public boolean isCleanSession() {
		return cleanSession;
	}

	public void setCleanSession(boolean cleanSession) {
		this.cleanSession = cleanSession;
	}

	public int getKeepAliveInterval() {
		return keepAliveInterval;
	}

	public void setKeepAliveInterval(int keepAliveInterval) {
		this.keepAliveInterval = keepAliveInterval;
	}
}

package org.eclipse.paho.client.mqttv3_lf;

/**
 *  Used for receiving success and / or failure for an action. 
 */
public interface IMqttActionListener {
	/**
	 * This method is invoked when an action has completed successfully.
	 * @param asyncActionToken associated with the action that has completed.
	 */
	public void onSuccess(IMqttToken asyncActionToken);
	
	/**
	 * This method is invoked when an action fails.
	 * @param asyncActionToken associated with the action that has failed.
	 * @param exception thrown by the action that has failed. 
	 */
	public void onFailure(IMqttToken asyncActionToken, Throwable exception);
}

package org.eclipse.paho.client.mqttv3_lf;

import java.util.Enumeration;

/**
 * Persistence interface allowing applications to hook into the MQTT client's persistence store.
 */
public interface MqttClientPersistence {

	/**
	 * initialize a persistent store
	 * @param clientId The id of the client.  Used as a key for the data.
	 * @param serverURI The id of the server.  Used as a key for the data.
	 * @throws MqttPersistenceException 
	 */
	public void open(String clientId, String serverURI) throws MqttPersistenceException;
	
	/**
	 * Close the persistent store that was previously opened.
	 * @throws MqttPersistenceException if the persistent store cannot be closed 
	 */
	public void close() throws MqttPersistenceException;
	
	/**
	 * Put a persistent MqttPersistable into the store
	 * @param key - the key for this persistence
	 * @param persistable - the data to persist.
	 * @exception MqttPersistenceException if the data cannot be persisted.
	 */
	public void put(String key, MqttPersistable persistable) throws MqttPersistenceException;
	
	/**
	 * Get the persistent MqttPersistable from the store
	 * @param key - the key for this persistence
	 * @return MqttPersistable - The persisted MqttPersistable.
	 * @exception MqttPersistenceException if the data cannot be retrieved.
	 */
	public MqttPersistable get(String key) throws MqttPersistenceException;
	
	/**
	 * Remove the persisted data
	 * @param key - the key name of the MqttPersistable to be removed.
	 * @exception MqttPersistenceException if the data cannot be removed.
	 */
	public void remove(String key) throws MqttPersistenceException;
	
	/**
	 * Returns an Enumeration of keys in the persistent store
	 * @return Enumeration - An enumeration of keys.
	 * @exception MqttPersistenceException
	 * @see Enumeration 
	 */
	public Enumeration keys() throws MqttPersistenceException;
	
	/**
	 * Wipe out any persisted data.
	 * @exception MqttPersistenceException if the persistent data cannot be cleared.
	 */
	public void clear() throws MqttPersistenceException;
	
	/**
	 * Returns whether or not data is persisted using the specified key.
	 * @param key - the key to check.
	 * @exception MqttPersistenceException
	 */
	public boolean containsKey(String key) throws MqttPersistenceException;
	 
}

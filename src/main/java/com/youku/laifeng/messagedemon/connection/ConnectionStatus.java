/*
 * Lifecycle states of a connection; NotifyService sets CONNECTING, CONNECTED, DISCONNECTING and
 * ERROR.
 */
package com.youku.laifeng.messagedemon.connection;

public enum ConnectionStatus {
	CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED, ERROR, NONE
}

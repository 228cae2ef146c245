/*
 * One process-wide connectivity type, readable and writable by any code, starting as UNKNOWN.
 */
package com.youku.laifeng.sword.networkevent;

public class NetworkState {

	public static ConnectivityType state = ConnectivityType.UNKNOWN;
	
}

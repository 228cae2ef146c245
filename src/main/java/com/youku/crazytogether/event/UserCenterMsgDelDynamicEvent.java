/*
 * An empty marker class with no data, distinguished from others solely by type.
 */
package com.youku.crazytogether.event;

public class UserCenterMsgDelDynamicEvent {
	
}

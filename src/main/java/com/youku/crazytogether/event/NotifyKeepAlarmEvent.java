/*
 * A stateless marker type that has no fields, constructors or methods of its own.
 */
package com.youku.crazytogether.event;

public class  NotifyKeepAlarmEvent{
	
}

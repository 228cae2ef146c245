/*
 * Carries no fields, so its type alone is the whole signal to any receiver.
 */
package com.youku.crazytogether.event;

public class AnchorSelfDynamicReadedEvent {
	
}

/*
 * Holds one field-less event class whose type alone carries the meaning.
 */
package com.youku.laifeng.baselib.event.room;

public class SVRoomEvents {

    public static class SVRoomReportClickEvent {
		
	}
	
}

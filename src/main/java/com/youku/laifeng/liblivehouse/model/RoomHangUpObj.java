/*
 * Declares an empty public class with no fields or methods.
 */
package com.youku.laifeng.liblivehouse.model;

public class RoomHangUpObj {
	
}

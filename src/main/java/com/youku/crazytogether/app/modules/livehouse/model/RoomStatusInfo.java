/*
 * Serializable holder pairing a public int type with a boolean show flag.
 */
package com.youku.crazytogether.app.modules.livehouse.model;

import java.io.Serializable;

/**
 * 房间状态
 */
@SuppressWarnings("serial")
public class RoomStatusInfo implements Serializable {
	
	public int type;
	public boolean isShow;
}

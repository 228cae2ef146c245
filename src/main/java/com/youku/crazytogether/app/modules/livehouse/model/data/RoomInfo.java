/*
 * Holds one BeanRoomInfo behind a single shared instance that is created on first use. getInstance
 * checks again under a lock before creating the instance, and getRoomInfo returns the held bean,
 * which starts as null.
 */
package com.youku.crazytogether.app.modules.livehouse.model.data;

import com.youku.crazytogether.app.modules.livehouse.model.data.bean.BeanRoomInfo;

public class RoomInfo {
	private static RoomInfo mInstance = null;
	private static final Object mMutex = new Object();

	private BeanRoomInfo mRoomInfo = null;

	private RoomInfo() {
	}

	public static final RoomInfo getInstance() {
		if (mInstance == null) {
			synchronized (mMutex) {
				if (mInstance == null) {
					mInstance = new RoomInfo();
				}
			}
		}
		return mInstance;
	}

	public BeanRoomInfo getRoomInfo() {
		return mRoomInfo;
	}
}

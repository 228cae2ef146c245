/*
 * Bound service that hands every client the same LocalBinder; START_STICKY asks the system to
 * recreate it after it is killed.
 */
package com.youku.laifeng.libcuteroom.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class ViewManagerService extends Service {
	
	public static final String className = ViewManagerService.class.getName();
	private final IBinder binder = new LocalBinder();
	private final List<Object> views = new ArrayList<Object>();
	private Activity activity = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}

	/**
	 * Declares no members, so binding gives clients a handle without access to the service's
	 * fields.
	 */
	public class LocalBinder extends Binder {

	}

}

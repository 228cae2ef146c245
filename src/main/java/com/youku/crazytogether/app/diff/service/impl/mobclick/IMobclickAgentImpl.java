/*
 * Adapts the app's analytics-agent interface to the MobclickAgent library: most methods pass their
 * arguments unchanged to the static MobclickAgent method of the same name. The class holds no
 * fields, so all session, page and settings bookkeeping lives inside that library. Callers see
 * only the interface, so the backend can change here without changing them.
 */
package com.youku.crazytogether.app.diff.service.impl.mobclick;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.lib.diff.service.mobclick.IMobclickAgent;

import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class IMobclickAgentImpl implements IMobclickAgent {

	/**
	 * Called from a screen's pause callback; with onResume below it marks the span a screen spends
	 * in the foreground for the analytics library.
	 */
	@Override
	public void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	@Override
	public void setLocation(double latitude, double longitude) {
		// Coordinates go through exactly as given, with no range check here, so values outside
		// latitude -90..90 or longitude -180..180 reach the library unchanged.
		MobclickAgent.setLocation(latitude, longitude);
	}

	@Override
	public void setLatencyWindow(long latency) {
		MobclickAgent.setLatencyWindow(latency);
	}

	@Override
	public void enableEncrypt(boolean enable) {
		MobclickAgent.enableEncrypt(enable);
	}

	@Override
	public void setCatchUncaughtExceptions(boolean enable) {
		MobclickAgent.setCatchUncaughtExceptions(enable);
	}

	@Override
	public void setWrapper(String type, String version) {
		MobclickAgent.setWrapper(type, version);
	}

	@Override
	public void setSecret(Context context, String secret) {
		MobclickAgent.setSecret(context, secret);
	}

	/**
	 * Page timing is keyed by name, so the same pageName string must later reach onPageEnd to
	 * close the span started here.
	 */
	@Override
	public void onPageStart(String pageName) {
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPageEnd(String pageName) {
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void setCheckDevice(boolean check) {
		MobclickAgent.setCheckDevice(check);
	}

	@Override
	public void setOpenGLContext(GL10 gl) {
		MobclickAgent.setOpenGLContext(gl);
	}

	@Override
	public void openActivityDurationTrack(boolean open) {
		MobclickAgent.openActivityDurationTrack(open);
	}

	@Override
	public void setDebugMode(boolean debug) {
		MobclickAgent.setDebugMode(debug);
	}
	
	
	/**
	 * The error text and context are handed straight to MobclickAgent.reportError.
	 */
	@Override
	public void reportError(Context context, String error) {
		MobclickAgent.reportError(context, error);
	}

	@Override
	public void reportError(Context context, Throwable throwable) {
		
	}

	@Override
	public void onEvent(Context context, List<String> keyPath, int value, String label) {
		
	}

	@Override
	public void onEvent(Context context, String eventId) {
		
	}

	@Override
	public void onEvent(Context context, String eventId, String label) {
		
	}

	@Override
	public void onEvent(Context context, String eventId, Map<String, String> params) {
		
	}

	@Override
	public void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
		
	}

	@Override
	public void onKillProcess(Context context) {
		
	}

	@Override
	public void onProfileSignIn(String userId) {
		
	}

	@Override
	public void onProfileSignIn(String provider, String userId) {
		
	}

	@Override
	public void onProfileSignOff() {
		
	}
}

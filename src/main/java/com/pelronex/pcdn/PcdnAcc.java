/*
 * Bridges Java and a native library that runs download tasks: the native methods are called
 * directly, while postFromNative routes incoming messages by msgtype. Download messages go to a
 * per-download listener looked up by handle, and config requests go to the single global
 * NativeMessageListener, whose string answer is returned. Both registrations are static, so every
 * caller shares them and they last until cleared.
 */
package com.pelronex.pcdn;

import java.util.HashMap;

public class PcdnAcc {

	/**
	 * A single process-wide listener; setting it replaces the previous one, and postFromNative
	 * answers config and IV requests only while it is non-null.
	 */
	private static NativeMessageListener mNativeMsgListener;

	public static void setNativeMsgListener(NativeMessageListener listener) {
		mNativeMsgListener = listener;
	}

	public static void clearNativeMsgListener() {
		mNativeMsgListener = null;
	}

	public static native String getVersion();

	public static native long createDownloadTask(String url, String dir, String file);

	@Deprecated
	public static native int start(String url, String dir, String file, String cdnurls);

	public static native long createDownloadTask2(String url, String dir, String file, String environment);

	public static native int start2(String url, String dir, String file, String cdnurls, String userProfile);

	public static native void remove(String handle);

	public static native int initDownloadContex(String contex);

	public static native void exit();

	public static native void stop();

	public static native int PCDNClose(long hprt);

	public static native int PCDNSet(String pSetting);

	public static native String PCDNGet(String pcmd);

	public static native int PCDNSetByKV(String k, String v);

	public static native int PCDNSetByHint(int hint, String v);

	public static native String PCDNGetByKV(String k, String v);

	public static native String PCDNAddress(String url, String iplist);

	public static native void notifyAPS(String routeInfo);

	public static void registerAPSLister(String aps) {
	}

	/**
	 * Maps a download handle to its listener; postFromNative looks handles up here, so a message
	 * for an unregistered handle is dropped.
	 */
	private static HashMap<Long, DownloadListener2> mDownloadListeners = new HashMap<>();

	/**
	 * After this call, download messages for every handle are ignored until listeners are added
	 * again.
	 */
	public static void clearDwonloadListenr() {
		mDownloadListeners.clear();
	}

	/**
	 * Replaces any listener already registered for the handle; passing null just removes the
	 * entry, e.g. addDownloadListener(7L, null) unregisters handle 7.
	 */
	public static void addDownloadListener(Long handle, DownloadListener2 listener) {
		if (mDownloadListeners.containsKey(handle)) {
			mDownloadListeners.remove(handle);
		}
		if (listener != null) {
			mDownloadListeners.put(handle, listener);
		}
	}

	// msgtype: 5-getConfig, 6-getConfigString, 7-IV, 8-onCallback, 9- onProgress
	public static String postFromNative(String k, String v, String extra, int msgtype, int msgStatus) {
		String value = "";
		try {
			if (msgtype == 8 || msgtype == 9) {
				// k carries the handle as decimal text; a non-numeric k throws
				// NumberFormatException, which the outer catch logs, and the call returns the
				// empty default.
				Long handle = Long.parseLong(k);
				DownloadListener2 listener = mDownloadListeners.get(handle);
				if (listener != null) {
					if (msgtype == 8) {
						// Status 32 counts as completion, with extra parsed as a long for
						// onDownloadCompleted; any other status goes to onDownloadError together
						// with v.
						if (msgStatus == 32) {
							long intExtra = Long.parseLong(extra);
							listener.onDownloadCompleted(handle, intExtra);
						} else {
							listener.onDownloadError(handle, msgStatus, v);
						}
					} else {
						// Progress messages are forwarded only when msgStatus is 9.
						if (msgStatus == 9) {
							listener.onProgresss(handle, msgStatus);
						}
					}
				}
				// Download messages always return here, even when no listener is found, and never
				// reach the global listener.
				return "";
			}
			// Only types 5, 6 and 7 get an answer; any other msgtype, or no listener set, returns
			// the empty default.
			if (mNativeMsgListener != null) {
				if (msgtype == 5) {
					value = mNativeMsgListener.getConfig(k, v, extra);
				} else if (msgtype == 6) {
					value = mNativeMsgListener.getConfigString(k);
				} else if (msgtype == 7) {
					value = mNativeMsgListener.IV();
				}
			}
		} catch (Throwable throwable) {
			Logger2.e("postFromNative throwable :" + throwable.toString());
		}
		return value;
	}

	public static NativeMessageListener.ConfigUpdateListener mConfigUpdateListener = new NativeMessageListener.ConfigUpdateListener() {
	};

}

/*
 * Passes encoded H.264 header data and audio/video frames to a native FLV muxer loaded from
 * libFlvEncoder, and receives packaged FLV bytes back in the private static
 * CallBackFlvPacketedFromNative, which is reached from native code. That callback either appends
 * the bytes to a file on external storage when ISTEST is set, or hands them to the static
 * mEncoderCallback. Because buff and mEncoderCallback are static, they are shared by every
 * instance. The expected order is: construct (native_init), setFLVHeaderParams, write frames, then
 * release.
 */
package com.youku.flvencoder;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class FlvEncoder {

	private static BufferedOutputStream buff;
	private File testFile;
	private FileOutputStream outStr;
	/**
	 * Never assigned elsewhere in this class, so the test-file branches only run if this initial
	 * value is changed.
	 */
	private static boolean ISTEST = false;
	/**
	 * Setting this through any instance replaces it for all instances, and it is read again for
	 * each packet.
	 */
	public static FlvEncoderCallback mEncoderCallback;

	public void setEncoderCallback(FlvEncoderCallback mEncoderCallback) {
		FlvEncoder.mEncoderCallback = mEncoderCallback;
	}

	public FlvEncoder() {

		// If file setup throws, the exception is only printed and buff may stay null, which the
		// callback checks for.
		if (ISTEST) {
			String path = Environment.getExternalStorageDirectory().toString();
			testFile = new File(path + "/testxq.flv");
			if (testFile.exists()) {
				testFile.delete();
			}
			try {
				testFile.createNewFile();
				outStr = new FileOutputStream(testFile);
				buff = new BufferedOutputStream(outStr);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// A weak reference lets the native side refer back to this encoder without keeping it
		// reachable.
		native_init(new WeakReference<FlvEncoder>(this));
	}

	public void release() {

		if (ISTEST) {
			try {
				buff.close();
				outStr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Still runs if closing the test streams throws, because that IOException is caught.
		native_stop();
	}

	public void setFLVHeaderParams(byte[] sps, byte[] pps) {
		// Both arrays must be non-null, since their lengths are read here.
		native_setFlvHeaderParams(sps, sps.length, pps, pps.length);
	}

	public void writeVideoFLV(byte[] videoData, int videoSize,
			byte[] timeStamp, int isKey, int dts) {
		native_writeFLV(videoData, videoSize, timeStamp,isKey, dts);
	}

	public void writeAudioFLV(byte[] audioData, int audioSize,
			byte[] timeStamp, int isConfig, int dts) {
		native_writeFLV(audioData, audioSize, timeStamp,isConfig, dts);
	}

	private native void native_init(Object obj);

	private native void native_setFlvHeaderParams(byte[] sps, int spsSize,
			byte[] pps, int ppsSize);

	private static native void native_writeFLV(byte[] flvData, int isAudio,
			byte[]  timeStamp,int isConfig, int dts);

	private native void native_stop();

	/**
	 * A null flvData is dropped. Without a registered callback, packets are silently discarded
	 * outside test mode. In test mode, each chunk is flushed so the file stays complete after
	 * every write.
	 */
	private static void CallBackFlvPacketedFromNative(Object obj, int doConfig,
			byte[] flvData) {
		if (flvData != null) {
			if (ISTEST) {
				if (buff != null) {
					try {
						buff.write(flvData);
						buff.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				if (flvData != null && mEncoderCallback != null) {
					mEncoderCallback.onFlvPacketed(obj, doConfig,flvData);
				}
			}
		}
	}

	static {
		// Runs once when the class loads, before any native method can be called, and throws
		// UnsatisfiedLinkError if the library is absent.
		System.loadLibrary("FlvEncoder");
	}
}

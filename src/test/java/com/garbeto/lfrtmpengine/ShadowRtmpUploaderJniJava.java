package com.garbeto.lfrtmpengine;

import com.garbeto.lfrtmpengine.uploader.RtmpUploaderJniJava;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Stand-in for the native RTMP uploader (librtmp, not here), supplied by the host as the device
 * would supply the library. There is no stream server: a connect opens a plain TCP connection to
 * the local receiver named by the setting lf.push.receiver (host:port) and fails when it is
 * unset; each frame goes out as an FLV tag (8 audio, 9 video) with its time in milliseconds.
 */
@Implements(RtmpUploaderJniJava.class)
public class ShadowRtmpUploaderJniJava {
    private static long sNextHandle = 1;

    private Socket mSocket;
    private DataOutputStream mOut;

    @Implementation
    protected long rtmpHandleCreate() {
        synchronized (ShadowRtmpUploaderJniJava.class) {
            return sNextHandle++;
        }
    }

    @Implementation
    protected int rtmpHandleInit(long handle, Object weakSelf, int mode) {
        return 0;
    }

    @Implementation
    protected int rtmpHandleConnect(long handle, String url) {
        String receiver = System.getProperty("lf.push.receiver", "");
        int colon = receiver.lastIndexOf(':');
        if (colon <= 0) {
            return -1;
        }
        try {
            mSocket = new Socket(receiver.substring(0, colon), Integer.parseInt(receiver.substring(colon + 1)));
            mOut = new DataOutputStream(mSocket.getOutputStream());
            return 0;
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    @Implementation
    protected int rtmpHandleSendFrame(long handle, byte[] data, int length, int time, boolean isVideo) {
        if (mOut == null) {
            return -1;
        }
        try {
            mOut.writeByte(isVideo ? 9 : 8);
            mOut.writeByte(length >> 16);
            mOut.writeShort(length);
            mOut.writeByte(time >> 16);
            mOut.writeShort(time);
            mOut.writeByte(time >> 24);
            mOut.writeByte(0);
            mOut.writeShort(0);
            mOut.write(data, 0, length);
            mOut.writeInt(length + 11);
            mOut.flush();
            return length;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected int rtmpHandleDestroy(long handle) {
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException ignored) {
        }
        mSocket = null;
        mOut = null;
        return 0;
    }
}

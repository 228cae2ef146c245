/*
 * Holds one Socket.IO connection. run() opens it with the token as a URL-encoded nck cookie, and
 * SocketIOCallback relays its events to the given adapter. Every send or teardown reads the socket
 * field, so each one silently does nothing until run() has created the socket, and again after
 * releaseSocket() clears it. The connection state is only stored here; callers set and read it.
 */
package com.youku.laifeng.baselib.support.im.socketio;

import com.youku.laifeng.baselib.support.im.lib.SocketIO;
import com.youku.laifeng.baselib.support.im.send.IOSendEvent;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketIOThread extends Thread {
    private static final String TAG = "SocketIOThread";

    public enum STATE {
        CONNECTING, CONNECTED, DISCONNECT
    };

    private SocketIOCallback mCallback = null;
    private SocketIO mSocket = null;

    private String mAddress = "";
    private String mToken = "";
    
    private STATE mConnectState = STATE.DISCONNECT;

    public SocketIOThread(IMCallbackAdapter imAdapter, String address, String token) {
        mCallback = new SocketIOCallback(imAdapter);
        mAddress = address;
        mToken = token;
    }

    @Override
    public void run() {
        MyLog.i(TAG, "run[0]");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "nck=" + URLEncoder.encode(mToken));
        try {
            mSocket = new SocketIO(mAddress, headers, mCallback);
            MyLog.i(TAG, "run[1]");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送事件
     */
    public void sendEvent(final IOSendEvent event) {
        // Copied to a local so the worker thread keeps its socket even if releaseSocket() clears
        // the field meanwhile. The emit runs off the caller's thread, and args that fail to
        // convert to JSON only print a stack trace.
        final SocketIO socket = mSocket;
        if (socket != null) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        socket.emit(event.getEvent(), new JSONObject(event.getArgs()));
                        MyLog.i(TAG, "sendEvent[1]>>>>event = " + event.getEvent() + ", args = " + event.getArgs());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
    
    /**
     * 断开连接
     */
    public void destroySocket() {
        final SocketIO socket = mSocket;
        
        if (socket != null) {
            new Thread(new Runnable() {
                public void run() {
                    MyLog.i(TAG, "destroySocket---------------->>>");
                    // The disconnect event is emitted before the socket closes. The field is not
                    // cleared here; releaseSocket() does that.
                    socket.emit("disconnect");
                    socket.disconnect();
                    MyLog.i(TAG, "destroySocket---------------->>>1");
                }
            }).start();
        }
    }
    
    public void sendMessage(String msg) {
        if (mSocket != null) {
            // Unlike sendEvent, this emits synchronously on the caller's thread.
            mSocket.emit(msg);
            MyLog.i(TAG, "sendMessage>>>>message = " + msg);
        }
    }
    
    /**
     * 释放连接
     */
    public void releaseSocket() {
        if (mSocket != null) {
            mSocket = null;
        }
    }
    
    public void setConnectState(STATE state) {
        mConnectState = state;
    }
    
    public STATE getConnectState() {
        return mConnectState;
    }
}

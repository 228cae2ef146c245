/*
 * Opens a socket.io connection on its own thread. run sends the cookie as an nck Cookie header and
 * builds a SocketIOClient that reports to the given listener.
 */
package com.youku.crazytogether.app.modules.im;

import com.youku.laifeng.libcuteroom.model.socketio.SocketIOClient;
import com.youku.laifeng.baseutil.utils.Logger;

import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SocketIOThread extends Thread {

	/**
	 * 连接状态<br>
	 * 连接中、连接成功、已断开
	 */
	public enum STATE {
		CONNECTING, CONNECTED, DISCONNECT
	}

	private SocketIOClient client;
	private String url;
	private String cookie;
	private SocketIOListener listener;

	public SocketIOThread(String url, String cookie, SocketIOListener listener) {
		this.url = url;
		this.cookie = cookie;
		this.listener = listener;
	}

	@Override
	public void run() {
		Logger.log("SocketIOThread" ,"run[0]");
		Map<String, String> headers = new HashMap<String, String>();
		// The cookie is URL-encoded before it goes into the header. A malformed URL prints a stack
		// trace and leaves client null.
		headers.put("Cookie", "nck=" + URLEncoder.encode(cookie));
		try {
			client = new SocketIOClient(url, headers, listener);
			Logger.log("SocketIOThread" ,"run[1]");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
}

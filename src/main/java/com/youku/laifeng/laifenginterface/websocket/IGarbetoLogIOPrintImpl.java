/*
 * Sends formatted log lines over a WebSocket connection to a fixed log server through one lazily
 * created shared client. getInstance builds the client, and init must then be called: it sets the
 * flag that sendMessage checks and starts the connection, and until then every message is dropped
 * with a local error log. The WebSocketClient callbacks only write connection events to the
 * Android log. The two-argument sendMessage delegates to the full one with UNKNOWN type and level.
 */
package com.youku.laifeng.laifenginterface.websocket;

import android.text.TextUtils;
import android.util.Log;

import com.youku.laifeng.laifenginterface.log.GarbetoLogLevel;
import com.youku.laifeng.laifenginterface.log.GarbetoLogType;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class IGarbetoLogIOPrintImpl extends WebSocketClient implements IGarbetoLogIOPrint {
    private final String TAG = getClass().getSimpleName();
    private static final String LOG_SERVER_ADDRESS = "ws://203.0.113.1:8080";
    private static IGarbetoLogIOPrintImpl sInstance;
    /**
     * Set only by init, and it marks that connect was called, not that the connection has opened.
     */
    private boolean isInit;

    public IGarbetoLogIOPrintImpl(URI serverUri) {
        super(serverUri);
    }

    /**
     * The null check is repeated inside the lock so that two threads racing past the first check
     * create only one client.
     */
    public static IGarbetoLogIOPrintImpl getInstance() {
        if (sInstance == null) {
            synchronized (IGarbetoLogIOPrintImpl.class) {
                if (sInstance == null) {
                    URI url = URI.create(LOG_SERVER_ADDRESS);
                    sInstance = new IGarbetoLogIOPrintImpl(url);
                }
            }
        }
        return sInstance;
    }

    public void init() {
        Log.e(TAG, "init");
        isInit = true;
        connect();
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e(TAG, "onOpen: " + handshakedata.getHttpStatusMessage());
    }

    @Override
    public void onMessage(String message) {
        Log.e(TAG, "onMessage: " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e(TAG, "onClose code: " + code + ", reason: " + reason + ", remote: " + remote);
    }

    @Override
    public void onError(Exception ex) {
        Log.e(TAG, "onError: " + ex.getMessage());
    }

    @Override
    public void sendMessage(String tag, String message) {
        sendMessage(GarbetoLogType.UNKNOWN, GarbetoLogLevel.UNKNOWN, tag, message);
    }

    @Override
    public void sendMessage(GarbetoLogType logType, GarbetoLogLevel logLevel, String tag, String message) {
        if (!isInit) {
            Log.e(TAG, "sendMessage: Socket未初始化");
            return;
        }
        // Any exception from building or sending the frame is caught and printed, so logging never
        // throws to the caller.
        try {
            StringBuilder data = new StringBuilder();
            // Each part is appended only when it is non-empty, e.g. type "A", no level, tag "T"
            // and message "m" give "| Type: A | Tag: T | Message: m".
            if (logType != null && !TextUtils.isEmpty(logType.getType())) {
                data.append(String.format("| Type: %s ", logType.getType()));
            }
            if (logLevel != null && !TextUtils.isEmpty(logLevel.getLevel())) {
                data.append(String.format("| Level: %s ", logLevel.getLevel()));
            }
            if (!TextUtils.isEmpty(tag)) {
                data.append(String.format("| Tag: %s ", tag));
            }
            if (!TextUtils.isEmpty(message)) {
                data.append(String.format("| Message: %s", message));
            }
            final String destData = data.toString();
            // Nothing is sent when all four parts were null or empty.
            if (TextUtils.isEmpty(destData)) {
                return;
            }
            // The fixed prefix is put directly before the parts, so a frame reads
            // "+log|Android|ip|info| Type: A ...".
            send(String.format("%s%s", "+log|Android|ip|info", destData));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

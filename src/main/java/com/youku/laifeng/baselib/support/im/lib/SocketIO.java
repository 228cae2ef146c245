/*
 * connect stores the url, callback and a fresh request id, then a background thread does the HTTP
 * handshake and opens the web socket. handleFrame then turns each incoming frame into calls on the
 * callback. The connected flag and the webSocket field are shared between the caller's thread, the
 * connect thread and the socket's own thread. connected becomes true only on the server's connect
 * frame and false on a disconnect frame, on close or on disconnect. send, emit and disconnect
 * write frames only while the socket is open; otherwise the frames are dropped without notice.
 */
package com.youku.laifeng.baselib.support.im.lib;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A socket.io (protocol 1) client over a web socket. connect first makes the handshake
 * ("GET {url}/socket.io/1/" answers "sid:heartbeat:close:transports"), then opens
 * "ws://{host}/socket.io/1/websocket/{sid}". Frames are "type:id:endpoint:data": 0 disconnect,
 * 1 connect, 2 heartbeat, 3 message, 4 json message, 5 event, 6 ack, 7 error.
 */
public class SocketIO {

    /**
     * Shared by every instance, so no two connect calls in the process get the same id; the first
     * id is 1.
     */
    private static final AtomicLong sRequestIds = new AtomicLong();

    /**
     * Read both by the handshake request and by the web socket upgrade, so set it before connect.
     */
    private final Map<String, String> headers = new HashMap<>();
    /**
     * Volatile because it is assigned on the connect thread and read by callers of send,
     * isConnected and disconnect on other threads.
     */
    private volatile WebSocketClient webSocket;
    private volatile boolean connected;
    private IOCallback callback;
    private String url;
    /**
     * The id of the latest connect; frames and socket events use the id captured when their own
     * connect began.
     */
    private long requestId;

    public SocketIO() {
    }

    /** Checks the address and connects at once. */
    public SocketIO(String url, Map<String, String> headers, IOCallback callback) throws MalformedURLException {
        // Only checks the address: a malformed url throws before any header or callback is stored,
        // and the URL object is dropped.
        new URL(url);
        setWebSocketHeaders(headers);
        connect(url, callback);
    }

    /** Headers sent with the handshake and the web socket upgrade (e.g. the login cookie). */
    public void setWebSocketHeaders(Map<String, String> headers) {
        // Replaces the headers rather than merging them; passing null leaves none.
        this.headers.clear();
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public boolean isConnected() {
        // All three conditions must hold, so an open socket that has not yet received the server's
        // connect frame still counts as not connected.
        return connected && webSocket != null && webSocket.isOpen();
    }

    /** Connects on a background thread; the callback hears of the outcome. */
    public void connect(final String url, final IOCallback callback) {
        this.url = url;
        this.callback = callback;
        // Each call takes a new id, so callbacks of an earlier socket still carry the earlier id.
        this.requestId = sRequestIds.incrementAndGet();
        final long id = requestId;
        // Runs on the caller's thread, before the background thread starts.
        callback.onStart(id);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
                    String handshake = handshake(base + "/socket.io/1/");
                    // The session id is the first colon-separated field: "abc:60:60:websocket"
                    // gives "abc"; the whole handshake text is later handed to onConnect.
                    String sid = handshake.split(":")[0];
                    String wsUrl = base.replaceFirst("^http", "ws") + "/socket.io/1/websocket/" + sid;
                    openWebSocket(new URI(wsUrl), id, handshake);
                } catch (Exception e) {
                    // Any checked or runtime failure of the handshake, the URI or the socket setup
                    // ends here, reported with this attempt's id.
                    callback.onError(id, url, new SocketIOException("handshake failed", e));
                }
            }
        }, "SocketIO-connect");
        t.start();
    }

    private String handshake(String address) throws IOException, SocketIOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        for (Map.Entry<String, String> h : headers.entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        // Ten seconds each to connect and to read, so a silent server fails the handshake instead
        // of holding the thread.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // Any answer other than 200 fails the handshake with the code in the message.
            if (conn.getResponseCode() != 200) {
                throw new SocketIOException("handshake answered " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs on success and failure alike, so the handshake connection is released before
            // the web socket opens.
            conn.disconnect();
        }
    }

    private void openWebSocket(URI uri, final long id, final String handshake) {
        webSocket = new WebSocketClient(uri, headers) {
            // Opening the socket does not mark it connected; that waits for the server's connect
            // frame in handleFrame.
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
            }

            @Override
            public void onMessage(String frame) {
                handleFrame(frame, id, handshake);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // onDisconnect fires only if a connect frame had arrived, so a socket closed
                // before that reports onClose alone; onClose always fires.
                boolean wasConnected = connected;
                connected = false;
                if (wasConnected) {
                    callback.onDisconnect(id);
                }
                callback.onClose(reason);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(id, url, new SocketIOException(e.getMessage(), e));
            }
        };
        // Java-WebSocket's connect starts the socket's own thread and returns at once; its events
        // arrive on that thread.
        webSocket.connect();
    }

    private void handleFrame(String frame, long id, String handshake) {
        // The limit of 4 keeps colons inside the data: "5:::{"name":"a:b"}" splits into "5", "",
        // "" and the whole JSON text.
        String[] parts = frame.split(":", 4);
        if (parts.length == 0 || parts[0].length() == 0) {
            return;
        }
        // The ack is built for every frame but a frame goes out only if the callback calls ack.
        final String messageId = parts.length > 1 ? parts[1] : "";
        String data = parts.length > 3 ? parts[3] : "";
        IOAcknowledge ack = new IOAcknowledge() {
            @Override
            public void ack(Object... args) {
                JSONArray array = new JSONArray();
                for (Object a : args) {
                    array.put(a);
                }
                // Any "+" is stripped from the id before one is appended, so id "12+" with
                // arguments 1 and "x" sends "6:::12+[1,"x"]".
                send("6:::" + messageId.replace("+", "") + "+" + array);
            }
        };
        try {
            // Only the first character of the type field chooses the case.
            switch (parts[0].charAt(0)) {
                case '0':
                    connected = false;
                    callback.onDisconnect(id);
                    break;
                case '1':
                    connected = true;
                    callback.onConnect(id, handshake);
                    break;
                case '2':
                    // Each server heartbeat is answered at once with a heartbeat frame.
                    send("2::");
                    break;
                case '3':
                    callback.onMessage(data, ack);
                    break;
                case '4':
                    callback.onMessage(new JSONObject(data), ack);
                    break;
                case '5': {
                    // The data is {"name":...,"args":[...]}; missing args gives zero arguments,
                    // while a missing name throws and is reported as a bad frame.
                    JSONObject event = new JSONObject(data);
                    JSONArray args = event.optJSONArray("args");
                    Object[] values = new Object[args == null ? 0 : args.length()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = args.get(i);
                    }
                    callback.on(event.getString("name"), ack, values);
                    break;
                }
                case '7':
                    callback.onError(id, url, new SocketIOException(data));
                    break;
                // Ack frames (6) and unknown types are ignored.
                default:
                    break;
            }
        } catch (JSONException e) {
            // Only JSON failures are caught here, reported with the whole frame text.
            callback.onError(id, url, new SocketIOException("bad frame " + frame, e));
        }
    }

    private void send(String frame) {
        // A local copy of the volatile field, so the open check and the send use the same socket.
        WebSocketClient ws = webSocket;
        if (ws != null && ws.isOpen()) {
            ws.send(frame);
        }
    }

    /** Sends a named event with its arguments. */
    public void emit(String event, Object... args) {
        JSONObject frame = new JSONObject();
        try {
            frame.put("name", event);
            JSONArray array = new JSONArray();
            for (Object a : args) {
                array.put(a);
            }
            frame.put("args", array);
        } catch (JSONException e) {
            // If the name or arguments can't be put into JSON, nothing is sent and the caller is
            // not told.
            return;
        }
        // emit("enter", "x") sends "5:::{"name":"enter","args":["x"]}".
        send("5:::" + frame);
    }

    /** Says goodbye to the server and closes the web socket. */
    public void disconnect() {
        // The goodbye frame goes out only if the socket is still open.
        send("0::");
        // Cleared before close, so the onClose that follows reports no onDisconnect.
        connected = false;
        WebSocketClient ws = webSocket;
        if (ws != null) {
            ws.close();
        }
    }
}

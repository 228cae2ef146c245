package com.youku.laifeng.personalpage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The room's chat server for tests, as the room's IM gate names it ({@link #host()}): a socket.io (protocol 1) peer on
 * one port that answers the handshake, takes the web socket, says it is connected and keeps each frame that comes up
 * ({@link #frames}, e.g. "5:::{\"name\":\"SendGift\",\"args\":[...]}"), sends the rooms a frame down
 * ({@link #sendDown}); {@link #close()} ends its connections too.
 */
public class LocalSocketPeer implements AutoCloseable {
    /**
     * This list is thread-safe because serve threads append to it while the test thread reads it
     * through got.
     */
    public final List<String> frames = new CopyOnWriteArrayList<>();
    private final ServerSocket server;
    /**
     * Every accepted socket is kept here only so close can end it; closed sockets are not removed.
     */
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    /**
     * Serve adds a stream after sending the connect frame and removes it when reading stops.
     */
    private final List<OutputStream> rooms = new CopyOnWriteArrayList<>();

    public LocalSocketPeer() throws IOException {
        this(0);
    }

    /** On this port of the machine (0: any free one). */
    public LocalSocketPeer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            // accept throws once close has closed the server socket, and that is how this loop
            // ends.
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    sockets.add(socket);
                    Thread serve = new Thread(() -> serve(socket));
                    // Daemon threads keep the test JVM from waiting on connections left open.
                    serve.setDaemon(true);
                    serve.start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public String host() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** Whether a frame that came up holds the text. */
    public boolean got(String text) {
        for (String frame : frames) {
            if (frame.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String key = null;
            // Reading stops at the blank line that ends the headers; end of input also gives an
            // empty line from readLine, so the loop cannot spin.
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            // Without a Sec-WebSocket-Key this is the plain HTTP session request, which gets the
            // fixed body and then the connection closes.
            if (key == null) {
                byte[] body = "peer:60:60:websocket".getBytes(StandardCharsets.UTF_8);
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
                return;
            }
            // The accept value is Base64 of the SHA-1 of the client key plus the fixed GUID from
            // the WebSocket standard; the client rejects the upgrade if it does not match.
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // The connect message goes out before the stream joins rooms, so a sendDown cannot
            // reach the client ahead of it.
            send(out, "1::");
            rooms.add(out);
            try {
                for (String frame = readFrame(in); frame != null; frame = readFrame(in)) {
                    frames.add(frame);
                }
            } finally {
                // This is in finally so sendDown stops writing to the stream however reading
                // ended: close frame, end of stream or exception.
                rooms.remove(out);
            }
        } catch (Exception gone) {
            // the room left
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }

    /** The text of the next frame from the client (masked, as clients send), or null when it closes. */
    private static String readFrame(InputStream in) throws IOException {
        while (true) {
            int head = in.read();
            int second = in.read();
            // Opcode 8 is a close frame; like end of stream, it ends the connection by returning
            // null.
            if (head == -1 || second == -1 || (head & 0x0f) == 8) {
                return null;
            }
            long length = second & 0x7f;
            // A length of 126 or 127 means the real length follows in 2 or 8 big-endian bytes; for
            // example, 126 followed by 0x01 0x2C gives 300.
            int extra = length == 126 ? 2 : length == 127 ? 8 : 0;
            if (extra > 0) {
                length = 0;
                for (int i = 0; i < extra; i++) {
                    length = (length << 8) | in.read();
                }
            }
            byte[] mask = new byte[4];
            if ((second & 0x80) != 0) {
                readFully(in, mask);
            }
            byte[] payload = new byte[(int) length];
            readFully(in, payload);
            for (int i = 0; i < payload.length; i++) {
                // Each payload byte i is XORed with mask byte i mod 4.
                payload[i] ^= mask[i % 4];
            }
            // Only text frames (opcode 1) are returned; other opcodes are read past and dropped.
            if ((head & 0x0f) == 1) {
                return new String(payload, StandardCharsets.UTF_8);
            }
        }
    }

    private static void readFully(InputStream in, byte[] into) throws IOException {
        // A single read may return fewer bytes than asked, so this loops. End of stream partway
        // through becomes an IOException, which serve treats as the room leaving.
        for (int read = 0; read < into.length; ) {
            int n = in.read(into, read, into.length - read);
            if (n == -1) {
                throw new IOException("closed");
            }
            read += n;
        }
    }

    /** Sends a frame down to every room connected, as the chat server does, e.g. "5:::{\"name\":\"chat\",...}". */
    public void sendDown(String frame) throws IOException {
        for (OutputStream out : rooms) {
            send(out, frame);
        }
    }

    private static void send(OutputStream out, String text) throws IOException {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        // Locking on the stream keeps a broadcast from sendDown from interleaving its bytes with
        // another frame on the same connection.
        synchronized (out) {
            // 0x81 sets FIN with the text opcode, and server frames go unmasked. For example, 300
            // bytes are written as 126, 0x01, 0x2C.
            out.write(0x81);
            if (payload.length < 126) {
                out.write(payload.length);
            } else {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xff);
            }
            out.write(payload);
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        // Closing the server socket first ends the accept loop, and closing each socket then makes
        // the blocked reads in serve fail and exit.
        server.close();
        for (Socket socket : sockets) {
            socket.close();
        }
    }
}

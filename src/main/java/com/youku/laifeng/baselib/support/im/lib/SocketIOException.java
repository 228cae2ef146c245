package com.youku.laifeng.baselib.support.im.lib;

/**
 * A failure of a {@link SocketIO} connection: handshake, transport or protocol.
 */
public class SocketIOException extends Exception {

    public SocketIOException(String message) {
        super(message);
    }

    public SocketIOException(String message, Throwable cause) {
        super(message, cause);
    }
}

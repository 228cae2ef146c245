// Stand-in for the message kit of the PowerMsg SDK (com.taobao.tao.messagekit, not served): a connection to the
// message servers, which hands what it receives on to the kit.
package com.taobao.tao.messagekit.base.model;

public abstract class BaseConnection<C, D> {

    public abstract void onReceive(Received<C, D> received);

    // Data received on a connection.
    public static class Received<C, D> {
        public final String id;
        public final int code;
        public final String source;
        public final D data;

        public Received(String id, int code, String source, D data) {
            this.id = id;
            this.code = code;
            this.source = source;
            this.data = data;
        }
    }
}

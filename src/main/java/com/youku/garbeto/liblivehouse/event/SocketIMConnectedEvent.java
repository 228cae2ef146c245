package com.youku.garbeto.liblivehouse.event;

public class SocketIMConnectedEvent {
    /**
     * Signal only; no connection details travel with it.
     */
    public SocketIMConnectedEvent(){}
}

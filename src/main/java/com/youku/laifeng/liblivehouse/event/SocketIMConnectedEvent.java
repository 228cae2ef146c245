/*
 * Empty event with no state; only its type carries meaning.
 */
package com.youku.laifeng.liblivehouse.event;

public class SocketIMConnectedEvent {
    public SocketIMConnectedEvent(){}
}

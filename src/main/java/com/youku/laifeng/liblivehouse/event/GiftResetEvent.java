/*
 * Holds one raw string argument; no base class or parsing involved.
 */
package com.youku.laifeng.liblivehouse.event;

public class GiftResetEvent {
    public String args;

    public GiftResetEvent(String args) {
        this.args = args;
    }
}

/*
 * Wraps a single raw string argument without any parsing.
 */
package com.youku.laifeng.liblivehouse.event;

public class HornMessageEvent {
    public String args;

    public HornMessageEvent(String args) {
        this.args = args;
    }
}

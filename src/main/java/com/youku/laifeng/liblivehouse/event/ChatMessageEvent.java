/*
 * Wraps one raw string argument; nothing is parsed or validated here.
 */
package com.youku.laifeng.liblivehouse.event;

public class ChatMessageEvent {
    public String args;

    public ChatMessageEvent(String args) {
        this.args = args;
    }
}

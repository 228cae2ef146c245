/*
 * Holds a single raw string argument in a public field, unparsed.
 */
package com.youku.laifeng.liblivehouse.event;

public class AttentionMessageEvent {
    public String args;

    public AttentionMessageEvent(String args) {
        this.args = args;
    }
}

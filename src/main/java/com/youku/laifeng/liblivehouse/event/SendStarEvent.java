/*
 * Wraps a single raw string argument without parsing.
 */
package com.youku.laifeng.liblivehouse.event;

public class SendStarEvent {
    public String args;

    public SendStarEvent(String args) {
        this.args = args;
    }
}

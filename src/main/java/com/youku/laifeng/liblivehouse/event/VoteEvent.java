/*
 * Wraps one raw string argument, stored as given.
 */
package com.youku.laifeng.liblivehouse.event;

public class VoteEvent {
    public String args;

    public VoteEvent(String args) {
        this.args = args;
    }
}

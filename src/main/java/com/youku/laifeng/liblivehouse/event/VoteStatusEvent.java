/*
 * Holds a single raw string argument without parsing.
 */
package com.youku.laifeng.liblivehouse.event;

public class VoteStatusEvent {
    public String args;

    public VoteStatusEvent(String args) {
        this.args = args;
    }
}

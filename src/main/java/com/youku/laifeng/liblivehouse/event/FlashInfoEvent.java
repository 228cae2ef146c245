/*
 * Simple holder for a single unparsed string argument.
 */
package com.youku.laifeng.liblivehouse.event;

public class FlashInfoEvent {
    public String args;

    public FlashInfoEvent(String args) {
        this.args = args;
    }
}

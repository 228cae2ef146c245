/*
 * Holds a single raw string argument, not parsed here.
 */
package com.youku.laifeng.liblivehouse.event;

public class SendBigGiftEvent {
    public String args;

    public SendBigGiftEvent(String args) {
        this.args = args;
    }
}

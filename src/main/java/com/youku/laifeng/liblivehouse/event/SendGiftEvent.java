/*
 * Carries one raw string argument exactly as received.
 */
package com.youku.laifeng.liblivehouse.event;

public class SendGiftEvent {
    public String args;

    public SendGiftEvent(String args) {
        this.args = args;
    }
}

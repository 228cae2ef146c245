/*
 * Carries one raw string argument exactly as passed in.
 */
package com.youku.laifeng.liblivehouse.event;

public class EnterMessageEvent {
    public String args;

    public EnterMessageEvent(String args) {
        this.args = args;
    }
}

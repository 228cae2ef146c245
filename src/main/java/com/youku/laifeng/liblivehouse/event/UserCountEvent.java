/*
 * Holds one raw string argument in a public field.
 */
package com.youku.laifeng.liblivehouse.event;

public class UserCountEvent {
    public String args;

    public UserCountEvent(String args) {
        this.args = args;
    }
}

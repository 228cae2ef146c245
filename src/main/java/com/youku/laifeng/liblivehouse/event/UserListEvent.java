/*
 * Carries a single unparsed string argument.
 */
package com.youku.laifeng.liblivehouse.event;

public class UserListEvent {
    public String args;

    public UserListEvent(String args) {
        this.args = args;
    }
}

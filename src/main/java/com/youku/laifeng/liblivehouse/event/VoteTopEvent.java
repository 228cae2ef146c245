/*
 * Carries one unparsed string argument in a public field.
 */
package com.youku.laifeng.liblivehouse.event;

public class VoteTopEvent {
    public String args;

    public VoteTopEvent(String args) {
        this.args = args;
    }
}

/*
 * Plain carrier of one raw string argument, stored without parsing or checks.
 */
package com.youku.laifeng.liblivehouse.event;

public class AnchorLevelEvent {
    public String args;

    public AnchorLevelEvent(String args) {
        this.args = args;
    }
}

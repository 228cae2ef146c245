/*
 * Holds one raw string argument, stored without interpretation.
 */
package com.youku.laifeng.liblivehouse.event;

public class PurchaseGuardianEvent {
    public String args;

    public PurchaseGuardianEvent(String args) {
        this.args = args;
    }
}

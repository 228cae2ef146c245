/*
 * Carries a single unparsed string argument in a public field.
 */
package com.youku.laifeng.liblivehouse.event;

public class PurchaseGuardianUpdateEvent {
    public String args;

    public PurchaseGuardianUpdateEvent(String args) {
        this.args = args;
    }
}

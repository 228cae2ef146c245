/*
 * Carries no data; only its type distinguishes it from other events.
 */
package com.youku.laifeng.liblivehouse.event;

/**
 * 购买守护成功
 */

public class BuyGuardSuccessEvent {

    public BuyGuardSuccessEvent() {
    }
}

package com.youku.laifeng.baselib.event.user;

/**
 * Posted when the signed-in user's coin balance is stored with a new value.
 */
public class UserBalanceChangeEvent {
    public long coins;

    public UserBalanceChangeEvent(long coins) {
        this.coins = coins;
    }
}

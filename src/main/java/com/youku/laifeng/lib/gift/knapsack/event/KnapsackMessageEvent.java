package com.youku.laifeng.lib.gift.knapsack.event;

/**
 * A message about the knapsack to show to the user.
 */
public class KnapsackMessageEvent {
    public String message;

    public KnapsackMessageEvent(String message) {
        this.message = message;
    }
}

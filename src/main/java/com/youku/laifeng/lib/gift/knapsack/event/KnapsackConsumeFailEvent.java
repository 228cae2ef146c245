package com.youku.laifeng.lib.gift.knapsack.event;

/**
 * Using a knapsack item failed; message is the server's reason. Subscribers of
 * {@link KnapsackMessageEvent} receive it too.
 */
public class KnapsackConsumeFailEvent extends KnapsackMessageEvent {

    public KnapsackConsumeFailEvent(String message) {
        super(message);
    }
}
